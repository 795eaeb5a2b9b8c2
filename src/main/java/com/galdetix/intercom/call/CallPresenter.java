/*
 * Drives the call screen. It tracks the ringing call and the connected call reported by the call
 * manager, relays call events and bandwidth and remote-camera changes to the attached CallView,
 * and forwards user actions such as answer, end, mute and video back to the manager. The
 * constructor snapshots the manager's existing calls and its mute and camera state, so a view
 * attached mid-call starts consistent. takeView registers the listener and subscriptions, and
 * dropView removes them. Action methods that call view directly assume a view is attached.
 */
package com.galdetix.intercom.call;

import android.view.TextureView;

import com.galdetix.android.intercom.api.C4Call;
import com.galdetix.android.intercom.api.C4CallException;
import com.galdetix.android.intercom.api.C4CallManager;
import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.project.data.intercom.Intercom;
import com.galdetix.app.presenter.BasePresenter;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.core.project.IntercomDriver;
import com.galdetix.core.project.Item;
import com.galdetix.core.project.ItemType;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.log.Log;
import com.newrelic.agent.android.NewRelic;
import com.newrelic.agent.android.instrumentation.MetricCategory;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

public class CallPresenter extends BasePresenter<CallPresenter.CallView>
{
    private static final String TAG = "CallPresenter";

    /**
     * Holds the latest Intercom device found for the active call; as a BehaviorSubject it replays
     * that value to anyone subscribing later through findDeviceForCall.
     */
    private final BehaviorSubject<Intercom> customButtonSubject = BehaviorSubject.create();
    private final IntercomUserAgent userAgent;

    private final IntercomProjectClient intercomProjectClient;
    private final DeviceFactory deviceFactory;

    /**
     * incomingCall is the ringing call not yet accepted or rejected, and currentCall is the
     * connected one. incomingCall is cleared on accept or reject, after which getActiveCall falls
     * back to currentCall.
     */
    private C4Call incomingCall;
    private C4Call currentCall;

    /**
     * Set by callError and reset only when the next call rings.
     */
    private boolean isInErrorState;
    private boolean isMuted;
    private boolean isSendingVideo;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * isLowBandwidth starts false so the first low-bandwidth report is forwarded; remote video is
     * assumed on until a call says otherwise.
     */
    private boolean isLowBandwidth = false;
    private boolean isRemoteVideoEnabled = true;

    /**
     * Registered with the call manager only between takeView and dropView, so its callbacks use
     * view without a hasView check.
     */
    private final C4CallManager.C4CallListener callListener = new C4CallManager.C4CallListener() {

        @Override
        public void callIncoming(C4Call call) {
            Log.debug(TAG, "Call Incoming" + System.lineSeparator() + call.toString());
            isInErrorState = false;
            incomingCall = call;
            // Whether the remote side opened with video sets the initial remote-video state for
            // this call.
            isRemoteVideoEnabled = incomingCall.callStartedWithVideo();
            view.onCallIncoming(incomingCall);
        }

        @Override
        public void callConnected(C4Call call) {
            Log.debug(TAG, "Call Connected" + System.lineSeparator() + call.toString());
            currentCall = call;
            // For an outgoing call the remote video state is known only once the call is answered,
            // so it is read here; incoming calls keep the value set when they rang.
            if (currentCall.getCallDirection().equals(C4Call.C4CallDirection.outgoing)) {
                isRemoteVideoEnabled = currentCall.callAnsweredWithVideo();
            }
            view.onCallConnected(currentCall);
        }

        @Override
        public void callEnded(C4Call call) {
            // Ends are reported for any call, and only the active one closes the screen. With no
            // active call, getActiveCallId is null, equals returns false and the event is only
            // logged.
            if (call.getCallLog().getCallId().equals(getActiveCallId())) {
                Log.debug(TAG, "Call Ended");
                view.onCallEnded(call);
            } else {
                Log.debug(TAG, "A previous call was ended.");
            }
        }

        @Override
        public void callReleased(C4Call call) {
        }

        @Override
        public void callInterrupted(C4Call call) {
            view.onCallInterrupted(call);
        }

        @Override
        public void callDeclined(C4Call call) {
            // A declined call closes the screen the same way as an ended one.
            view.onCallEnded(call);
        }

        @Override
        public void callError(C4Call call) {
            isInErrorState = true;
            view.onCallError(call);
        }
    };

