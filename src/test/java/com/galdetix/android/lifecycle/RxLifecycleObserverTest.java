/*
 * Checks that streams bound through RxLifecycleObserver complete, rather than fail, at the
 * lifecycle event that closes them. One stream bound with bindToLifecycle while resumed stops at
 * pause. Another, bound until destroy, keeps receiving through pause and completes at destroy.
 */
package com.galdetix.android.lifecycle;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class RxLifecycleObserverTest {

    @Test
    public void streamsEndWhenTheLifecycleStateCloses() {
        LifecycleOwner owner = new LifecycleOwner() {
            // The owner's lifecycle is a registry the test drives by hand, with no activity
            // involved.
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        RxLifecycleObserver observer = new RxLifecycleObserver(owner);
        // The registry is resumed before the streams bind; bindToLifecycle then ends at the pause
        // below.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        PublishSubject<Integer> source = PublishSubject.create();
        TestObserver<Integer> untilPause = source.compose(observer.<Integer>bindToLifecycle()).test();
        TestObserver<Integer> untilDestroy = source.compose(observer.<Integer>bindUntilEvent(Lifecycle.Event.ON_DESTROY)).test();
        source.onNext(1);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        source.onNext(2);

        untilPause.assertValues(1).assertComplete();
        // Value 2, sent after the pause, reaches only the stream bound until destroy.
        untilDestroy.assertValues(1, 2).assertNotComplete();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        untilDestroy.assertComplete();
    }
}
