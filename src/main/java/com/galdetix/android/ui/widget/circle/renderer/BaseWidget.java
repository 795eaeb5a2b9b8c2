/*
 * Declares what a circular widget exposes to its renderers: canvas bounds, view centre, a global
 * minimum and maximum, and factory methods for ring, tick-mark, balloon and circle specs.
 */
package com.galdetix.android.ui.widget.circle.renderer;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galdetix.android.ui.widget.circle.component.BalloonSpec;
import com.galdetix.android.ui.widget.circle.component.CircleSpec;
import com.galdetix.android.ui.widget.circle.component.RingSpec;
import com.galdetix.android.ui.widget.circle.component.TickMarkSpec;

public interface BaseWidget {

	RectF canvasSize();

	PointF viewCenter();

	float globalMax();

	float globalMin();

	RingSpec createRingSpec();

	TickMarkSpec createTickMarkSpec();

	BalloonSpec[] createBalloonSpec();

	CircleSpec createCircleSpec();

}
