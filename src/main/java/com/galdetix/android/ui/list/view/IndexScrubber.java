/*
 * Custom view that draws a vertically centred column of index strings and turns touches over that
 * column into a stream of the touched strings. Touches reach touchDelegate, which exists only
 * while the shared scroll observable has a subscriber. Each DOWN or MOVE over the column emits the
 * string under the finger. observeScrubbed wraps that stream so that repeats of the same letter
 * within one scrub are collapsed. drawIndex computes the column height and start Y that
 * getCharacter reuses, so hit-testing depends on an earlier draw.
 */
package com.galdetix.android.ui.list.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galdetix.android.ui.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IndexScrubber extends View {

    /**
     * Strings drawn from top to bottom; setIndex replaces them all at once.
     */
    private final List<String> index = new ArrayList<>();

    private final Paint textPaint = new Paint();

    private final int textSize;
    private final int textPadding;

    /**
     * Shared, so every observeScrubbed chain and its window boundaries use a single touch
     * listener.
     */
    private final Observable<String> scrollObservable;

    // will keep the Y position of the index of letters, starting in 0 and ending
    // with the height of the index (calculated at runtime)
    private int heightOfIndex;
    /**
     * Top of the drawn column. It is set in drawIndex and read by getCharacter, and stays 0 until
     * the first draw.
     */
    private int indexStartY;

    /**
     * Non-null only while the scroll observable is subscribed; the emitter's cancellable clears
     * it.
     */
    private OnTouchListener touchDelegate;

    public IndexScrubber(Context context) {
        this(context, null);
    }

    public IndexScrubber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexScrubber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // prepare styles
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setColor(ContextCompat.getColor(context, R.color.c4_silver_70));
        textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_xs);
        textPadding = context.getResources().getDimensionPixelSize(R.dimen.c4_index_scrubber_text_padding);
        textPaint.setTextSize(textSize);

        scrollObservable = createScrollObservable();

        setDefaultIndexIfSpecified(context, attrs);
    }

    public void setIndex(List<String> index) {
        this.index.clear();
        this.index.addAll(index);
        invalidate();
    }

    public Observable<String> observeScrubbed(long activeTimeRangeMillis) {
        // scrolling produces unknown number of emissions with same content
        // take the first scrubbed letter that started the current scrub
        // with switchMap, subsequent scrubs will cancel past activity
        // take events for a certain range of time
        //    a new emission will extend the range
        //    if range ends and there is no other scrubbing emission, current scrubbing is over
        return scrollObservable
            .window(scrollObservable.distinctUntilChanged()
                .switchMap(character -> Observable.interval(activeTimeRangeMillis, TimeUnit.MILLISECONDS)))
            .switchMap(Observable::distinctUntilChanged)
            .hide();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (index.isEmpty()) return;

        drawIndex(canvas);
    }

    private void drawIndex(Canvas canvas) {
        heightOfIndex = calculateHeightOfIndex();

        final int heightOfThisView = getMeasuredHeight();
        final int widthOfThisView = getMeasuredWidth();

        // Centres the column vertically. For example, a 500px view with a 300px index starts at
        // 100.
        indexStartY = (heightOfThisView - heightOfIndex) / 2;

        for (int i = 0; i < index.size(); i++) {
            String character = index.get(i);
            int xPosition = widthOfThisView / 2;
            // Baseline at the bottom of row i's slot. With textSize 20, padding 5 and start 100,
            // row 0 sits at 120 and row 1 at 145.
            int yPosition = indexStartY - textPadding + ((textSize + textPadding) * (i + 1));

            canvas.drawText(character, (float) xPosition, (float) yPosition, textPaint);
        }
    }

    private int calculateHeightOfIndex() {
        // Padding falls only between rows, so n rows need n heights plus n-1 paddings. For
        // example, 26 rows of 20px with 5px padding give 645.
        return index.size() * (textSize + textPadding) - textPadding;
    }

    private Observable<String> createScrollObservable() {
        return Observable.<String>create(emitter -> {
            // Installed only when the observable is subscribed, so until then onTouchEvent falls
            // through to the default View handling.
            touchDelegate = (v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        String character = getCharacter(event.getY());

                        if (character != null) {
                            emitter.onNext(character);
                        }
                        // DOWN and MOVE are consumed even when no string is hit, so the view keeps
                        // receiving the rest of the gesture.
                        return true;
                }

                return false;
            };

            // Removing the listener when the last subscriber leaves returns touches to the default
            // handling.
            emitter.setCancellable(() -> touchDelegate = null);
        }).share();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (touchDelegate != null && touchDelegate.onTouch(this, event)) || super.onTouchEvent(event);
    }

    private String getCharacter(float y) {
        int indexSize = index.size();

        String indexedCharacter;

        if (indexSize == 0) return null;
        // Touches above or below the drawn column map to nothing.
        if (y < indexStartY || y > indexStartY + heightOfIndex) return null;

        float difference = y - indexStartY;
        float delta = difference / heightOfIndex;
        float fpc = delta * indexSize;
        // Scales the offset to a row and clamps it. With 26 rows and heightOfIndex 645, y =
        // indexStartY + 300 gives 300/645*26 ≈ 12.09, which is row 12. The bottom edge gives
        // exactly 26, which is clamped to 25.
        int position = Math.max(0, Math.min(indexSize - 1, (int) fpc));
        indexedCharacter = index.get(position);

        return indexedCharacter;
    }

    private void setDefaultIndexIfSpecified(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexScrubber);

        final CharSequence[] indexArray = a.getTextArray(R.styleable.IndexScrubber_indexArray);
        if (indexArray != null) {
            // Strings from the indexArray XML attribute become the initial index. No scheduler is
            // involved, so setIndex runs before the constructor returns.
            Observable.fromArray(indexArray)
                .map(CharSequence::toString)
                .toList()
                .doOnSuccess(this::setIndex)
                .subscribe();
        }

        // Recycled only after the array has been read, since the TypedArray must not be used
        // afterwards.
        a.recycle();
    }
}
