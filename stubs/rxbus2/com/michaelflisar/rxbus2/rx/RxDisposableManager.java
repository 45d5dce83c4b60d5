/*
 * REPLACEMENT for the RxBus2 library (com.michaelflisar.rxbus2), which is not served by Maven
 * Central: keeps subscriptions by owner, so an owner can end all of its own at once.
 */
package com.michaelflisar.rxbus2.rx;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxDisposableManager {
    private static final Map<Object, CompositeDisposable> DISPOSABLES = new HashMap<>();

    public static synchronized void addDisposable(Object key, Disposable disposable) {
        CompositeDisposable composite = DISPOSABLES.get(key);
        if (composite == null) {
            composite = new CompositeDisposable();
            DISPOSABLES.put(key, composite);
        }
        composite.add(disposable);
    }

    public static synchronized void unsubscribe(Object key) {
        CompositeDisposable composite = DISPOSABLES.remove(key);
        if (composite != null) {
            composite.dispose();
        }
    }
}
