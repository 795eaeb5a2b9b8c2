/*
 * Base Application that publishes the current system through a BehaviorSubject. setSystem pushes
 * each new value, and systemObservable hands out a view where any new subscriber first receives
 * the latest value. The static from casts the application context to the caller's subclass type.
 */
package com.galdetix.app;

import android.app.Application;
import android.content.Context;

import com.galdetix.dependency.ApplicationComponentProvider;
import com.galdetix.dependency.SystemComponentProvider;
import com.galdetix.dependency.component.BaseApplicationComponent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class C4Application<C extends BaseApplicationComponent> extends Application implements ApplicationComponentProvider<C>, SystemComponentProvider {

    BehaviorSubject<com.galdetix.core.system.System> systemSubject = BehaviorSubject.create();

    @SuppressWarnings("unchecked")
    public static <A extends C4Application<?>> A from(Context context) {
        // The cast is unchecked, so naming the wrong subclass fails with ClassCastException where
        // the result is used.
        return (A) context.getApplicationContext();
    }

    @Override
    public final Observable<com.galdetix.core.system.System> systemObservable() {
        // hide() keeps callers from casting back to the subject and calling onNext themselves.
        return systemSubject.hide();
    }

    @Override
    public void setSystem(com.galdetix.core.system.System system) {
        systemSubject.onNext(system);
    }
}
