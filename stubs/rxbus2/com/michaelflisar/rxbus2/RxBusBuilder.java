/*
 * REPLACEMENT for the RxBus2 library (com.michaelflisar.rxbus2), which is not served by Maven
 * Central: subscribes to the events of one class on the RxBus.
 */
package com.michaelflisar.rxbus2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxBusBuilder<T> {
    private final Class<T> eventClass;

    private RxBusBuilder(Class<T> eventClass) {
        this.eventClass = eventClass;
    }

    public static <T> RxBusBuilder<T> create(Class<T> eventClass) {
        return new RxBusBuilder<>(eventClass);
    }

    public Disposable subscribe(Consumer<T> onNext) {
        return RxBus.get().observe(eventClass).subscribe(onNext);
    }
}
