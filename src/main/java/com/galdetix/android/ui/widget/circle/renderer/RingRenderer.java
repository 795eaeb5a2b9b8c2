/*
 * Builds and drives a circular widget's ring: a RingView that strokes a gradient arc and, when the
 * spec sets hasControls, two chevron ControlButtons placed at the ring's bottom edge. The owning
 * widget adds the views returned by subViews and passes touches to handleTouchEvent, which only
 * the buttons consume. Ring animates either the arc's sweep for a countdown or the view's alpha
 * for a pulse, and both share one animator field. Button presses are published as LEFT or RIGHT on
 * a subject exposed by observeClicks. All geometry treats the widget's canvasSize().left as the
 * ring diameter and viewCenter() as its centre.
 */
package com.galdetix.android.ui.widget.circle.renderer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.galdetix.android.ui.R;
import com.galdetix.android.ui.widget.circle.component.RingSpec;
import com.galdetix.android.ui.widget.circle.component.RingState;
import com.galdetix.android.ui.widget.circle.view.BaseCircleWidget;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class RingRenderer implements ComponentRenderer {

	private static final String TAG = "RingRenderer";
	private BaseCircleWidget baseCircleWidget;
	private Ring ring;
	/**
	 * Stays null unless the spec sets hasControls, so getControls can return null.
	 */
	private RingRenderer.Controls controls;

	public RingRenderer(BaseCircleWidget baseCircleWidget, RingSpec ringSpec) {
		this.baseCircleWidget = baseCircleWidget;
		this.ring = new Ring(baseCircleWidget.getContext(), ringSpec);
		if (ringSpec.hasControls) {
			this.controls = new Controls(baseCircleWidget.getContext());
		}
	}

	@Override
	public boolean handleTouchEvent(MotionEvent event) {
		// Without controls, no event is ever reported as handled.
		return controls != null && controls.handleTouchEvent(event);
	}

	@Override
	public List<View> subViews() {
		// The ring comes first, then the left and right buttons in the order Controls created
		// them.
		ArrayList<View> views = new ArrayList<View>();
		views.add(ring.ringView);
		if (controls != null) {
			views.addAll(controls.buttons);
		}
		return views;
	}

	public Controls getControls() {
		return controls;
	}

	public Ring getRing() {
		return ring;
	}

	public class Ring {

		private final RingView ringView;
		/**
		 * RingView.ringAlpha reads this on every draw: 255 when active, otherwise 255 * 0.2 = 51.
		 */
		private boolean isActive;
		/**
		 * Holds whichever animation started last, countdown or pulse; either stop method cancels
		 * that one, whatever its kind.
		 */
		ObjectAnimator objectAnimator;

		Ring(Context context, RingSpec ringSpec) {
			ringView = createRingView(context, ringSpec);
		}

		private RingView createRingView(Context context, RingSpec ringSpec) {
			RingView ringView = new RingView(context);
			ringView.setShape(ringSpec.shape);
			ringView.setHasTrack(ringSpec.hasTrack);
			ringView.setRingStates(ringSpec.ringStates);
			return ringView;
		}

		public void setActive(boolean active) {
			this.isActive = active;
			ringView.invalidate();
		}

		public void setState(String state) {
			ringView.setStateByTag(state);
			ringView.invalidate();
		}

		/**
		 * Animates the sweep from the already elapsed fraction up to a full 360 degrees over the
		 * remaining time. For example, elapsedTime 15000 and duration 60000 start the arc at 90
		 * degrees and run for 45000 ms. Both values must therefore be in milliseconds, because
		 * their difference becomes the animator duration.
		 */
		public void setCountdown(float elapsedTime, float duration) {
			// Uses the typed Property, so each frame goes through setSweepAngle, which invalidates
			// the view.
			objectAnimator = ObjectAnimator.ofFloat(ringView, ringView.sweepangle, (elapsedTime / duration) * 360, 360);

			objectAnimator.setDuration((long) (duration - elapsedTime));
			objectAnimator.setInterpolator(new LinearInterpolator());
			objectAnimator.start();
		}

		/**
		 * After cancelling, the ring shows a full 360 degree circle, even if the shape was a
		 * cutout.
		 */
		public void stopCountDown() {
			if (objectAnimator != null) {
				objectAnimator.cancel();
			}
			ringView.setSweepAngle(360);
		}

		public void startPulse() {
			// Alpha runs 1 to 0.1 and back every 2 s and repeats until stopPulse. View alpha
			// multiplies with the paint alpha that ringAlpha sets.
			objectAnimator = ObjectAnimator.ofFloat(ringView, "alpha", 1f, .1f, 1f);
			objectAnimator.setDuration(2000);
			objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
			objectAnimator.setInterpolator(new LinearInterpolator());
			objectAnimator.start();
		}

		public void stopPulse() {
			if (objectAnimator != null) {
				objectAnimator.cancel();
			}
			ringView.setAlpha(1.0f);
		}

		/**
		 * A zero sweep makes drawRing paint nothing, but the track is still drawn when hasTrack is
		 * set.
		 */
		public void disableRing() {
			ringView.setSweepAngle(0);
		}

		class RingView extends View {

			private static final String PROPERTY_SWEEPANGLE = "sweepangle";
			private static final double RING_INACTIVE_ALPHA_FACTOR = 0.2;
			private RingState activeState;
			private Paint paint = new Paint();
			private Paint trackPaint = new Paint();
			private RectF oval = new RectF();
			private float startAngle;
			private float sweepAngle;
			private float radius;
			private boolean hasTrack;
			private boolean hasControls;
			private RingState[] ringStates;

			public final Property<RingView, Float> sweepangle = new Property<RingView, Float>(Float.class, PROPERTY_SWEEPANGLE) {
				@Override
				public Float get(RingView ringView) {
					return ringView.getSweepAngle();
				}

				@Override
				public void set(RingView ringView, Float value) {
					ringView.setSweepAngle(value);
				}
			};

			/**
			 * The resource is in thousandths: a value of 50 gives a stroke 0.05 times the
			 * diameter. This runs as a field initializer after the View constructor has finished,
			 * so getResources is already usable here.
			 */
			private final float ringStrokeRatio = (float) getResources().getInteger(R.integer.ring_stroke_width_ratio) / 1000f;


			public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
				super(context, attrs, defStyleAttr);

				paint.setStyle(Paint.Style.STROKE);
				// Round caps give the arc's two ends rounded tips.
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);

				trackPaint.setStyle(Paint.Style.STROKE);
				trackPaint.setStrokeCap(Paint.Cap.ROUND);
				trackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
				trackPaint.setColor(getResources().getColor(R.color.ring_track_color));
			}

			public RingView(Context context) {
				this(context, null);
			}

			public RingView(Context context, AttributeSet attrs) {
				this(context, attrs, 0);
			}

			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				radius = baseCircleWidget.canvasSize().left / 2;
				oval.set(
						baseCircleWidget.viewCenter().x - radius,
						baseCircleWidget.viewCenter().y - radius,
						baseCircleWidget.viewCenter().x + radius,
						baseCircleWidget.viewCenter().y + radius
				);
				paint.setStrokeWidth(ringStrokeRatio * baseCircleWidget.canvasSize().left);
				trackPaint.setStrokeWidth(ringStrokeRatio * baseCircleWidget.canvasSize().left);

			}

			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				paint.setShader(ringGradient());
				// The paint alpha also scales the shader's colours, which is how an inactive ring
				// fades.
				paint.setAlpha(ringAlpha());
				// The track is drawn first, so the progress arc paints over it.
				if (hasTrack) {
					drawTrack(canvas);
				}
				drawRing(canvas);
			}


			public float getSweepAngle() {
				return sweepAngle;
			}

			public void setSweepAngle(float sweepAngle) {
				this.sweepAngle = sweepAngle;
				invalidate();
			}

			/**
			 * Every state is scanned, so if several states share a tag, the last match wins. An
			 * unknown tag throws and leaves activeState unchanged.
			 */
			public void setStateByTag(String tag) {
				boolean validState = false;
				for (RingState state : ringStates) {
					if (state.tag.equals(tag)) {
						activeState = state;
						validState = true;
					}
				}

				if (!validState) {
					throw new IllegalArgumentException("Invalid state tag" + tag);
				}
			}

			private void drawRing(Canvas canvas) {
				// Angles are in degrees, clockwise from 3 o'clock. useCenter is false, so only the
				// stroked arc is drawn, not a wedge.
				canvas.drawArc(oval, startAngle, sweepAngle, false, paint); // Draw progress
			}

			private void drawTrack(Canvas canvas) {
				// The track is always a full circle, whatever the ring shape.
				canvas.drawCircle(baseCircleWidget.viewCenter().x, baseCircleWidget.viewCenter().y, radius, trackPaint);
			}

			/**
			 * The shader is built once per RingState and cached on that state. Geometry captured
			 * at first use is therefore kept even if the view is later resized.
			 */
			private Shader ringGradient() {
				if (activeState.getGradient() == null) {
					activeState.setGradient(createGradient(activeState.gradientColors));
				}
				return activeState.getGradient();
			}

			private int ringAlpha() {
				return isActive ? 255 : (int) (255 * RING_INACTIVE_ALPHA_FACTOR);
			}

			/**
			 * Shape 0 leaves a gap of 360/divisor degrees centred at 6 o'clock (90 degrees). For
			 * example, a divisor of 6 gives start 90 + 30 = 120 and sweep 300, so the arc ends at
			 * 60 and the gap spans 60 to 120. The division is on integers, so a divisor of 7 gives
			 * 51. Shape 1 starts at 12 o'clock, and any other value throws.
			 */
			private void setShape(int shape) {
				switch (shape) {
					case 0: // cutout
						startAngle = (90 + ((360 / getResources().getInteger(R.integer.circle_widget_ring_cutout_divisor)) / 2));
						sweepAngle = 360 - (360 / getResources().getInteger(R.integer.circle_widget_ring_cutout_divisor));
						break;
					case 1: // full circle
						startAngle = 270;
						sweepAngle = 360;
						break;
					default:
						throw new IllegalArgumentException("Invalid ring shape");
				}
			}

			private void setRingStates(RingState[] ringStates) {
				this.ringStates = ringStates;
				// The first state is active initially; an empty array throws
				// ArrayIndexOutOfBoundsException.
				activeState = ringStates[0];
			}

			private void setHasTrack(boolean hasTrack) {
				this.hasTrack = hasTrack;
			}

			/**
			 * The type comes from activeState.gradientType; only the colours are passed in.
			 */
			private Shader createGradient(int[] gradientColors) {
				Shader gradient;
				Matrix matrix = new Matrix();

				switch (activeState.gradientType) {
					case 0: // linear
						// A vertical gradient runs from the ring's top to its bottom. With stops
						// at 2/3 and 1, the first colour holds over the upper two thirds and
						// blends into the second at the bottom. LinearGradient requires exactly
						// two colours here to match the two stops.
						gradient = new LinearGradient(
								baseCircleWidget.viewCenter().x,
								baseCircleWidget.viewCenter().y - (baseCircleWidget.canvasSize().left / 2),
								baseCircleWidget.viewCenter().x,
								baseCircleWidget.viewCenter().y + (baseCircleWidget.canvasSize().left / 2),
								gradientColors,
								new float[]{.6666667f, 1.0f},
								Shader.TileMode.CLAMP
						);
						gradient.setLocalMatrix(matrix);
						break;
					case 1: // sweep
						float[] colorPositions = null;

						// Any other colour count passes null positions, which SweepGradient
						// spreads evenly.
						if (gradientColors.length == 4) {
							colorPositions = new float[]{0f, .333333333f, .666666666f, 1.0f};
						}

						gradient = new SweepGradient(baseCircleWidget.viewCenter().x, baseCircleWidget.viewCenter().y, gradientColors, colorPositions);

						// SweepGradient begins at 3 o'clock; rotating it 90 degrees about the
						// centre moves its seam to 6 o'clock, the middle of the cutout gap.
						matrix.postRotate(90, baseCircleWidget.viewCenter().x, baseCircleWidget.viewCenter().y);
						gradient.setLocalMatrix(matrix);
						break;
					default:
						throw new IllegalArgumentException("Invalid gradient type");
				}
				return gradient;
			}

		}

	}


	public class Controls {

		private ArrayList<ControlButton> buttons = new ArrayList<>();
		/**
		 * Emits the position of each pressed button; only subscribers present at that moment
		 * receive it, and hide() stops callers from pushing values into it.
		 */
		private PublishSubject<Integer> clickSubject = PublishSubject.create();
		private ControlButton leftButton;
		private ControlButton rightButton;
		private Context context;

		Controls(Context context) {
			this.context = context;
			leftButton = createControlButton(ControlButton.LEFT);
			rightButton = createControlButton(ControlButton.RIGHT);
			buttons.add(leftButton);
			buttons.add(rightButton);

		}

		public Observable<Integer> observeClicks() {
			return clickSubject.hide();
		}

		/**
		 * Takes a View visibility constant; handleTouch ignores any button that is not VISIBLE.
		 */
		public void setVisible(int visibility) {
			for (ControlButton button : buttons) {
				button.setVisibility(visibility);
			}
		}

		public void setLeftButtonEnabled(boolean enable) {
			leftButton.setEnabled(enable);
		}

		public void setRightButtonEnabled(boolean enable) {
			rightButton.setEnabled(enable);
		}

		/**
		 * Each button is offered the event rather than stopping at the first hit; the result is
		 * true if any button consumed it.
		 */
		boolean handleTouchEvent(MotionEvent event) {
			boolean handled = false;
			for (ControlButton button : buttons) {
				if (button.handleTouch(event)) {
					handled = true;
				}
			}
			return handled;
		}

		private ControlButton createControlButton(int position) {
			ControlButton button = new ControlButton(context);
			button.setPosition(position);
			// The button is square, with each side set to control_button_length truncated to whole
			// pixels.
			button.setLayoutParams(new ViewGroup.LayoutParams(
					(int) context.getResources().getDimension(R.dimen.control_button_length),
					(int) context.getResources().getDimension(R.dimen.control_button_length)
			));
			return button;
		}

		class ControlButton extends View {

			/**
			 * The horizontal offset is the diameter divided by 8.5 from the widget's centre, and
			 * the vertical offset is 0.6 of the button's height.
			 */
			private static final float CONTROL_HORIZONTAL_OFFSET_MAGIC_NUMBER = 8.5f;
			private static final float CONTROL_VERTICAL_OFFSET_MAGIC_NUMBER = .6f;
			private float controlSizeRatio;
			private Path path = new Path();
			private float radius;
			private float arrowLength;
			private float arrowHeight;
			private PointF viewCenter = new PointF();
			private int position;
			private int defaultColor = getResources().getColor(R.color.c4_silver);
			private int clickedColor = getResources().getColor(R.color.c4_silver_70);
			private int disabledColor = getResources().getColor(R.color.c4_silver_40);
			private Paint paint = new Paint();
			private float strokeWidthRatio;

			ControlButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
				super(context, attributeSet, defStyleAttr);

				paint.setDither(true);
				paint.setAntiAlias(true);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(defaultColor);

				strokeWidthRatio = (float) context.getResources().getInteger(R.integer.controls_stroke_width_ratio) / 1000f;
			}

			ControlButton(Context context) {
				this(context, null, 0);
			}

			ControlButton(Context context, AttributeSet attributeSet) {
				this(context, attributeSet, 0);
			}

			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				// The arrow centre is half of the size left after subtracting padding.
				float pxHorizontal = getPaddingLeft() + getPaddingRight();
				float pxVertical = getPaddingTop() + getPaddingBottom();
				viewCenter.set((w - pxHorizontal) / 2, (h - pxVertical) / 2);
				radius = baseCircleWidget.canvasSize().left / 2;
				// Ratios are in thousandths of the diameter; the arrow height is half its length.
				controlSizeRatio = (float) getResources().getInteger(R.integer.controls_to_circle_scale_ratio) / 1000f;
				arrowLength = controlSizeRatio * baseCircleWidget.canvasSize().left;
				arrowHeight = arrowLength / 2;
				paint.setStrokeWidth(strokeWidthRatio * baseCircleWidget.canvasSize().left);

				// For example, with diameter 400, widget centre (250, 250) and a 60 px button,
				// LEFT gets x = 250 - 30 - 47.06 = 172.94 and y = 250 + 200 - 36 = 414. The button
				// therefore straddles the ring's bottom edge.
				float controlX = (position == LEFT) ?
						baseCircleWidget.viewCenter().x - getWidth() / 2 - (baseCircleWidget.canvasSize().left / CONTROL_HORIZONTAL_OFFSET_MAGIC_NUMBER) :
						baseCircleWidget.viewCenter().x - getWidth() / 2 + (baseCircleWidget.canvasSize().left / CONTROL_HORIZONTAL_OFFSET_MAGIC_NUMBER);
				float controlY = baseCircleWidget.viewCenter().y + radius - (getHeight() * CONTROL_VERTICAL_OFFSET_MAGIC_NUMBER);

				// Positions are set through translation, so getHitRect in handleTouch reports the
				// moved bounds.
				setX(controlX);
				setY(controlY);
				super.onSizeChanged(w, h, oldw, oldh);
			}

			public static final int LEFT = 1;
			public static final int RIGHT = 2;

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						clickSubject.onNext(position);
						paint.setColor(clickedColor);
						invalidate();
						break;
					case MotionEvent.ACTION_CANCEL:
						paint.setColor(defaultColor);
						invalidate();
						break;
					case MotionEvent.ACTION_UP:
						paint.setColor(defaultColor);
						invalidate();
						break;
					case MotionEvent.ACTION_MOVE:
						paint.setColor(clickedColor);
						invalidate();
						break;
					default:
						paint.setColor(defaultColor);
						invalidate();
						break;
				}
				return true;
			}

			@Override
			public void setEnabled(boolean enabled) {
				// The colour change shows disabled state until the next touch or draw changes the
				// paint.
				paint.setColor(enabled ? defaultColor : disabledColor);
				super.setEnabled(enabled);
			}

			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				// The path is an upward chevron: with length 40 and height 20 it runs from (cx -
				// 20, cy + 10) through (cx, cy - 10) to (cx + 20, cy + 10).
				path.reset();
				path.moveTo(viewCenter.x - (arrowLength / 2), viewCenter.y + (arrowHeight / 2));
				path.lineTo(viewCenter.x, viewCenter.y - (arrowHeight / 2));
				path.lineTo(viewCenter.x + (arrowLength / 2), viewCenter.y + (arrowHeight / 2));

				// LEFT draws the chevron rotated 180 degrees so it points down, and save and
				// restore keep that rotation from affecting later drawing. RIGHT draws it as
				// built, pointing up.
				if (position == LEFT) {
					canvas.save();
					canvas.rotate(180, viewCenter.x, viewCenter.y);
					canvas.drawPath(path, paint);
					canvas.restore();
				} else {
					canvas.drawPath(path, paint);
				}
			}

			private void setPosition(int position) {
				this.position = position;
			}

			private boolean handleTouch(MotionEvent event) {
				// The hit rect is in the parent's coordinates, so the event must be expressed in
				// the parent widget's coordinates too. A disabled or hidden button never reacts.
				if (isEnabled() && getVisibility() == VISIBLE) {
					Rect hitRect = new Rect();
					getHitRect(hitRect);
					if (hitRect.contains((int) event.getX(), (int) event.getY())) {
						return onTouchEvent(event);
					}
				}
				return false;
			}
		}
	}
}
