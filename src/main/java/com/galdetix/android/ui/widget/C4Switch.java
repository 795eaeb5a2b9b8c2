/*
 * A SwitchCompat that adds no behaviour. Each constructor passes straight to the parent, so it can
 * be built in code or inflated from layout XML.
 */
package com.galdetix.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The library's on/off switch.
 */
public class C4Switch extends SwitchCompat {

    public C4Switch(Context context) {
        super(context);
    }

    public C4Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C4Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
