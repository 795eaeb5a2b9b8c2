/*
 * Shows the current intercom call and turns taps into presenter calls. onCreate injects a
 * CallPresenter from a per-screen component built on the system component. onViewCreated hands the
 * presenter this view and the two video surfaces, asks for the caller id, subscribes to the device
 * on the call, and then sets up the screen from the active call's state. The CallView methods
 * update the screen as the call changes and close the activity when the call ends, is interrupted
 * or fails. The station's custom buttons are kept in a list that the overflow sheet shows as
 * press-and-hold rows.
 */
package com.galdetix.intercom.call;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.galdetix.android.intercom.api.C4Call;
import com.galdetix.android.intercom.api.C4CallState;
import com.galdetix.api.project.data.intercom.ExternalDevice;
import com.galdetix.api.project.data.intercom.Intercom;
import com.galdetix.api.project.data.intercom.IntercomDevice;
import com.galdetix.intercom.R;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.log.Log;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The call: caller, timer, video, answer, end, mute, send video, and the custom buttons of the station called.
 */
public class CallFragment extends Fragment implements CallPresenter.CallView
{
    private static final String TAG = "CallFragment";

    @Inject
    CallPresenter presenter;

    @BindView(R.id.video_incoming)
    TextureView videoIncoming;
    @BindView(R.id.page_title)
    TextView title;
    @BindView(R.id.call_time)
    Chronometer callTime;
    @BindView(R.id.poor_connection)
    ViewGroup poorConnection;
    @BindView(R.id.circle_widget)
    CircleWidget circleWidget;
    @BindView(R.id.icon_overflow)
    ImageView overflowIcon;
    @BindView(R.id.icon_mute)
    ImageView muteIcon;
    @BindView(R.id.icon_send_video)
    ImageView videoIcon;
    @BindView(R.id.video_preview)
    TextureView videoPreview;
    @BindView(R.id.swap_icon)
    ImageView swapIcon;
    @BindView(R.id.button_answer_audio)
    ImageView answerAudioButton;
    @BindView(R.id.button_end_call)
    ImageView endCallButton;
    @BindView(R.id.button_answer_video)
    ImageView answerVideoButton;
    @BindView(R.id.call_stats)
    TextView callStats;

