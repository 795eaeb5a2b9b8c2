/*
 * Declares the intercom driver device as annotated methods. @VariableMethod entries watch paths,
 * mostly under data.device_state plus group change events. @Command entries issue named commands
 * with @Param-named arguments. The fetch commands, marked async = false, return a Single read from
 * the named response field; call-control commands return Single<Boolean>, and setters return
 * nothing. The watched state paths sit under the same device_state name that getDeviceState reads
 * as its response field.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.intercom.IntercomDevice;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface IntercomDriver extends Device
{
    /**
     * Each state feed without unwrap yields the Variable wrapper around the value rather than the
     * bare value.
     */
    @VariableMethod(value = "data.device_state.currentState", dataToUi = true, type = Integer.class)
    public Observable<Variable<Integer>> onCurrentStateChanged();

    @VariableMethod(value = "data.device_state.autoAnswer", dataToUi = true, type = Boolean.class)
    public Observable<Variable<Boolean>> onAutoAnswerChanged();

    @VariableMethod(value = "data.device_state.monitorMode", dataToUi = true, type = Boolean.class)
    public Observable<Variable<Boolean>> onMonitorModeChanged();

    @VariableMethod(value = "data.device_state.dndSetting", dataToUi = true, type = Boolean.class)
    public Observable<Variable<Boolean>> onDndSettingChanged();

    @VariableMethod(value = "data.device_state.useAltCamera", dataToUi = true, type = Boolean.class)
    public Observable<Variable<Boolean>> onUsingAlternateCameraChanged();

    @VariableMethod(value = "data.device_state.cameraEnabled", dataToUi = true, type = Boolean.class)
    public Observable<Variable<Boolean>> onCameraEnabledChanged();

    @VariableMethod(value = "data.device_state.sendVideo", dataToUi = true, type = Boolean.class)
    public Observable<Variable<Boolean>> onSendVideoChanged();

    /**
     * With unwrap = true the feed is typed as the bare Integer rather than Variable<Integer>;
     * onGroupAdded and onGroupRemoved use the same form for group ids.
     */
    @VariableMethod(value = "data.device_state.speakerVol", dataToUi = true, type = Integer.class, unwrap = true)
    public Observable<Integer> onSpeakerVolumeChanged();

    @VariableMethod(value = "data.device_state.echoCalibration", dataToUi = true, type = Boolean.class)
    public Observable<Variable<Boolean>> onEchoCalibrationChanged();

    /**
     * Typed as Void, so this feed signals only that some group changed and carries no value.
     */
    @VariableMethod(value = "data.GroupChanged", dataToUi = true, type = Void.class)
    public Observable<Variable<Void>> onGroupChanged();

    /**
     * The path ends in .id, so only the added group's id is delivered, not the group itself.
     */
    @VariableMethod(value = "data.GroupAdded.id", dataToUi = true, type = Integer.class, unwrap = true)
    public Observable<Integer> onGroupAdded();

    @VariableMethod(value = "data.GroupRemoved.id", dataToUi = true, type = Integer.class, unwrap = true)
    public Observable<Integer> onGroupRemoved();

    /**
     * Unlike the state read below, this fetch takes a deviceId and returns the whole
     * IntercomDevice taken from the device field of the reply.
     */
    @Command(name = "GET_DEVICE", responseField = "device", responseType = IntercomDevice.class, async = false)
    public Single<IntercomDevice> getDevice(
        @Param("deviceId") int deviceId);

    @Command(name = "GET_STATE", responseField = "device_state", responseType = IntercomDevice.DeviceStates.class, async = false)
    public Single<IntercomDevice.DeviceStates> getDeviceState();

    /**
     * The setters return void, so the caller gets no reply; the state feeds above are the only
     * shown way to observe the resulting values.
     */
    @Command(name = "SET_AUTO_ANSWER")
    public void setAutoAnswer(
        @Param("autoAnswer") boolean autoAnswer);

    @Command(name = "SET_RINGER_VOLUME")
    public void setRingerVolume(
        @Param("ringerVol") int ringerVol);

    @Command(name = "SET_MONITOR_MODE")
    public void setMonitorMode(
        @Param("monitorMode") boolean monitorMode);

    @Command(name = "SET_DND")
    public void setDoNotDisturb(
        @Param("dndSetting") boolean dndSetting);

    @Command(name = "SET_SEND_VIDEO")
    public void setSendVideo(
        @Param("sendVideo") boolean sendVideo);

    @Command(name = "SET_SPEAKER_VOLUME")
    public void setSpeakerVolume(
        @Param("speakerVol") int speakerVol);

    @Command(name = "SET_MICROPHONE_GAIN")
    public void setMicrophoneGain(
        @Param("microphoneGain") int microphoneGain);

    @Command(name = "USE_CAMERA")
    public Single<Boolean> useCamera(
        @Param("deviceId") int deviceId,
        @Param("useCamera") boolean useCamera);

    /**
     * audio, video and ring are passed as ints, not booleans, unlike the boolean setters; the same
     * parameters recur in the monitor, external and group call commands.
     */
    @Command(name = "START_CALL")
    public Single<Boolean> startCall(
        @Param("deviceId") int deviceId,
        @Param("remoteDeviceId") int remoteDeviceId,
        @Param("audio") int audio,
        @Param("video") int video,
        @Param("ring") int ring);

    @Command(name = "START_MONITOR_CALL")
    public Single<Boolean> startMonitorCall(
        @Param("deviceId") int deviceId,
        @Param("remoteDeviceId") int remoteDeviceId,
        @Param("audio") int audio,
        @Param("video") int video,
        @Param("ring") int ring);

    /**
     * Instead of one remote device id, the target devices go as an XML string, and there is no
     * ring parameter.
     */
    @Command(name = "START_CUSTOM_CALL")
    public Single<Boolean> startCustomCall(
        @Param("deviceId") int deviceId,
        @Param("devices_xml") String devices_xml,
        @Param("audio") int audio,
        @Param("video") int video);

    /**
     * The remote end is given as an address string (externalAor) instead of a numeric device id.
     */
    @Command(name = "START_EXTERNAL_CALL")
    public Single<Boolean> startExternalCall(
        @Param("deviceId") int deviceId,
        @Param("externalAor") String externalAor,
        @Param("audio") int audio,
        @Param("video") int video,
        @Param("ring") int ring);

    @Command(name = "GROUP_CALL")
    public Single<Boolean> startGroupCall(
        @Param("deviceId") int deviceId,
        @Param("remoteGroupId") int remoteGroupId,
        @Param("audio") int audio,
        @Param("video") int video,
        @Param("ring") int ring);

    /**
     * Accept, reject and end identify the call by sessionId together with both device ids.
     */
    @Command(name = "ACCEPT_CALL")
    public Single<Boolean> acceptCall(
        @Param("deviceId") int deviceId,
        @Param("remoteDeviceId") int remoteDeviceId,
        @Param("sessionId") int sessionId,
        @Param("audio") int audio,
        @Param("video") int video);

    @Command(name = "REJECT_CALL")
    public Single<Boolean> rejectCall(
        @Param("deviceId") int deviceId,
        @Param("remoteDeviceId") int remoteDeviceId,
        @Param("sessionId") int sessionId);

    @Command(name = "END_CALL")
    public Single<Boolean> endCall(
        @Param("deviceId") int deviceId,
        @Param("remoteDeviceId") int remoteDeviceId,
        @Param("sessionId") int sessionId);

    @Command(name = "MUTE_CALL")
    public Single<Boolean> muteCall(
        @Param("deviceId") int deviceId,
        @Param("muteAudio") boolean muteAudio);

    /**
     * Press and release are sent as two separate commands keyed by the same deviceId and buttonId.
     */
    @Command(name = "CUSTOM_BUTTON_PRESSED")
    public void customButtonPressed(
        @Param("deviceId") int deviceId,
        @Param("buttonId") int buttonId);

    @Command(name = "CUSTOM_BUTTON_RELEASED")
    public void customButtonReleased(
        @Param("deviceId") int deviceId,
        @Param("buttonId") int buttonId);

    /**
     * Echo calibration is both set here and watched through onEchoCalibrationChanged.
     */
    @Command(name = "SET_ECHO_CALIBRATION")
    public void setEchoCalibration(
        @Param("echoCalibration") boolean echoCalibration);
}
