/*
 * Drives an IndexScrubber and a popup label inside a C4ListView, so that scrubbing a letter
 * scrolls the list to that letter's position. attach must run first because it looks up both
 * views. setAlphaMap then shows the scrubber with the map's keys in insertion order and replaces
 * any earlier subscription. Each accepted letter is shown in the popup, restarts the hide timer
 * and scrolls the list. detach disposes both the subscription and the timer.
 */
package com.galdetix.android.ui.list.provider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.galdetix.android.ui.R;
import com.galdetix.android.ui.list.view.C4ListView;
import com.galdetix.android.ui.list.view.IndexScrubber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

public class IndexScrubberProvider implements AlphaIndexerProvider {

    /**
     * Milliseconds the popup stays up after the last letter. It is also passed to observeScrubbed
     * as the idle window that ends one scrub.
     */
    private static final int POPUP_HIDE_DELAY = 1750;
    /**
     * Milliseconds of the popup's fade-out animation.
     */
    private static final int POPUP_FADE_DELAY = 250;

    private C4ListView c4ListView;
    private IndexScrubber indexScrubber;
    private TextView indexPopup;
    private Disposable scrubberDisposable;
    private Disposable timerDisposable;

    @Override
    public void attach(C4ListView c4ListView) {
        this.c4ListView = c4ListView;
        this.indexScrubber = c4ListView.findViewById(R.id.index_scrubber);
        this.indexPopup = c4ListView.findViewById(R.id.index_popup);
    }

    @Override
    public void setAlphaMap(LinkedHashMap<String, Integer> indexMap) {
        showScrubber(indexMap);
        subscribe(indexMap);
    }

    @Override
    public void detach() {
        if (scrubberDisposable != null) {
            scrubberDisposable.dispose();
            scrubberDisposable = null;
        }

        cancelHideTimer();
    }

    private void subscribe(LinkedHashMap<String, Integer> indexMap) {
        // Disposing the old subscription stops a previous map from still scrolling the list after
        // a new map arrives.
        if (scrubberDisposable != null && !scrubberDisposable.isDisposed()) {
            scrubberDisposable.dispose();
        }

        scrubberDisposable = subscribeToScrubber(indexMap);
    }

    private void showScrubber(LinkedHashMap<String, Integer> indexMap) {
        indexScrubber.setIndex(CollectionsKt.toList(indexMap.keySet()));
        indexScrubber.setVisibility(View.VISIBLE);
    }

    private Disposable subscribeToScrubber(LinkedHashMap<String, Integer> indexMap) {
        // Letters missing from the map are dropped before the popup is shown, so indexMap::get
        // never yields null for scrollList.
        return indexScrubber.observeScrubbed(POPUP_HIDE_DELAY)
            .filter(indexMap::containsKey)
            .doOnNext(this::showIndexPopup)
            .map(indexMap::get)
            .doOnNext(this::scrollList)
            .subscribe();
    }

    private void scrollList(Integer index) {
        c4ListView.scrollToWithOffset(index, 0);
    }

    private void showIndexPopup(String character) {
        // Cancelling first keeps an older timer from hiding the popup right after a new letter
        // appears.
        cancelHideTimer();

        indexPopup.setText(character);
        indexPopup.setVisibility(View.VISIBLE);
        // Alpha is reset because hideIndexPopup fades it to zero and only sets GONE when the
        // animation ends.
        indexPopup.setAlpha(1f);

        startHideTimer();
    }

    private void startHideTimer() {
        // Observable.timer emits on RxJava's computation scheduler, so observeOn moves the hiding
        // onto the main thread where views may be touched.
        timerDisposable = Observable.timer(POPUP_HIDE_DELAY, TimeUnit.MILLISECONDS)
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(i -> hideIndexPopup())
            .subscribe();
    }

    private void cancelHideTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    private void hideIndexPopup() {
        indexPopup.animate()
            .alpha(0f)
            .setDuration(POPUP_FADE_DELAY)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    indexPopup.setVisibility(View.GONE);
                }
            });
    }

}
