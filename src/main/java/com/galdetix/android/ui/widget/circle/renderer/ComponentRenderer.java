/*
 * A renderer's contract: supply child views and optionally consume touch events.
 */
package com.galdetix.android.ui.widget.circle.renderer;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public interface ComponentRenderer {

	List<View> subViews();

	boolean handleTouchEvent(MotionEvent event);

}