    public CallPresenter(IntercomProjectClient intercomProjectClient, IntercomUserAgent userAgent, DeviceFactory deviceFactory)
    {
        this.userAgent = userAgent;
        this.intercomProjectClient = intercomProjectClient;
        this.deviceFactory = deviceFactory;

        // Snapshots the manager's ringing and connected calls so a screen opened during a call
        // shows it correctly.
        incomingCall = userAgent.getC4CallManager().getIncomingCall();
        if(incomingCall != null) {
            isRemoteVideoEnabled = incomingCall.callStartedWithVideo();
        }
        currentCall = userAgent.getC4CallManager().getCurrentCall();

        // Video starts as sent only when auto-send is on and the camera is already enabled.
        isSendingVideo = userAgent.isAutoSendVideoEnabled() && userAgent.getC4CallManager().isCameraEnabled();
        isMuted = userAgent.getC4CallManager().isCallMuted();
    }

    @Override
    public void takeView(CallView view) {
        super.takeView(view);

        userAgent.getC4CallManager().addListener(callListener);

        // Looks up the remote device once, for the call active at attach time; a result feeds
        // customButtonSubject.
        compositeDisposable.add(intercomProjectClient.getIntercomDeviceForCall(getActiveCall())
                .subscribe(
                        customButtonSubject::onNext,
                        // An error here means the remote device is a mobile device,
                        // so it is only logged.
                        throwable -> Log.debug(TAG, "Remote device is a mobile device.")
                ));

        compositeDisposable.add(userAgent.getC4CallManager().bandwidthStateObservable().subscribe(bandwidth -> {
            // Reports that arrive while remote video is off are dropped without updating
            // isLowBandwidth. After video resumes, the next report is compared against the last
            // value seen with video on.
            if (!isRemoteVideoEnabled) return;
            // Only changes reach the view, so two true reports in a row notify once.
            if (isLowBandwidth != bandwidth) {
                isLowBandwidth = bandwidth;
                if (hasView()) {
                    view.onBandwidthChanged(isLowBandwidth);
                }
            }
        }));

        compositeDisposable.add(userAgent.getC4CallManager().remoteCameraStateObservable().subscribe(enabled -> {
            isRemoteVideoEnabled = enabled;
            if (hasView()) {
                view.onRemoteCameraChanged(isRemoteVideoEnabled);
            }
        }));
    }

    @Override
    public void dropView() {
        super.dropView();
        userAgent.getC4CallManager().removeListener(callListener);
        // clear disposes the subscriptions but leaves the container reusable, so a later takeView
        // can add new ones.
        compositeDisposable.clear();
    }

    public IntercomUserAgent.C4Location getRegistrationType() {
        return userAgent.getC4RegistrationManager().getCurrentRegistrationState().getLocation();
    }

    /**
     * Builds a fresh Item and driver on every press or release; nothing is kept between calls.
     */
    private IntercomDriver getIntercomDriver(Intercom intercom)
    {
        Item intercomItem = Item.build().id(intercom.getId()).name(intercom.getName()).type(ItemType.TYPE_INTERCOM_DEVICE).proxy("Intercom").create();
        return deviceFactory.create(intercomItem, IntercomDriver.class);
    }

    public void sendButtonPress(Intercom buttonIntercom, int buttonId) {
        IntercomDriver intercomDriver = getIntercomDriver(buttonIntercom);
        intercomDriver.customButtonPressed(buttonIntercom.getId(), buttonId);
    }

    public void sendButtonRelease(Intercom buttonIntercom, int buttonId) {
        IntercomDriver intercomDriver = getIntercomDriver(buttonIntercom);
        intercomDriver.customButtonReleased(buttonIntercom.getId(), buttonId);
    }

    public void getCallerId() {
        compositeDisposable.add(intercomProjectClient.getCallerIdForCall(getActiveCall())
                .subscribe(callerId -> {
                    if (hasView())
                        view.setCallerId(callerId);
                }));
    }

    /**
     * A ringing call takes priority over the connected one; the result is null when neither
     * exists.
     */
    public C4Call getActiveCall() {
        return incomingCall == null ? currentCall : incomingCall;
    }

    public String getActiveCallId() {
        C4Call call = incomingCall == null ? currentCall : incomingCall;
        return call != null ? call.getCallLog().getCallId() : null;
    }

    public boolean isRemoteVideoEnabled() {
        return isRemoteVideoEnabled;
    }

