/*
 * Connects CallFragment's call-screen views to its fields and click handlers, and later
 * disconnects them. The constructor looks up each view by id and casts it into the matching
 * fragment field. For interactive views it also installs a listener that calls the fragment's
 * handler method, and it keeps its own reference to each such view. unbind then nulls the
 * fragment's fields and removes those listeners through the kept references, and it may run only
 * once per binding.
 */
package com.galdetix.intercom.call;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class CallFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private CallFragment target;

    /**
     * These view fields keep each view that received a listener, so unbind can detach it after the
     * fragment's own field has been nulled.
     */
    private View callTimeView;

    private View overflowIconView;

    private View muteIconView;

    private View videoIconView;

    private View videoPreviewView;

    private View answerAudioView;

    private View endCallView;

    private View answerVideoView;

    /**
     * Every lookup is required: if an id is missing from the layout or has the wrong view type,
     * construction fails with an exception naming the field. The layout and these ids must
     * therefore change together.
     */
    public CallFragment_ViewBinding(final CallFragment target, View source) {
        this.target = target;

        target.videoIncoming = Utils.findRequiredViewAsType(source, R.id.video_incoming, "field 'videoIncoming'", TextureView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'title'", TextView.class);
        View view;
        // findRequiredView followed by castView, rather than one call, is used where a view needs
        // both a typed field and a listener, because the raw View is kept for unbind.
        view = Utils.findRequiredView(source, R.id.call_time, "field 'callTime' and method 'onCallTimeLongClick'");
        target.callTime = Utils.castView(view, R.id.call_time, "field 'callTime'", Chronometer.class);
        callTimeView = view;
        // The chronometer reacts to long presses, not taps. Its handler's boolean is returned, so
        // the fragment decides whether the press is consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                return target.onCallTimeLongClick();
            }
        });
        target.poorConnection = Utils.findRequiredViewAsType(source, R.id.poor_connection, "field 'poorConnection'", ViewGroup.class);
        target.circleWidget = Utils.findRequiredViewAsType(source, R.id.circle_widget, "field 'circleWidget'", CircleWidget.class);
        view = Utils.findRequiredView(source, R.id.icon_overflow, "field 'overflowIcon' and method 'onOverflowClick'");
        target.overflowIcon = Utils.castView(view, R.id.icon_overflow, "field 'overflowIcon'", ImageView.class);
        overflowIconView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself,
        // so a fast double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onOverflowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_mute, "field 'muteIcon' and method 'onMuteClick'");
        target.muteIcon = Utils.castView(view, R.id.icon_mute, "field 'muteIcon'", ImageView.class);
        muteIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMuteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_send_video, "field 'videoIcon' and method 'onSendVideoClick'");
        target.videoIcon = Utils.castView(view, R.id.icon_send_video, "field 'videoIcon'", ImageView.class);
        videoIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSendVideoClick();
            }
        });
        // The local video preview is a TextureView that also takes clicks, routed to
        // onPreviewClick.
        view = Utils.findRequiredView(source, R.id.video_preview, "field 'videoPreview' and method 'onPreviewClick'");
        target.videoPreview = Utils.castView(view, R.id.video_preview, "field 'videoPreview'", TextureView.class);
        videoPreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPreviewClick();
            }
        });
        // swapIcon and the other plain fields get no listener, so unbind only nulls them.
        target.swapIcon = Utils.findRequiredViewAsType(source, R.id.swap_icon, "field 'swapIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.button_answer_audio, "field 'answerAudioButton' and method 'onAnswerAudioClick'");
        target.answerAudioButton = Utils.castView(view, R.id.button_answer_audio, "field 'answerAudioButton'", ImageView.class);
        answerAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAnswerAudioClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_end_call, "field 'endCallButton' and method 'onEndCallClick'");
        target.endCallButton = Utils.castView(view, R.id.button_end_call, "field 'endCallButton'", ImageView.class);
        endCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEndCallClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_answer_video, "field 'answerVideoButton' and method 'onAnswerVideoClick'");
        target.answerVideoButton = Utils.castView(view, R.id.button_answer_video, "field 'answerVideoButton'", ImageView.class);
        answerVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAnswerVideoClick();
            }
        });
        target.callStats = Utils.findRequiredViewAsType(source, R.id.call_stats, "field 'callStats'", TextView.class);
    }

    @Override
    public void unbind() {
        CallFragment target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the fragment holds no views after its layout is gone.
        target.videoIncoming = null;
        target.title = null;
        target.callTime = null;
        target.poorConnection = null;
        target.circleWidget = null;
        target.overflowIcon = null;
        target.muteIcon = null;
        target.videoIcon = null;
        target.videoPreview = null;
        target.swapIcon = null;
        target.answerAudioButton = null;
        target.endCallButton = null;
        target.answerVideoButton = null;
        target.callStats = null;

        // Listeners are removed through the kept views, because each listener holds the fragment
        // and would otherwise keep it reachable from the view tree.
        callTimeView.setOnLongClickListener(null);
        callTimeView = null;
        overflowIconView.setOnClickListener(null);
        overflowIconView = null;
        muteIconView.setOnClickListener(null);
        muteIconView = null;
        videoIconView.setOnClickListener(null);
        videoIconView = null;
        videoPreviewView.setOnClickListener(null);
        videoPreviewView = null;
        answerAudioView.setOnClickListener(null);
        answerAudioView = null;
        endCallView.setOnClickListener(null);
        endCallView = null;
        answerVideoView.setOnClickListener(null);
        answerVideoView = null;
    }
}
