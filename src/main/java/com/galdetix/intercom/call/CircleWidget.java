/*
 * Circular call-screen widget with a single ringing ring state. init shows the dots icon,
 * activates the circle and ring and selects the ringing state, after which startPulse and
 * stopPulse animate the ring.
 */
package com.galdetix.intercom.call;

import android.content.Context;
import android.util.AttributeSet;

import com.galdetix.android.ui.widget.circle.component.CircleSpec;
import com.galdetix.android.ui.widget.circle.component.RingSpec;
import com.galdetix.android.ui.widget.circle.component.RingState;
import com.galdetix.android.ui.widget.circle.view.BaseCircleWidget;
import com.galdetix.intercom.R;

public class CircleWidget extends BaseCircleWidget
{
    /**
     * Name shared by the ring state created in createRingSpec and the state that init selects.
     */
    public static final String STATE_RINGING = "ringing";

    public CircleWidget(Context context)
    {
        super(context, null);
    }

    public CircleWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
    }

    public CircleWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public CircleSpec createCircleSpec()
    {
        return CircleSpec.build()
                .gradientPreset(0, getContext())
                .create();
    }

    @Override
    public RingSpec createRingSpec()
    {
        // Both entries use the same color resource, so the ringing ring shows a single color.
        int ringColors[] = new int[] {getResources().getColor(R.color.c4_white_80), getResources().getColor(R.color.c4_white_80)};
        RingState ringIncoming = new RingState(STATE_RINGING, ringColors, 0);
        return RingSpec.build()
                .shape(1)
                .hasTrack(true)
                .ringStates(new RingState[] {ringIncoming})
                .create();
    }

    public void init() {
        getCircle().setCenterIcon(getResources().getDrawable(R.drawable.int_dots_p, getContext().getTheme()));
        getCircle().setActive(true);
        getRing().setActive(true);

        // Switching to STATE_RINGING works only because createRingSpec registered a state with
        // that name.
        getRing().setState(STATE_RINGING);
    }

    public void startPulse()
    {
        getRing().startPulse();
    }

    public void stopPulse()
    {
        getRing().stopPulse();
    }

}
