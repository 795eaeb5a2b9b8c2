/*
 * Builds a composite text field on a LinearLayout: it inflates a layout holding an icon, an
 * AppCompatEditText, a separate hint TextView and two clear buttons, and exposes most of the edit
 * text's API by forwarding calls to it. Some setters, such as text size, line counts and enabled
 * state, are applied to the hint and buttons as well, so the parts stay in step. A TextWatcher on
 * the edit text calls hideOrShowClearButton after every change. That method hides the hint while
 * text is present and shows the clear button chosen by the location and visibility settings. The
 * background is routed to one of three views according to the bounds setting. An input filter
 * appended during construction drops characters that the current filter mode rejects.
 */
package com.galdetix.android.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.ResultReceiver;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.android.ui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class C4EditText extends LinearLayout {
    private static final String TAG = C4EditText.class.getSimpleName();
    /**
     * Codes read from the typeface attribute; setTypefaceFromAttrs maps them to the system sans,
     * serif and monospace faces, and any other value maps to none of them.
     */
    private static final int SANS = 1;
    private static final int SERIF = 2;
    private static final int MONOSPACE = 3;

    /**
     * LOCATION_* picks which clear button may appear, BOUNDS_* picks which view carries the
     * background, and CLEAR_ALWAYS keeps the clear button visible even when the text is empty.
     */
    public static final int LOCATION_INSIDE = 0;
    public static final int LOCATION_OUTSIDE = 1;
    public static final int BOUNDS_ALL = 0;
    public static final int BOUNDS_EDIT = 1;
    public static final int BOUNDS_ICON_EDIT = 2;
    public static final int CLEAR_NORMAL = 0;
    public static final int CLEAR_ALWAYS = 1;

    /**
     * Modes read by the input filter: NUMERIC keeps digits, ALPHA keeps letters, ALPHA_NUMERIC
     * keeps both, and NORMAL passes input through unchanged.
     */
    public static final int TEXT_FILTER_NORMAL = 0;
    public static final int TEXT_FILTER_NUMERIC = 1;
    public static final int TEXT_FILTER_ALPHA = 2;
    public static final int TEXT_FILTER_ALPHA_NUMERIC = 3;

    private ImageView icon;
    private AppCompatEditText textInput;
    /**
     * Shown in place of the edit text's own hint and toggled by hideOrShowClearButton, so hint
     * styling is set on this view and not on textInput.
     */
    private TextView hint;
    private ImageButton clearButton;
    /**
     * Alternative to clearButton; at most one of the two is visible, chosen by buttonLocation.
     */
    private ImageButton externalClearButton;
    private View editLayout;
    private View editIconLayout;
    private int buttonLocation = C4EditText.LOCATION_INSIDE;
    /**
     * Chooses the target of setBackground and setBackgroundResource: this layout for BOUNDS_ALL or
     * any unknown value, editLayout for BOUNDS_EDIT, and editIconLayout for BOUNDS_ICON_EDIT.
     */
    private int boundsType = C4EditText.BOUNDS_ALL;
    private int clearVisibility = C4EditText.CLEAR_NORMAL;
    private int textFilterMode = C4EditText.TEXT_FILTER_NORMAL;
    /**
     * Last background applied, kept so setBackgroundBounds can move it to a new target; a resource
     * id is used when nonzero, otherwise the drawable, which may be null.
     */
    private int backgroundResId = 0;
    private Drawable backgroundDrawable = null;

    public C4EditText(Context context) {
        this(context, null);
    }

    public C4EditText(Context context, AttributeSet attribs) {
        this(context, attribs, R.attr.c4EditTextStyle);
    }

    /**
     * Every other constructor ends here, with the theme attribute c4EditTextStyle as the default
     * style.
     */
    public C4EditText(Context context, AttributeSet attribs, int defaultStyle){
        super(context, attribs, defaultStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so all the child lookups below search inside this view.
        View layoutView = inflater.inflate(R.layout.c4_edit_text, this);
        icon = (ImageView)layoutView.findViewById(R.id.c4et_icon);
        textInput = (AppCompatEditText)layoutView.findViewById(R.id.c4et_text_input);
        hint = (TextView)layoutView.findViewById(R.id.c4et_hint_text);
        clearButton = (ImageButton)layoutView.findViewById(R.id.c4et_clear_button);
        externalClearButton = (ImageButton)layoutView.findViewById(R.id.c4et_clear_button_ext);
        editLayout = layoutView.findViewById(R.id.c4et_edit_layout);
        editIconLayout = layoutView.findViewById(R.id.c4et_edit_icon_layout);
        // These locals gather attributes that only take effect in combination or after the loop:
        // typeface, family and style are merged; shadow values need their color; text and hint are
        // applied last.
        CharSequence text = "";
        CharSequence hintText = null;
        int typeface = -1;
        int style = -1;
        String familyName = null;
        boolean setTypeface = false;
        int shadowColor = 0;
        float shadowDx = 0, shadowDy = 0, shadowRadius = 0;

        TypedArray array = context.obtainStyledAttributes(attribs, R.styleable.C4EditText, defaultStyle, 0);
        if(array != null) {
            // getIndexCount counts only the attributes actually present, so each branch runs only
            // for an attribute the layout or style sets.
            final int N = array.getIndexCount();
            for (int i = 0; i < N; i++) {
                int index = array.getIndex(i);
                if(index == R.styleable.C4EditText_android_textColorHighlight) {
                    int color = array.getColor(index, 0);
                    if (color != 0) {
                        setHighlightColor(color);
                    }
                } else if(index == R.styleable.C4EditText_android_textColor) {
                    ColorStateList textColor = array.getColorStateList(index);
                    // A text color entry that yields no color list falls back to opaque black so
                    // that the edit text always receives a color.
                    if (textColor == null) {
                        textColor = ColorStateList.valueOf(0xFF000000);
                    }
                    setTextColor(textColor);
                } else if(index == R.styleable.C4EditText_android_textColorHint) {
                    ColorStateList textColorHint = array.getColorStateList(index);
                    setHintTextColor(textColorHint);
                } else if(index == R.styleable.C4EditText_android_textColorLink) {
                    ColorStateList textColorLink = array.getColorStateList(index);
                    setLinkTextColor(textColorLink);
                } else if(index == R.styleable.C4EditText_android_textSize) {
                    // The size arrives in pixels, so it is applied with COMPLEX_UNIT_PX to both
                    // the input and the hint; a size of 0 or less leaves the default in place.
                    int textSize = array.getDimensionPixelSize(index, 0);
                    if (textSize > 0) {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                } else if(index == R.styleable.C4EditText_android_typeface){
                    // Typeface, fontFamily and textStyle only record their values here, because
                    // the final face depends on all three together; setTypefaceFromAttrs combines
                    // them after the loop.
                    typeface = array.getInt(index, -1);
                    setTypeface = true;
                } else if(index == R.styleable.C4EditText_android_fontFamily) {
                    familyName = array.getString(index);
                    setTypeface = true;
                } else if(index == R.styleable.C4EditText_android_textStyle) {
                    style = array.getInt(index, -1);
                    setTypeface = true;
                }else if(index == R.styleable.C4EditText_android_textAllCaps){
                    boolean allCaps = array.getBoolean(index, false);
                    setAllCaps(allCaps);
                }else if(index == R.styleable.C4EditText_android_shadowColor) {
                    // The shadow parts can appear in any order, so they are collected here and
                    // applied once after the loop, and only when the color is nonzero.
                    shadowColor = array.getInt(index, 0);
                } else if(index == R.styleable.C4EditText_android_shadowDx) {
                    shadowDx = array.getFloat(index, 0);
                } else if(index == R.styleable.C4EditText_android_shadowDy) {
                    shadowDy = array.getFloat(index, 0);
                } else if(index == R.styleable.C4EditText_android_shadowRadius) {
                    shadowRadius = array.getFloat(index, 0);
                }else if(index == R.styleable.C4EditText_android_selectAllOnFocus) {
                    boolean selectAllOnFocus = array.getBoolean(index, false);
                }else if(index == R.styleable.C4EditText_android_maxLines) {
                    setMaxLines(array.getInt(index, -1));
                }else if(index == R.styleable.C4EditText_android_lines) {
                    setLines(array.getInt(index, -1));
                }else if(index == R.styleable.C4EditText_android_minLines) {
                    setMinLines(array.getInt(index, -1));
                } else if (index == R.styleable.C4EditText_android_gravity) {
                    setGravity(array.getInt(index, -1));
                }else if(index == R.styleable.C4EditText_android_hint) {
                    hintText = array.getText(index);
                }else if(index == R.styleable.C4EditText_android_text) {
                    text = array.getText(index);
                }else if(index == R.styleable.C4EditText_android_scrollHorizontally) {
                    if (array.getBoolean(index, false)) {
                        setHorizontallyScrolling(true);
                    }
                }else if(index == R.styleable.C4EditText_android_cursorVisible) {
                    if (!array.getBoolean(index, true)) {
                        setCursorVisible(false);
                    }
                }else if(index == R.styleable.C4EditText_android_maxLength) {
                    // setFilters replaces the whole filter array, so this length filter is the
                    // only one at this point. addInputFilter runs later and copies the existing
                    // filters before appending its own, so the length limit is kept.
                    int maxlength = array.getInt(index, -1);
                    if (maxlength > 0) {
                        setFilters(new InputFilter[] {
                                new InputFilter.LengthFilter(maxlength)
                        });
                    }
                } else if (index == R.styleable.C4EditText_android_enabled) {
                    setEnabled(array.getBoolean(index, isEnabled()));
                } else if (index == R.styleable.C4EditText_android_inputType) {
                    int inputType = array.getInt(index, EditorInfo.TYPE_NULL);
                    setInputType(inputType);
                } else if (index == R.styleable.C4EditText_android_imeOptions) {
                    setImeOptions(array.getInt(index, getImeOptions()));
                } else if (index == R.styleable.C4EditText_android_imeActionLabel) {
                    // Label and id are set together through one call, so each branch passes the
                    // current value of the other part to keep it unchanged.
                    setImeActionLabel(array.getText(index), getImeActionId());
                } else if (index == R.styleable.C4EditText_android_imeActionId) {
                    setImeActionLabel(getImeActionLabel(), array.getInt(index, getImeActionId()));
                } else if (index == R.styleable.C4EditText_textCursorDrawable) {
                    // Writes the resource id into TextView's private cursor-drawable field through
                    // reflection; if the field cannot be found or set, a warning is logged and the
                    // default cursor stays.
                    int resId = array.getResourceId(index, 0);
                    try {
                        final Field f_mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                        f_mCursorDrawableRes.setAccessible(true);
                        f_mCursorDrawableRes.set(textInput, resId); //This sets the real cursor
                    } catch (final Exception e) {
                        Log.w(TAG, "Unable to set custom cursor");
                    }
                }else if(index == R.styleable.C4EditText_android_textIsSelectable) {
                    boolean isSelectable = array.getBoolean(index, false);
                    setTextIsSelectable(isSelectable);
                } else if(index == R.styleable.C4EditText_android_background) {
                    // The background and backgroundBounds attributes may arrive in either order.
                    // If the background comes first, setBackgroundBounds later moves it to the new
                    // target; if bounds come first, the background goes straight to the right
                    // view.
                    setBackgroundResource(array.getResourceId(index, 0));
                } else if(index == R.styleable.C4EditText_android_maxHeight) {
                    int maxHeight = array.getDimensionPixelSize(index, 0);
                    setMaxHeight(maxHeight);
                } else if(index == R.styleable.C4EditText_backgroundBounds){
                    int bounds = array.getInt(index, 0);
                    setBackgroundBounds(bounds);
                } else if(index == R.styleable.C4EditText_clearButtonLocation){
                    int loc = array.getInt(index, 0);
                    setClearButtonLocation(loc);
                } else if(index == R.styleable.C4EditText_icon){
                    setIcon(array.getResourceId(index, 0));
                } else if(index == R.styleable.C4EditText_clearIcon){
                    setClearIcon(array.getResourceId(index, 0));
                } else if(index == R.styleable.C4EditText_gravityHint){
                    // Gravity.CENTER is only the fallback used when the attribute value cannot be
                    // read as an int.
                    setGravityHint(array.getInt(index, Gravity.CENTER));
                }
                else if(index == R.styleable.C4EditText_showClearButton){
                    int clearVisibility = array.getInt(index, 0);
                    setClearVisibility(clearVisibility);
                }
                else if(index == R.styleable.C4EditText_textFilterMode){
                    int filterMode = array.getInt(index, 0);
                    setTextFilterMode(filterMode);
                }
            }
            // The attribute values have all been copied out by now, so the TypedArray can go back
            // to the pool.
            array.recycle();
        }
        // Typeface is passed as null, so the family name wins when given; otherwise the typeface
        // code picks a system face.
        if (setTypeface) {
            setTypefaceFromAttrs(null, familyName, typeface, style);
        }
        if (shadowColor != 0) {
            setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        // Text is set before the input filter is added, so the initial text is not checked against
        // the filter mode; it also precedes the watcher, so no change event comes from it.
        setText(text);
        if(hintText != null)
            setHint(hintText);

        // Only afterTextChanged acts. It runs after every edit, including setText calls from any
        // caller, and keeps the hint and clear buttons in step with the content.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                hideOrShowClearButton();
            }
        });
        clearButton.setOnClickListener(v -> onClearClicked());
        externalClearButton.setOnClickListener(v -> onClearClicked());
        // Brings the hint and buttons into line with the initial text, which was set before the
        // watcher existed.
        hideOrShowClearButton();
        // Runs last so it sees any maxLength filter set from the attributes.
        addInputFilter();
    }

    /**
     * Forwards the enabled state to the input, hint and both clear buttons so that they look and
     * act disabled together with the container.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textInput.setEnabled(enabled);
        hint.setEnabled(enabled);
        clearButton.setEnabled(enabled);
        externalClearButton.setEnabled(enabled);
    }

    public void setTypeface(Typeface tf, int style) { textInput.setTypeface(tf, style); }
    public CharSequence getText() { return textInput.getText(); }
    public int length() { return textInput.length(); }
    public Editable getEditableText() {
        return textInput.getEditableText();
    }
    public int getLineHeight() {
        return textInput.getLineHeight();
    }

    public final TransformationMethod getTransformationMethod() {
        return textInput.getTransformationMethod();
    }

    public final void setTransformationMethod(TransformationMethod method) {
        textInput.setTransformationMethod(method);
    }

    public final int getAutoLinkMask() {
        return textInput.getAutoLinkMask();
    }

    public void setTextAppearance(int resid) { textInput.setTextAppearance(resid); }

    public void setTextAppearance(Context context, int resid) {
        textInput.setTextAppearance(context, resid);
    }

    public float getTextSize() { return textInput.getTextSize(); }

    /**
     * Sizes are mirrored to the hint so that the placeholder text matches the typed text; the
     * getter reports only the input's size.
     */
    public void setTextSize(float size) {
        textInput.setTextSize(size);
        hint.setTextSize(size);
    }

    public void setTextSize(int unit, float size) {
        textInput.setTextSize(unit, size);
        hint.setTextSize(unit, size);
    }

    public void setTypeface(Typeface tf) {
        textInput.setTypeface(tf);
    }

    public Typeface getTypeface() {
        return textInput.getTypeface();
    }

    public void setTextColor(int color) { textInput.setTextColor(color); }
    public void setTextColor(ColorStateList color) {
        textInput.setTextColor(color);
    }
    public final ColorStateList getTextColors() {
        return textInput.getTextColors();
    }
    public final int getCurrentTextColor() {
        return textInput.getCurrentTextColor();
    }
    public void setHighlightColor(int color) {
        textInput.setHighlightColor(color);
    }
    public int getHighlightColor() {
        return textInput.getHighlightColor();
    }

    public final void setShowSoftInputOnFocus(boolean show) {
        textInput.setShowSoftInputOnFocus(show);
    }

    public final boolean getShowSoftInputOnFocus() {
        return textInput.getShowSoftInputOnFocus();
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        textInput.setShadowLayer(radius, dx, dy, color);
    }
    public float getShadowRadius() {
        return textInput.getShadowRadius();
    }
    public float getShadowDx() {
        return textInput.getShadowDx();
    }
    public float getShadowDy() {
        return textInput.getShadowDy();
    }
    public int getShadowColor() {
        return textInput.getShadowColor();
    }

    public final void setHintTextColor(int color) { hint.setTextColor(color); }
    public final void setHintTextColor(ColorStateList color) {
        hint.setTextColor(color);
    }
    public final ColorStateList getHintTextColors() { return hint.getTextColors();  }
    public final int getCurrentHintTextColor() {
        return hint.getCurrentTextColor();
    }
    public final void setLinkTextColor(int color) {
    textInput.setLinkTextColor(color);
    }
    public final void setLinkTextColor(ColorStateList color) { textInput.setLinkTextColor(color); }
    public final ColorStateList getLinkTextColors() {
      return textInput.getLinkTextColors();
    }
    /**
     * The null check lets this run before the constructor has assigned textInput; in that case the
     * call does nothing and getGravity returns 0.
     */
    public void setGravity(int gravity) {
        if(textInput != null)
            textInput.setGravity(gravity);
    }
    public int getGravity() {
        int ret = 0;
        if (textInput != null) {
            ret = textInput.getGravity();
        }

        return ret;
    }
    /**
     * Aligns only the hint view; the input's alignment is set through setGravity.
     */
    public void setGravityHint(int gravity) {
        hint.setGravity(gravity);
    }

    public int getGravityHint() {
        return hint.getGravity();
    }

    public void setHorizontallyScrolling(boolean whether) {
        textInput.setHorizontallyScrolling(whether);
    }
    /**
     * Line settings go to both the input and the hint so the two views take the same height; the
     * getters read only the input.
     */
    public void setMinLines(int minlines) {
        textInput.setMinLines(minlines);
        hint.setMinLines(minlines);
    }
    public int getMinLines() {
        return textInput.getMinLines();
    }
    public void setMaxLines(int maxlines) {
        textInput.setMaxLines(maxlines);
        hint.setMaxLines(maxlines);
    }
    public int getMaxLines() {
        return textInput.getMaxLines();
    }
    public void setLines(int lines) {
        textInput.setLines(lines);
        hint.setLines(lines);
    }
    public final void append(CharSequence text) {
        textInput.append(text);
    }
    public void append(CharSequence text, int start, int end) {
        textInput.append(text, start, end);
    }
    /**
     * Any text change here passes through the TextWatcher, so the hint and clear button update
     * without an extra call.
     */
    public final void setText(CharSequence text) {
        textInput.setText(text);
    }
    public void setText(CharSequence text, TextView.BufferType type) {
        textInput.setText(text, type);
    }
    public final void setText(char[] text, int start, int len) {
        textInput.setText(text, start, len);
    }
    public final void setText(@StringRes int resid) {
        textInput.setText(resid);
    }
    public final void setText(@StringRes int resid, TextView.BufferType type) {
        textInput.setText(resid, type);
    }
    /**
     * Sets the separate hint view, which is shown only while the input is empty.
     */
    public final void setHint(CharSequence hint) {
        this.hint.setText(hint);
    }
    public final void setHint(@StringRes int resid) {
        hint.setText(resid);
    }
    public CharSequence getHint() {
        return hint.getText();
    }
    public void setInputType(int type) {
        textInput.setInputType(type);
    }
    public void setRawInputType(int type) {
        textInput.setRawInputType(type);
    }
    public int getInputType() {
        return textInput.getInputType();
    }
    public void setImeOptions(int imeOptions) {
        textInput.setImeOptions(imeOptions);
    }

    public int getImeOptions() {
        return textInput.getImeOptions();
    }

    public void setImeActionLabel(CharSequence label, int actionId) {
        textInput.setImeActionLabel(label, actionId);
    }

    public CharSequence getImeActionLabel() {
        return textInput.getImeActionLabel();
    }
    public int getImeActionId() {
        return textInput.getImeActionId();
    }
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        textInput.setOnEditorActionListener(l);
    }
    /**
     * Replaces the whole array, the character filter from addInputFilter included; to keep it,
     * build the new array from getFilters.
     */
    public void setFilters(InputFilter[] filters) {
        textInput.setFilters(filters);
    }
    public InputFilter[] getFilters() {
        return textInput.getFilters();
    }
    public boolean isTextSelectable() {
        return textInput.isTextSelectable();
    }
    public void setTextIsSelectable(boolean selectable) {
        textInput.setTextIsSelectable(selectable);
    }
    public int getLineCount() { return textInput.getLineCount(); }
    public int getBaseline() {
        return textInput.getBaseline();
    }
    public int getSelectionStart() {
        return textInput.getSelectionStart();
    }
    public int getSelectionEnd() {
        return textInput.getSelectionEnd();
    }
    public boolean hasSelection() {
        return textInput.hasSelection();
    }
    public void setSingleLine() { textInput.setSingleLine(); }
    public void setAllCaps(boolean allCaps){ textInput.setAllCaps(allCaps);}
    public void setSingleLine(boolean singleLine) { textInput.setSingleLine(singleLine); }
    public void setCursorVisible(boolean visible) {
        textInput.setCursorVisible(visible);
    }
    public boolean isCursorVisible() {
        return textInput.isCursorVisible();
    }
    public void addTextChangedListener(TextWatcher watcher) { textInput.addTextChangedListener(watcher); }
    public void removeTextChangedListener(TextWatcher watcher) { textInput.removeTextChangedListener(watcher); }

    /**
     * Caps the icon, input and both clear buttons at the same height.
     */
    public void setMaxHeight(int maxHeight) {
        icon.setMaxHeight(maxHeight);
        textInput.setMaxHeight(maxHeight);
        clearButton.setMaxHeight(maxHeight);
        externalClearButton.setMaxHeight(maxHeight);
    }

    /**
     * Routes the resource to the view chosen by boundsType and records it as the current
     * background. Clearing backgroundDrawable means setBackgroundBounds will reapply this resource
     * id.
     */
    @Override
    public void setBackgroundResource(int resId) {
        switch (boundsType){
            case BOUNDS_ALL:
            default:
                super.setBackgroundResource(resId);
                break;
            case BOUNDS_EDIT:
                editLayout.setBackgroundResource(resId);
                break;
            case BOUNDS_ICON_EDIT:
                editIconLayout.setBackgroundResource(resId);
                break;
        }
        backgroundResId = resId;
        backgroundDrawable = null;
    }

    /**
     * Same routing as setBackgroundResource, but it records the drawable and zeroes the resource
     * id, so a later bounds change reapplies this drawable.
     */
    @Override
    public void setBackground(Drawable background) {
        switch (boundsType){
            case BOUNDS_ALL:
            default:
                super.setBackground(background);
                break;
            case BOUNDS_EDIT:
                editLayout.setBackground(background);
                break;
            case BOUNDS_ICON_EDIT:
                editIconLayout.setBackground(background);
                break;
        }
        backgroundResId = 0;
        backgroundDrawable = background;
    }

    /**
     * The icon is drawn as the image view's background. It is hidden when the id is 0, and it is
     * capped at the max height once its measured height exceeds that. The hint's right padding
     * becomes the icon's intrinsic width, for example 24 for a 24-pixel icon, or 0 without an
     * icon; the other paddings are copied from the edit layouts.
     */
    public void setIcon(int iconResId){
        icon.setBackgroundResource(iconResId);
        if(icon.getHeight() > icon.getMaxHeight()){
            icon.getLayoutParams().height = icon.getMaxHeight();
        }
        icon.setVisibility(iconResId != 0?View.VISIBLE: View.GONE);
        hint.setPadding(editLayout.getPaddingLeft(), editIconLayout.getPaddingTop(), iconResId != 0? icon.getBackground().getIntrinsicWidth():0, editLayout.getPaddingBottom());
    }

    /**
     * Drawable version of setIcon: a null drawable hides the icon and sets the hint's right
     * padding to 0.
     */
    public void setIcon(Drawable icon){
        this.icon.setBackground(icon);
        if(this.icon.getHeight() > this.icon.getMaxHeight()){
            this.icon.getLayoutParams().height = this.icon.getMaxHeight();
        }
        this.icon.setVisibility(icon != null?View.VISIBLE: View.GONE);
        hint.setPadding(editLayout.getPaddingLeft(), editIconLayout.getPaddingTop(), icon != null? this.icon.getBackground().getIntrinsicWidth():0, editLayout.getPaddingBottom());
    }

    /**
     * The inner and outer clear buttons always share one image, so either can be shown.
     */
    public void setClearIcon(int iconResId){
        clearButton.setImageResource(iconResId);
        externalClearButton.setImageResource(iconResId);
    }

    public void setClearIcon(Drawable icon){
        clearButton.setImageDrawable(icon);
        externalClearButton.setImageDrawable(icon);
    }

    /**
     * Only stores the location; the buttons follow it at the next text change, clear, or
     * setClearVisibility call.
     */
    public void setClearButtonLocation(int location){
        buttonLocation = location;
    }

    /**
     * Has effect only when the bounds type changes. It blanks all three candidate backgrounds,
     * switches the type, then reapplies the remembered resource, or the drawable when the id is 0.
     * For example, going from BOUNDS_ALL to BOUNDS_EDIT with a stored resource moves it from this
     * layout to editLayout.
     */
    public void setBackgroundBounds(int bounds){
        if(bounds != boundsType) {
            super.setBackground(null);
            editLayout.setBackground(null);
            editIconLayout.setBackground(null);
            boundsType = bounds;
            if (backgroundResId != 0) {
                setBackgroundResource(backgroundResId);
            } else {
                setBackground(backgroundDrawable);
            }
        }
    }

    /**
     * Unlike setClearButtonLocation, this refreshes visibility at once, so CLEAR_ALWAYS shows a
     * button even over empty text.
     */
    public void setClearVisibility(int visibility) {
        this.clearVisibility = visibility;
        hideOrShowClearButton();
    }

    /**
     * SHOW_IMPLICIT asks the input method to show itself for the inner edit text; the result of
     * that request is reported to resultReceiver, which may be null.
     */
    public void showSoftKeyboard(@NonNull Context context, ResultReceiver resultReceiver) {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT, resultReceiver);
    }

    /**
     * HIDE_NOT_ALWAYS lets the input method stay open if the user opened it explicitly; the
     * returned flag is the value hideSoftInputFromWindow gives back.
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean hideSoftKeyboard(@NonNull Context context) {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return mgr.hideSoftInputFromWindow(textInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setSelection(int start, int stop) {
        textInput.setSelection(start, stop);
    }
    public void setSelection(int index) {
        textInput.setSelection(index);
    }
    public void selectAll() {
        textInput.selectAll();
    }
    public void extendSelection(int index) {
        textInput.extendSelection(index);
    }

    /**
     * Lint checks that callers of setTextFilterMode pass one of these four constants; SOURCE
     * retention keeps the annotation out of the compiled class.
     */
    @IntDef({
            TEXT_FILTER_NORMAL, TEXT_FILTER_NUMERIC, TEXT_FILTER_ALPHA, TEXT_FILTER_ALPHA_NUMERIC
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TextInputFilterType {}

    /**
     * The filter reads this field on every edit, so a new mode applies to later input only; text
     * already present is not filtered again.
     */
    public void setTextFilterMode(@TextInputFilterType int textFilterMode) {
        this.textFilterMode = textFilterMode;
    }

    /**
     * The hint becomes INVISIBLE rather than GONE, so it keeps its space while text is present.
     */
    private void hideOrShowClearButton(){
        hint.setVisibility(textInput.getText().length() > 0 ? View.INVISIBLE : View.VISIBLE);
        // A button is VISIBLE only if its location is selected and there is text or CLEAR_ALWAYS
        // is set. For example, LOCATION_OUTSIDE with CLEAR_NORMAL and empty text leaves both
        // buttons GONE; typing one character makes only externalClearButton visible.
        clearButton.setVisibility(buttonLocation == LOCATION_INSIDE && (textInput.getText().length() > 0 || clearVisibility == CLEAR_ALWAYS) ? View.VISIBLE : View.GONE);
        externalClearButton.setVisibility(buttonLocation == LOCATION_OUTSIDE && (textInput.getText().length() > 0 || clearVisibility == CLEAR_ALWAYS) ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-null typeface or family name decides the face and returns early; only when both are
     * absent does the typeface code choose a system face.
     */
    private void setTypefaceFromAttrs(Typeface typeface, String familyName, int typefaceIndex, int style) {
        Typeface tf = typeface;
        // Builds the face from the named family with the requested style applied.
        if (tf == null && familyName != null) {
            // Lookup normal Typeface from system font map
            tf = Typeface.create(familyName, style);
        } else if (tf != null && tf.getStyle() != style) {
            tf = Typeface.create(tf, style);
        }
        // A typeface resolved from the family is applied without the separate style argument,
        // because the style is already part of it.
        if (tf != null) {
            textInput.setTypeface(tf);
            return;
        }
        // Codes other than SANS, SERIF and MONOSPACE leave tf null, so the style is applied
        // through setTypeface(null, style) over the default face.
        switch (typefaceIndex) {
            case SANS:
                tf = Typeface.SANS_SERIF;
                break;
            case SERIF:
                tf = Typeface.SERIF;
                break;
            case MONOSPACE:
                tf = Typeface.MONOSPACE;
                break;
        }
        textInput.setTypeface(tf, style);
    }

    /**
     * Both clear buttons end up here.
     */
    private void onClearClicked() {
        // Setting empty text also fires the TextWatcher, which updates the buttons and the hint.
        textInput.setText("");
        hideOrShowClearButton();
        // Returns focus to the input after a tap on the clear button, so the user can type at
        // once.
        textInput.requestFocusFromTouch();
    }

    /**
     * Builds a filter over the current filters instead of replacing them, so limits such as
     * maxLength keep working alongside the character filter.
     */
    private void addInputFilter() {
        //We save all the previous filters
        List<InputFilter> listFilters = new ArrayList<InputFilter>( Arrays.asList(getFilters()) );
        // Returns the accepted characters in place of the inserted range start to end. For
        // example, in NUMERIC mode pasting "a1b2" inserts "12", and in ALPHA mode "x9" becomes
        // "x".
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Normal mode passes the input through unchanged
            if (textFilterMode == TEXT_FILTER_NORMAL) {
                return source;
            }

            // Collects the characters that pass the mode test, and counts the ones that fail, for
            // use when copying spans.
            StringBuilder sb = new StringBuilder();
            int charsNotAccepted = 0;
            CharSequence src = source.subSequence(start, end);
            String strSrc = src.toString();
            for (int i = 0; i < strSrc.length(); i++) {
                // The test takes the code point at position i, but the char at i is what gets
                // appended.
                int codepoint = strSrc.codePointAt(i);
                boolean charAccepted = true;
                switch (textFilterMode) {
                    case TEXT_FILTER_NUMERIC:
                        charAccepted = Character.isDigit(codepoint);
                        break;
                    case TEXT_FILTER_ALPHA:
                        charAccepted = Character.isLetter(codepoint);
                        break;
                    case TEXT_FILTER_ALPHA_NUMERIC:
                        charAccepted = Character.isLetterOrDigit(codepoint);
                        break;
                }
                // Rejected characters are dropped from the insertion, not replaced with anything.
                if (charAccepted) {
                    sb.append(strSrc.charAt(i));
                } else {
                    charsNotAccepted++;
                }
            }

            // Styled input keeps its spans by copying them onto the filtered text; plain input
            // returns the builder as is.
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(sb);
                TextUtils.copySpansFrom((Spanned) source,
                        start,
                        end - charsNotAccepted,
                        null, sp, start);
                return sp;
            } else {
                return sb;
            }
        };
        // Appended after the earlier filters, so it sees their output.
        listFilters.add(filter);
        setFilters(listFilters.toArray(new InputFilter[listFilters.size()]));
    }
}