    private Unbinder unbinder;
    /**
     * Subscription to the device on the call; it is disposed in onDestroyView so that a late
     * result cannot reach unbound views.
     */
    private Disposable customButtonDisposable;
    /**
     * The station whose buttons are listed; every press and release is sent for it, together with
     * the button id.
     */
    private Intercom customButtonIntercom;
    /**
     * Pairs of button id and label, refilled by setCustomButtons and read directly by the adapter.
     */
    private final List<Pair<Integer, String>> customButtons = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate, before any view exists, and uses the application's system
        // component as it is returned.
        DaggerCallComponent.builder()
                .intercomSystemComponent(IntercomApplication.from(getActivity()).getSystemComponent())
                .build()
                .injects(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_call, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        circleWidget.init();
        // The view is handed over first, so the presenter has somewhere to deliver the caller id
        // and state changes asked for next.
        presenter.takeView(this);
        presenter.setVideoWindows(videoIncoming, videoPreview);
        presenter.getCallerId();
        customButtonDisposable = presenter.findDeviceForCall().subscribe(this::setCustomButtons);

        // The screen is set from the call's state when the view is created, so opening mid-call
        // shows the right controls. No call closes the screen. The two incoming states show the
        // answer buttons. connected and streamsRunning show the in-call controls. Any other state
        // only pulses the circle.
        C4Call call = presenter.getActiveCall();
        if (call == null)
        {
            finish();
        }
        else if (call.getCallState() == C4CallState.incomingReceived || call.getCallState() == C4CallState.incomingEarlyMedia)
        {
            onCallIncoming(call);
        }
        else if (call.getCallState() == C4CallState.connected || call.getCallState() == C4CallState.streamsRunning)
        {
            onCallConnected(call);
        }
        else
        {
            circleWidget.startPulse();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Tear-down order: the subscription and the presenter are let go first, so nothing else
        // writes to the views. Then the video surfaces and the timer are released. unbind comes
        // last because callTime is still a bound view.
        customButtonDisposable.dispose();
        presenter.dropView();
        presenter.clearVideoWindows();
        callTime.stop();
        unbinder.unbind();
    }

    @Override
    public void onCallIncoming(C4Call call)
    {
        answerAudioButton.setVisibility(View.VISIBLE);
        answerVideoButton.setVisibility(View.VISIBLE);
        circleWidget.startPulse();
    }

    @Override
    public void onCallConnected(C4Call call)
    {
        answerAudioButton.setVisibility(View.GONE);
        answerVideoButton.setVisibility(View.GONE);
        muteIcon.setVisibility(View.VISIBLE);
        videoIcon.setVisibility(View.VISIBLE);
        circleWidget.stopPulse();

        // Backdating the base makes the timer count time already spent: with 42 seconds elapsed
        // and elapsedRealtime at 100000 ms, the base is 58000 and the chronometer starts at 00:42.
        // The 1000L keeps the product in long arithmetic.
        callTime.setBase(SystemClock.elapsedRealtime() - call.getCallDuration() * 1000L);
        callTime.setVisibility(View.VISIBLE);
        callTime.start();

        // Icons follow the presenter's current state rather than starting off. This method also
        // runs when the screen opens on a call that is already connected, whose mute and video may
        // already be on.
        onMuteChanged(presenter.isMuted());
        onSendVideoChanged(presenter.isSendingVideo());
        onRemoteCameraChanged(presenter.isRemoteVideoEnabled());
    }

    @Override
    public void onCallEnded(C4Call call)
    {
        finish();
    }

    @Override
    public void onCallInterrupted(C4Call call)
    {
        finish();
    }

    @Override
    public void onCallError(C4Call call)
    {
        Log.warn(TAG, "Call failed: " + call.getErrorInfo());
        finish();
    }

    @Override
    public void onMuteChanged(boolean isMuted)
    {
        muteIcon.setSelected(isMuted);
    }

    @Override
    public void onSendVideoChanged(boolean isSendingVideo)
    {
        videoIcon.setSelected(isSendingVideo);
        // The preview becomes INVISIBLE rather than GONE, so it keeps its place in the layout,
        // while the swap icon is removed from the layout entirely.
        videoPreview.setVisibility(isSendingVideo ? View.VISIBLE : View.INVISIBLE);
        swapIcon.setVisibility(isSendingVideo ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCallerId(String callerId)
    {
        title.setText(callerId);
    }

    @Override
    public void onBandwidthChanged(boolean isLowBandwidth)
    {
        poorConnection.setVisibility(isLowBandwidth ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRemoteCameraChanged(boolean isRemoteVideoEnabled)
    {
        videoIncoming.setVisibility(isRemoteVideoEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    @OnLongClick(R.id.call_time)
    boolean onCallTimeLongClick()
    {
        C4Call call = presenter.getActiveCall();
        // Long-pressing the timer toggles the statistics. They are shown only when hidden and a
        // call exists; otherwise they are hidden and their text cleared. Returning true consumes
        // the long press.
        boolean show = callStats.getVisibility() != View.VISIBLE && call != null;
        callStats.setText(show ? call.getCallStats() : null);
        callStats.setVisibility(show ? View.VISIBLE : View.GONE);
        return true;
    }

    @OnClick(R.id.icon_overflow)
    void onOverflowClick()
    {
        // A new list and adapter are made each time over the shared customButtons, so the sheet
        // shows the buttons known when it opens.
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new CustomButtonAdapter());
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(list);
        dialog.show();
    }

    @OnClick(R.id.icon_mute)
    void onMuteClick()
    {
        presenter.muteCall(!presenter.isMuted());
    }

    @OnClick(R.id.icon_send_video)
    void onSendVideoClick()
    {
        presenter.sendVideo(!presenter.isSendingVideo());
    }

    @OnClick(R.id.video_preview)
    void onPreviewClick()
    {
        presenter.switchCamera();
    }

    @OnClick(R.id.button_answer_audio)
    void onAnswerAudioClick()
    {
        // false answers with audio only; the video button passes true.
        presenter.answerCall(false);
    }

    @OnClick(R.id.button_end_call)
    void onEndCallClick()
    {
        presenter.endCall();
    }

    @OnClick(R.id.button_answer_video)
    void onAnswerVideoClick()
    {
        presenter.answerCall(true);
    }

    private void finish()
    {
        // getActivity() is null when the fragment is not attached, and then there is nothing to
        // finish.
        if (getActivity() != null)
        {
            getActivity().finish();
        }
    }

    /**
     * The custom buttons of the station on the call: a door station's, or an external device's first and second.
     */
    private void setCustomButtons(Intercom intercom)
    {
        // The list is cleared first, so each device result replaces the previous buttons. A door
        // station lists every button with its own id. An external device offers at most ids 1 and
        // 2, each only if enabled, so one with only the second enabled yields [(2, label)]. Any
        // other type gives no buttons, and the overflow icon is hidden.
        customButtonIntercom = intercom;
        customButtons.clear();
        if (intercom instanceof IntercomDevice)
        {
            for (IntercomDevice.CustomButtons.CustomButton button : ((IntercomDevice) intercom).getCustomButtonList())
            {
                customButtons.add(Pair.create(button.buttonId, button.customButtonLabel));
            }
        }
        else if (intercom instanceof ExternalDevice)
        {
            ExternalDevice device = (ExternalDevice) intercom;
            if (device.useCustomButton1)
            {
                customButtons.add(Pair.create(1, device.customButton1Label));
            }
            if (device.useCustomButton2)
            {
                customButtons.add(Pair.create(2, device.customButton2Label));
            }
        }
        overflowIcon.setVisibility(customButtons.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private class CustomButtonAdapter extends RecyclerView.Adapter<CustomButtonViewHolder>
    {
        @Override
        public CustomButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new CustomButtonViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.call_custom_button_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomButtonViewHolder holder, int position)
        {
            holder.bind(customButtons.get(position));
        }

        @Override
        public int getItemCount()
        {
            return customButtons.size();
        }
    }

    /**
     * A custom button: held down, the station's button is pressed; let go, it is released.
     */
    class CustomButtonViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener
    {
        @BindView(R.id.title_text)
        TextView titleTextView;

        /**
         * Set on every bind because rows are reused for different buttons.
         */
        private int buttonId;

        CustomButtonViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnTouchListener(this);
        }

        void bind(Pair<Integer, String> button)
        {
            buttonId = button.first;
            titleTextView.setText(button.second);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            // Returning true on ACTION_DOWN is what makes the view receive the following events.
            // ACTION_CANCEL releases just as ACTION_UP does, so a touch that the system cancels
            // does not leave the station's button held down.
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    view.setPressed(true);
                    presenter.sendButtonPress(customButtonIntercom, buttonId);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setPressed(false);
                    presenter.sendButtonRelease(customButtonIntercom, buttonId);
                    return true;
                default:
                    return false;
            }
        }
    }
}
