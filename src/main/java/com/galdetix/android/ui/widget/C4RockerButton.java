/*
 * Two-part rocker button that reports press and release of its up and down halves as events on an
 * RxJava subject, with a caption shown between them. Both images and the caption are read from
 * layout attributes in the constructor. Disabling hides the caption and clears both images, and
 * because the drawables are kept in fields, enabling restores them.
 */
package com.galdetix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetix.android.ui.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class C4RockerButton extends ConstraintLayout {
    private final View upButton, downButton;
    private final ImageView upButtonImage, downButtonImage;
    private final TextView textView;

    private final Drawable upDrawable, downDrawable;

    private final PublishSubject<Event> eventSubject = PublishSubject.create();

    public C4RockerButton(Context context) {
        this(context, null);
    }

    public C4RockerButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public C4RockerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view, so the lookups below find its children.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.c4_rocker_button, this);

        textView = findViewById(R.id.button_text);
        upButtonImage = findViewById(R.id.button_up_image);
        upButton = findViewById(R.id.button_up);
        upButton.setOnTouchListener(this::onUp);
        downButtonImage = findViewById(R.id.button_down_image);
        downButton = findViewById(R.id.button_down);
        downButton.setOnTouchListener(this::onDown);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.C4RockerButton);

        // A missing attribute yields null, which leaves that half without an image.
        downDrawable = attributes.getDrawable(R.styleable.C4RockerButton_downDrawable);
        downButtonImage.setImageDrawable(downDrawable);
        upDrawable = attributes.getDrawable(R.styleable.C4RockerButton_upDrawable);
        upButtonImage.setImageDrawable(upDrawable);

        setText(attributes.getText(R.styleable.C4RockerButton_android_text));

        // Pixel size from the layout, else the text_size_xs default, applied in pixels because
        // getDimension has already converted it.
        float textSize = attributes.getDimension(R.styleable.C4RockerButton_android_textSize,
                                                 getResources().getDimension(R.dimen.text_size_xs));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        attributes.recycle();
    }

    /**
     * Hidden so callers can subscribe but cannot push events into the subject.
     */
    public Observable<Event> observeEvents() {
        return eventSubject.hide();
    }

    /**
     * @param text to set
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        // INVISIBLE rather than GONE keeps the caption's space, so the layout does not shift.
        textView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        // A disabled child does not pass touches to its touch listener, so neither half emits
        // events while the rocker is disabled.
        upButton.setEnabled(enabled);
        upButtonImage.setImageDrawable(enabled ? upDrawable : null);
        downButton.setEnabled(enabled);
        downButtonImage.setImageDrawable(enabled ? downDrawable : null);
    }

    /**
     * Returning false lets the view's own touch handling run after this listener; later events of
     * the gesture arrive only if that handling accepts ACTION_DOWN.
     */
    private boolean onUp(View view, MotionEvent motionEvent) {
        switch(motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                eventSubject.onNext(Event.UpPressed);
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also counts as a release, so a press is not left open when the
            // system takes the touch away.
            case MotionEvent.ACTION_CANCEL:
                eventSubject.onNext(Event.UpReleased);
                break;
        }
        return false;
    }

    /**
     * Same as onUp, for the lower half.
     */
    private boolean onDown(View view, MotionEvent motionEvent) {
        switch(motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                eventSubject.onNext(Event.DownPressed);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                eventSubject.onNext(Event.DownReleased);
                break;
        }
        return false;
    }

    /**
     * Press and release for each half; unlike the pad, there is no separate end-of-touch event.
     */
    @SuppressWarnings("unused")
    public enum Event { UpPressed, UpReleased, DownPressed, DownReleased }
}
