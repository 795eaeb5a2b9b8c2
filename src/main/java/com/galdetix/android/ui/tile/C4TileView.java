/*
 * A ConstraintLayout tile that inflates a layout chosen by the layout attribute (c4_tile_view by
 * default). It looks up its title, subtitle, image, delete and progress views by id and fills them
 * from styled attributes. An image can come from a drawable, a resource, a bitmap, or a URL loaded
 * by Glide using the placeholder and error drawables kept in fields. Edit mode shows a delete
 * layout whose clicks go to a stored listener. The tile also records its last touch event,
 * hit-tests the delete button and animates an optional edit background. initialize must run before
 * any setter that touches a view, or those setters dereference null fields.
 */
package com.galdetix.android.ui.tile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galdetix.android.ui.R;

public class C4TileView extends ConstraintLayout
{

    protected View mainView;
    protected TextView titleTextView;
    protected TextView subtitleTextView;
    protected ImageView imageView;
    protected ImageView deleteView;
    protected ImageView deleteBackgroundView;
    protected FrameLayout deleteLayout;
    protected Drawable imagePlaceholderDrawable;
    protected Drawable imageErrorDrawable;
    /**
     * Start at 0, which getLayoutDimension returns when the attribute is absent. Otherwise they
     * hold pixels or the negative MATCH_PARENT/WRAP_CONTENT constants.
     */
    protected int width;
    protected int height;
    private ContentLoadingProgressBar progressBar;

    private View.OnClickListener deleteClickListener;

    public C4TileView(Context context) {
        this(context, null);
    }