    /**
     * isSendingVideo is recorded even when no call is ringing. On success incomingCall is cleared,
     * so the connected call becomes active; on failure it stays set and the view is told the call
     * ended.
     */
    public void answerCall(boolean sendVideo)
    {
        isSendingVideo = sendVideo;
        if(incomingCall != null)
        {
            try
            {
                Log.debug(TAG, "Accepted Call.");
                userAgent.getC4CallManager().acceptCall(incomingCall, sendVideo);
                incomingCall = null;
            }
            catch (C4CallException ex)
            {
                Log.error(TAG, "Could not accept call.");
                ex.printStackTrace();
                view.onCallEnded(incomingCall);
            }
        }
    }

    /**
     * A ringing call is rejected and the view is notified at once. A connected call is only asked
     * to end, and the view learns of it through callEnded. With neither call present, nothing
     * happens.
     */
    public void endCall()
    {
        if(incomingCall != null)
        {
            Log.debug(TAG, "Ignoring Call");
            NewRelic.recordMetric("CallView_declineCall", MetricCategory.NONE.getCategoryName());
            userAgent.getC4CallManager().rejectCall(incomingCall);

            view.onCallEnded(incomingCall);
            incomingCall = null;
        }
        else if(currentCall != null)
        {
            Log.debug(TAG, "Ending Call");
            userAgent.getC4CallManager().endCall(currentCall);
        }
    }

    public Observable<Intercom> findDeviceForCall()
    {
        return customButtonSubject;
    }

    /**
     * Maps the contact type to a metric label. For example, a DEVICE whose type is DOORSTATION
     * gives doorstation and any other DEVICE gives touchscreen; an unmatched type gives unknown.
     */
    public String getContactTypeForDevice(Intercom intercom) {
        String eventName = "unknown";
        Intercom.ContactType type = intercom.getContactType();
        switch (type) {
            case GROUP:
                eventName = "group";
                break;
            case DEVICE:
                eventName = intercom.getType().equals(Intercom.IntercomType.DOORSTATION)
                        ? "doorstation" : "touchscreen";
                break;
            case MOBILE:
                eventName = intercom.getType().equals(Intercom.IntercomType.DOORSTATION)
                        ? "doorstation" : "mobile";
                break;
            case EXTERNAL:
                eventName = "external";
                break;
            default:
                break;
        }
        return eventName;
    }

    public boolean isInErrorState()
    {
        return isInErrorState;
    }

    public boolean isMuted()
    {
        return isMuted;
    }
    /**
     * The manager is changed before the local flag and the view, so the view shows the value just
     * sent.
     */
    public void muteCall(boolean mute)
    {
        Log.debug(TAG, mute? "Muting Call" : "Un-muting Call");
        userAgent.getC4CallManager().muteCall(mute);
        this.isMuted = mute;
        view.onMuteChanged(this.isMuted);
    }

    public void setVideoWindows(TextureView incomingWindow, TextureView outgoingWindow)
    {
        userAgent.getC4CallManager().setVideoWindows(incomingWindow, outgoingWindow);
    }

    /**
     * Guarded against a missing user agent or call manager, unlike the other manager calls.
     */
    public void clearVideoWindows()
    {
        if (userAgent != null && userAgent.getC4CallManager() != null)
            userAgent.getC4CallManager().clearVideoWindows();
    }

    public boolean isSendingVideo()
    {
        return isSendingVideo;
    }
    public void sendVideo(boolean send)
    {
        Log.debug(TAG, send? "Sending Video" : "Not Sending Video");
        userAgent.getC4CallManager().enableCamera(send);
        this.isSendingVideo = send;
        view.onSendVideoChanged(isSendingVideo);
    }

    /**
     * Does nothing until a call is connected.
     */
    public void switchCamera() {
        if(currentCall != null)
            userAgent.switchCamera(currentCall);
    }

    /**
     * Callbacks the attached screen implements; the presenter calls them from listener events,
     * subscriptions and user actions.
     */
    interface CallView
    {
        void onCallIncoming(C4Call call);
        void onCallConnected(C4Call call);
        void onCallEnded(C4Call call);
        void onCallInterrupted(C4Call call);
        void onCallError(C4Call call);
        void onMuteChanged(boolean isMuted);

        void onSendVideoChanged(boolean isSendingVideo);
        void setCallerId(String callerId);

        void onBandwidthChanged(boolean isLowBandwidth);

        void onRemoteCameraChanged(boolean isRemoteVideoEnabled);
    }
}
