/*
 * REPLACEMENT for the RxBus2 library (com.michaelflisar.rxbus2), which is not served by Maven
 * Central: an event bus on an RxJava2 subject. Subscribers get each event sent after they
 * subscribed, on the sender's thread.
 */
package com.michaelflisar.rxbus2;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public static RxBus get() {
        return INSTANCE;
    }

    public void send(Object event) {
        subject.onNext(event);
    }

    <T> Observable<T> observe(Class<T> eventClass) {
        return subject.ofType(eventClass);
    }
}