    public C4TileView(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.c4TileViewStyle);
    }

    public C4TileView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        String title;
        String subtitle;
        Drawable drawableImage;
        String image;
        int layout;

        // defStyle supplies theme defaults for attributes the XML omits. The array is recycled in
        // finally, so it is released even if a read throws.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.C4TileView, defStyle, 0);
        try {
            width = attributes.getLayoutDimension(R.styleable.C4TileView_android_layout_width, width);
            height = attributes.getLayoutDimension(R.styleable.C4TileView_android_layout_height, height);
            Log.d("C4TileView","Width: "+width+", Height: "+height);
            drawableImage = attributes.getDrawable(R.styleable.C4TileView_image);
            image = attributes.getString(R.styleable.C4TileView_url);
            imagePlaceholderDrawable = attributes.getDrawable(R.styleable.C4TileView_placeholder);
            imageErrorDrawable = attributes.getDrawable(R.styleable.C4TileView_error);
            title = attributes.getString(R.styleable.C4TileView_title);
            subtitle = attributes.getString(R.styleable.C4TileView_subtitle);
            layout = attributes.getResourceId(R.styleable.C4TileView_layout, R.layout.c4_tile_view);
        } finally {
            attributes.recycle();
        }

        // Inflation has to happen first, because every setter below writes into views that
        // initialize finds.
        initialize(context, layout);

        // This replaces any params the tile had with the attribute sizes. For example,
        // wrap_content by match_parent becomes LayoutParams(-2, -1).
        setLayoutParams(new LayoutParams(width, height));

        // A tile takes one image source, so a drawable and a URL together are rejected. The check
        // runs after inflation, so the exception comes from a fully inflated view.
        if (drawableImage != null && image != null) {
            throw new RuntimeException("Cannot define both a drawable and a url!");
        }

        if (drawableImage != null) setImage(drawableImage);
        if (image != null) setImage(image);
        setTitle(title);
        setSubtitle(subtitle);

        // The listener receives mainView, not the delete icon. Because inflate is called with
        // attachToRoot set to true, mainView is this tile itself.
        deleteView.setOnClickListener(v -> {
            if(deleteClickListener != null) {
                deleteClickListener.onClick(mainView);
            }
        });

        // Shows the pressed background while a finger is down and hides it on release or cancel.
        // Returning false leaves the event unconsumed, so the click listener above still fires.
        deleteView.setOnTouchListener(((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    deleteBackgroundView.setVisibility(VISIBLE);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    deleteBackgroundView.setVisibility(INVISIBLE);
                    break;
            }
            return false;
        }));
    }

    /**
     * Subclasses may override this to bind other views. Any id missing from the inflated layout
     * leaves its field null, since findViewById returns null for it.
     */
    protected void initialize(Context context, @LayoutRes int layout)
    {
        mainView = LayoutInflater.from(context).inflate(layout, this, true);

        titleTextView = findViewById(R.id.title_text);
        subtitleTextView = findViewById(R.id.subtitle_text);
        imageView = findViewById(R.id.image_view);
        deleteView = findViewById(R.id.delete_view);
        deleteBackgroundView = findViewById(R.id.delete_background);
        deleteLayout = findViewById(R.id.delete_layout);
        progressBar = findViewById(R.id.progress_bar);
    }

    /**
     * Reads the view's current text, which may be stale. setTitle with an empty value only hides
     * the view and keeps the old text.
     */
    public String getTitle()
    {
        return titleTextView.getText().toString();
    }

    public void setTitle(String title)
    {
        // TextUtils.isEmpty treats null and "" alike, so both remove the title from the layout
        // with GONE.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(GONE);
        } else {
            titleTextView.setVisibility(VISIBLE);
            titleTextView.setText(title);
        }
    }

    public String getSubtitle()
    {
        return subtitleTextView.getText().toString();
    }

    public void setSubtitle(String subtitle)
    {
        if (TextUtils.isEmpty(subtitle)) {
            subtitleTextView.setVisibility(GONE);
        } else {
            subtitleTextView.setVisibility(VISIBLE);
            subtitleTextView.setText(subtitle);
        }
    }

    /**
     * The placeholder and error drawables are read at call time. To affect a load,
     * setImagePlaceholder or setImageError must be called before this method.
     */
    public void setImage(String url)
    {
        Glide.with(getContext())
                .load(url)
                .apply((new RequestOptions())
                .placeholder(imagePlaceholderDrawable)
                .error(imageErrorDrawable))
                .into(imageView);
    }

    public void setImage(@DrawableRes int image)
    {
        imageView.setImageResource(image);
    }

    public void setImage(Drawable drawable)
    {
        imageView.setImageDrawable(drawable);
    }

    public void setImage(Bitmap drawable) { imageView.setImageBitmap(drawable); }

    public void setImagePlaceholder(Drawable drawable)
    {
        imagePlaceholderDrawable = drawable;
    }

    public void setImagePlaceHolder(int drawableRes)
    {
        imagePlaceholderDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
    }

    public void setImageError(Drawable drawable)
    {
        imageErrorDrawable = drawable;
    }

    public void setImageError(int drawableRes)
    {
        imageErrorDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
    }

    /**
     * Disabling only hides the delete layout. The background cleared on enable, and the edit
     * background made visible, stay as they are.
     */
    public void setEditable(boolean enabled) {
        deleteLayout.setVisibility(enabled ? VISIBLE : GONE);
        if(enabled) {
            setBackground(null);
            View editBackground = findViewById(R.id.edit_background);
            if(editBackground != null) {
                editBackground.setVisibility(VISIBLE);
            }
        }
    }

    public void setOnDeleteClickListener(View.OnClickListener onClickListener) {
        deleteClickListener = onClickListener;
    }

    /**
     * Null until the first touch reaches onTouchEvent, then overwritten by each later event.
     */
    private MotionEvent lastMotionEvent;

    public MotionEvent getLastMotionEvent() {
        return lastMotionEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.lastMotionEvent = event;
        return super.onTouchEvent(event);
    }

    /**
     * x and y are in the coordinates of this tile's parent. The hit rect starts in the delete
     * view's parent coordinates, moves into this tile's coordinates, then shifts by left and top.
     * For example, an icon rect at (10,10) in a tile placed at left 100 and top 50 ends up at
     * (110,60).
     */
    public boolean isDeleteTouched(int x, int y){
        Rect accessButtonRect = new Rect();
        deleteView.getHitRect(accessButtonRect);

        offsetDescendantRectToMyCoords((View) deleteView.getParent(), accessButtonRect);
        accessButtonRect.offset(getLeft(), getTop());
        return accessButtonRect.contains(x,y);
    }

    public void dragHighlight(boolean enable) {
        this.setActivated(enable);
    }

    public void animateBackground(int time, boolean enable) {
        animateBackground(time, enable, false);
    }

    public void animateBackground(int time, boolean enable, boolean highlight) {
        if(highlight) {
            dragHighlight(enable);
        }
        float start = 1.0f;
        float end = 0.9f;
        // 5% of the current size, so a 200 by 100 tile gives offsets of 10 and 5 pixels. Before
        // layout, getWidth is 0 and both offsets are 0.
        int xyOffset = (int)(this.getWidth() * 0.05f);
        int yOffset = (int)(this.getHeight() * 0.05f);

        // Disabling swaps the scales and negates the offsets, so the view returns to scale 1.0 and
        // the delete layout moves back. translationXBy is relative, so two enables in a row shift
        // the delete layout twice, while the scale stays at 0.9.
        if(!enable) {
            float temp = start;
            start = end;
            end = temp;
            xyOffset *= -1;
            yOffset *= -1;
        }
        // Only end is applied, as an absolute target scale. The edit background is optional and is
        // skipped when the layout lacks it.
        View view = findViewById(R.id.edit_background);
        if(view != null) {
            view.animate()
                    .scaleX(end)
                    .scaleY(end)
                    .setDuration(time)
                    .start();
        }
        deleteLayout.animate()
                .translationXBy(xyOffset) //need to counter animation of background
                .translationYBy(yOffset) //need to counter animation of background
                .setDuration(time)
                .start();
    }

    /**
     * ContentLoadingProgressBar may delay showing, or keep the bar up for a minimum time, so the
     * change is not immediate.
     */
    public void showProgress() {
        progressBar.show();
    }

    public void hideProgress() {
        progressBar.hide();
    }
}
