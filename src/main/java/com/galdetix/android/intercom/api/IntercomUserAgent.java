/*
 * Wraps a Linphone SIP core as an Android intercom user agent. The constructor copies raw
 * resources into the app's files directory, builds the core against those config files, and
 * creates the call and registration managers on top of it. initialize() must follow construction
 * and every restartUserAgent(): it starts the managers' listeners, starts a 20 ms timer that
 * drives the core's iterate() on the main thread, and picks a back-facing camera. Most public
 * methods forward settings straight to the core or to the call manager. The class is also the
 * core's own listener; most of those callbacks do nothing or only log.
 */
package com.galdetix.android.intercom.api;

import android.content.Context;

import com.galdetix.log.Level;
import com.galdetix.log.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneCallStats;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneChatRoom;
import org.linphone.core.LinphoneContent;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneEvent;
import org.linphone.core.LinphoneFriend;
import org.linphone.core.LinphoneFriendList;
import org.linphone.core.LinphoneInfoMessage;
import org.linphone.core.LinphoneNatPolicy;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.PublishState;
import org.linphone.core.SubscriptionState;
import org.linphone.mediastream.Version;
import org.linphone.mediastream.video.capture.hwconf.AndroidCameraConfiguration;

/**
 * Passed as `this` both as the core's listener in createLinphoneCore and as the echo-calibration
 * listener in runEchoCalibration.
 */
public class IntercomUserAgent implements LinphoneCoreListener {
  private static final String TAG = IntercomUserAgent.class.getSimpleName();

  /**
   * Set on the NAT policy by enableStun whether STUN is being turned on or off.
   */
  private static final String STUN_SERVER = "stun.linphone.org:3478";
  private static final int REGISTRATION_EXPIRES = 300;

  /**
   * Null between shutdown() and the next initializeLinphoneCore(). Most methods dereference it
   * unchecked, so they throw NullPointerException in that window.
   */
  private LinphoneCore linphoneCore;

  /**
   * One handler instance for the object's lifetime; setLogLevel attaches it to, or detaches it
   * from, the factory.
   */
  private final C4IntercomLogHandler logHandler = new C4IntercomLogHandler();
  private C4RegistrationManager c4RegistrationManager;
  private C4CallManager c4CallManager;
  /**
   * Subscription that calls iterate(); disposed by shutdown() and replaced by setIterateTimer().
   */
  private Disposable iterateTimer;
  /**
   * Only stored here; it reaches the core only when setPreferredVideoParameters is called, so the
   * core does not start with this default applied.
   */
  private C4VideoParameters preferredVideoParameters = C4VideoParameters.VIDEO_SIZE_AUTO;
  private final Context context;
  private final C4DeviceType c4DeviceType;

  /**
   * A failed asset copy is only printed and construction continues, so the core may be built
   * without its config files.
   */
  public IntercomUserAgent(Context context, C4DeviceType c4DeviceType) {
    this.context = context;
    this.c4DeviceType = c4DeviceType;

    String lpcFactoryConfigPath = context.getFilesDir().getAbsolutePath();
    try {
      copyAssetsFromPackage(context, lpcFactoryConfigPath);
    } catch (IOException e) {
      e.printStackTrace();
    }

    initializeLinphoneCore(context);
  }

  /**
   * Any existing core is destroyed first. The managers are then rebuilt on the new core, so they
   * never hold the old instance. A LinphoneCoreException is logged and swallowed, so the caller
   * gets no signal.
   */
  private void initializeLinphoneCore(Context context) {
    try {
      String lpcFactoryConfigPath = context.getFilesDir().getAbsolutePath();
      if (linphoneCore != null) {
        linphoneCore.destroy();
      }
      // The hidden ".linphonerc" is passed as the user config and "linphonerc" as the factory
      // config; both come from copyAssetsFromPackage.
      linphoneCore = LinphoneCoreFactory.instance().createLinphoneCore(
          this,
          lpcFactoryConfigPath + "/.linphonerc",
          lpcFactoryConfigPath + "/linphonerc",
          null,
          context
      );
      Log.debug(TAG, "LinphoneCore created.");
      c4CallManager = new C4CallManager(context, linphoneCore);
      c4RegistrationManager = new C4RegistrationManager(linphoneCore, this);
      LinphoneSetupUtil.initialize(context, linphoneCore, lpcFactoryConfigPath);
    } catch (LinphoneCoreException e) {
      Log.error(TAG, e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Needs the managers created by initializeLinphoneCore. A second call replaces the timer but
   * calls startListening again on the same managers.
   */
  public void initialize() {
    c4RegistrationManager.startListening();
    c4CallManager.startListening();
    setIterateTimer();
    initializeCameras();
  }

  /**
   * Returns true as soon as any proxy config reports registered, and false when the list is empty.
   */
  public boolean isRegistered() {
    for (LinphoneProxyConfig proxyConfig : linphoneCore.getProxyConfigList()) {
      if (proxyConfig.isRegistered()) {
        return true;
      }
    }

    return false;
  }

  /**
   * Stops both listeners and clears registrations but leaves the core and the iterate timer
   * running; shutdown() is what releases the core.
   */
  public void unregisterUserAgent() {

    c4CallManager.stopListening();
    c4RegistrationManager.stopListening();
    c4RegistrationManager.clearRegisters();
  }

  /**
   * The timer is disposed first so no tick runs iterate() while the core is destroyed, and both
   * listeners are removed before destroy(). The getters for the managers return null afterwards,
   * and a second call throws because linphoneCore is already null.
   */
  public void shutdown() {
    if (iterateTimer != null) {
      iterateTimer.dispose();
    }
    linphoneCore.removeListener(c4CallManager.callStateListener);
    c4CallManager = null;
    linphoneCore.removeListener(c4RegistrationManager.registrationListener);
    c4RegistrationManager = null;
    linphoneCore.destroy();
    linphoneCore = null;
  }

  /**
   * Leaves the timer stopped and the new managers not listening until initialize() is called
   * again.
   */
  public void restartUserAgent() {
    shutdown();
    initializeLinphoneCore(context);
  }

  void setIterateTimer() {
    if (iterateTimer != null) {
      iterateTimer.dispose();
    }

    // 20 ms gives about 50 iterate() calls per second, all on the main thread. The null check
    // covers ticks that arrive after shutdown() clears the core.
    iterateTimer = Observable
        .interval(20, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(tick -> {
          if (linphoneCore != null) {
            linphoneCore.iterate();
          }
        });
  }

  public C4RegistrationManager getC4RegistrationManager() {
    return c4RegistrationManager;
  }

  public C4CallManager getC4CallManager() {
    return c4CallManager;
  }

  public void setMaxCalls(int maxCalls) {
    linphoneCore.setMaxCalls(maxCalls);
  }

  /**
   * True only when both the H.264 MediaCodec encoder and decoder filters are enabled.
   */
  public boolean isHardwareAccelerationEnabled() {
    return linphoneCore.getMSFactory().filterFromNameEnabled("MSMediaCodecH264Enc")
        && linphoneCore.getMSFactory().filterFromNameEnabled("MSMediaCodecH264Dec");
  }

  /**
   * Parses the raw JSON resource on each call into a fresh list, then inserts the call manager's
   * default ringtone at index 0. For example, three entries in the file give a four-element list
   * with the default first.
   */
  public List<C4Ringtone> getRingtones() {
    Type type = new TypeToken<Collection<C4Ringtone>>() {
    }.getType();

    BufferedReader br = new BufferedReader(
        new InputStreamReader(context.getResources()
            .openRawResource(R.raw.ringtones)));

    Gson gson = new Gson();
    List<C4Ringtone> ringtones = gson.fromJson(br, type);
    ringtones.add(0, getDefaultRingtone());

    return ringtones;
  }

  public void setRingtone(C4Ringtone ringtone) {
    c4CallManager.setCurrentRingtone(ringtone);
  }

  /**
   * Matches against the full list, including the default entry. The first match wins; with no
   * match the current ringtone is unchanged. A null filename throws.
   */
  public void setRingtoneByFilename(String filename) {
    List<C4Ringtone> ringtones = getRingtones();
    for (C4Ringtone ringtone : ringtones) {
      if (filename.equals(ringtone.getFilename())) {
        setRingtone(ringtone);
        break;
      }
    }
  }

  public C4Ringtone getCurrentRingtone() {
    return c4CallManager.getCurrentRingtone();
  }

  public C4Ringtone getDefaultRingtone() {
    return c4CallManager.getDefaultRingtone();
  }

  public void playRingtone(C4Ringtone ringtone) {
    c4CallManager.playRingtone(ringtone);
  }

  public void stopRingtone() {
    c4CallManager.stopRingtone();
  }

  public void setRingTimeout(int timeout) {
    linphoneCore.setIncomingTimeout(timeout);
  }

  /**
   * Points at the ringback.wav copied in copyAssetsFromPackage; null turns ringback off.
   */
  public void enableRingback(boolean enable) {
    String lpcFactoryConfigPath = context.getFilesDir().getAbsolutePath();

    linphoneCore.setRingback(enable ? lpcFactoryConfigPath + "/ringback.wav" : null);
  }

  /**
   * Wraps each core log in a C4CallLog in the core's order; an empty array yields an empty list.
   */
  public List<C4CallLog> getCallLogs() {
    LinphoneCallLog[] callLogs = linphoneCore.getCallLogs();
    List<C4CallLog> newCallLogs = new ArrayList<>();
    for (LinphoneCallLog log : callLogs) {
      C4CallLog c4CallLog = new C4CallLog(log);
      newCallLogs.add(c4CallLog);
    }

    return newCallLogs;
  }

  public int getCameraId() {
    return linphoneCore.getVideoDevice();
  }

  /**
   * Chooses the first camera whose id differs from the current one. With ids 0 and 1 and current
   * 1, it selects 0. With a single camera nothing is switched. updateCall is sent in every case to
   * renegotiate the call with whichever device is set.
   */
  public void switchCamera(C4Call call) {
    int currentCamera = linphoneCore.getVideoDevice();
    AndroidCameraConfiguration.AndroidCamera[] cameras = AndroidCameraConfiguration.retrieveCameras();

    Log.debug(TAG, "Found " + cameras.length + " cameras.");
    // find first camera that isn't the current one
    for (AndroidCameraConfiguration.AndroidCamera cam : cameras) {
      if (cam.id != currentCamera) {
        Log.debug(TAG , "New camera is " + (cam.frontFacing ? "front facing" : "back facing"));
        linphoneCore.setVideoDevice(cam.id);
        // only find one
        break;
      }
    }

    linphoneCore.updateCall(call.call, null);
  }

  /**
   * The second argument enables video display and is always true, so only capture follows the
   * flag.
   */
  public void enableVideoCapture(boolean enable) {
    linphoneCore.enableVideo(enable, true);
  }

  public boolean isVideoCaptureEnabled() {
    return linphoneCore.isVideoEnabled();
  }

  public void enableAutoSendVideo(boolean enable) {
    // The flag sets auto-initiate; auto-accept of incoming video is always on.
    linphoneCore.setVideoPolicy(enable, true);
  }

  public boolean isAutoSendVideoEnabled() {
    return linphoneCore.getVideoAutoInitiatePolicy();
  }

  /**
   * Level.NONE detaches the handler and turns debug mode off. Any other level routes core logs
   * through logHandler after it is set to that level.
   */
  public void setLogLevel(Level level) {
    Log.debug(TAG, "Setting log level to " + level.name() + "(" + level.ordinal() + ")");
    logHandler.setLogLevel(level);
    LinphoneCoreFactory.instance().setLogHandler(level == Level.NONE ? null : logHandler);
    LinphoneCoreFactory.instance().setDebugMode(level != Level.NONE, "Intercom");
  }

  public C4VideoParameters getPreferredVideoParameters() {
    return preferredVideoParameters;
  }

  /**
   * The parameters object supplies size, frame rate and one bandwidth figure, which is applied to
   * both download and upload.
   */
  public void setPreferredVideoParameters(C4VideoParameters videoParameters) {
    preferredVideoParameters = videoParameters;
    Log.debug(TAG, "Setting preferred video size to " + preferredVideoParameters.videoSize.toDisplayableString());
    linphoneCore.setPreferredVideoSize(preferredVideoParameters.videoSize);
    linphoneCore.setPreferredFramerate(preferredVideoParameters.getFrameRate());
    linphoneCore.setDownloadBandwidth(preferredVideoParameters.getBandwidth());
    linphoneCore.setUploadBandwidth(preferredVideoParameters.getBandwidth());
  }

  public void setUserAgentHeader(String header, String value) {
    LinphoneSetupUtil.setUserAgent(linphoneCore, header, value);
  }

  public void setControllerCommonName(String controllerCommonName) {
    c4CallManager.setControllerCommonName(controllerCommonName);
  }

  public void enableMediaEncryption(boolean enable) {
    Log.debug(TAG, "Setting media encryption to " + (enable ? "SRTP" : "Off"));
    linphoneCore.setMediaEncryption(enable ? LinphoneCore.MediaEncryption.SRTP : LinphoneCore.MediaEncryption.None);
  }

  /**
   * Reuses the core's NAT policy when one exists, otherwise creates one. ICE is always switched
   * off, and the STUN server is set even when STUN is disabled.
   */
  public void enableStun(boolean enable) {
    LinphoneNatPolicy lnp;

    if (linphoneCore.getNatPolicy() != null) {
      lnp = linphoneCore.getNatPolicy();
    } else {
      lnp = linphoneCore.createNatPolicy();
    }
    lnp.enableIce(false);
    lnp.enableStun(enable);
    lnp.setStunServer(STUN_SERVER);
    linphoneCore.setNatPolicy(lnp);
  }

  public void setDnsServers(Context context) {
    LinphoneSetupUtil.setupIntercomDnsServers(context, linphoneCore);
  }

  /**
   * Reads all current signaling ports, changes only the chosen transport, and writes the whole set
   * back, so the other transports keep their ports.
   */
  public void setTransportPort(C4Address.C4TransportType transportType, int newPort) {
    LinphoneCore.Transports transports = linphoneCore.getSignalingTransportPorts();
    switch (transportType) {
      case udp:
        transports.udp = newPort;
        break;
      case tcp:
        transports.tcp = newPort;
        break;
      case tls:
        transports.tls = newPort;
        break;
    }
    linphoneCore.setSignalingTransportPorts(transports);
  }

  /**
   * The same address is used for audio and video; an exception is logged and swallowed.
   */
  public void setMulticastAddress(String multicastAddress) {
    try {
      linphoneCore.setAudioMulticastAddr(multicastAddress);
      linphoneCore.setVideoMulticastAddr(multicastAddress);
    } catch (LinphoneCoreException e) {
      Log.error(TAG, e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Audio and video multicast always switch together.
   */
  public void enableMulticast(boolean enable) {
    linphoneCore.enableAudioMulticast(enable);
    linphoneCore.enableVideoMulticast(enable);
  }

  public void setMicrophoneLevel(int level) {
    linphoneCore.setMicrophoneGain(level);
  }

  public void setSpeakerLevel(int level) {
    linphoneCore.setPlaybackGain(level);
  }

  /**
   * The result arrives asynchronously through ecCalibrationStatus on this object; a start failure
   * is only printed.
   */
  public void runEchoCalibration() {
    try {
      linphoneCore.startEchoCalibration(this);
    } catch (LinphoneCoreException e) {
      e.printStackTrace();
    }
  }

  /**
   * Ringback, user config and schema are passed with full paths to copyIfNotExist. The factory
   * config is passed to copyFromPackage with only its file name. The root CA is passed to both
   * helpers, first with its full path and then by name.
   */
  private void copyAssetsFromPackage(Context context, String lpcFactoryConfigPath) throws IOException {
    Utils.copyIfNotExist(context, R.raw.ringback, lpcFactoryConfigPath + "/ringback.wav");
    Utils.copyIfNotExist(context, R.raw.linphonerc_default, lpcFactoryConfigPath + "/.linphonerc");
    String fileName = new File(lpcFactoryConfigPath + "/linphonerc").getName();
    Utils.copyFromPackage(context, R.raw.linphonerc_factory, fileName);
    Utils.copyIfNotExist(context, R.raw.icconfig, lpcFactoryConfigPath + "/icconfig.xsd");
    String rootCaPath = lpcFactoryConfigPath + "/c4rootca.pem";
    Utils.copyIfNotExist(context, R.raw.c4rootca, rootCaPath);
    String rootCAFileName = new File(rootCaPath).getName();
    Utils.copyFromPackage(context, R.raw.c4rootca, rootCAFileName);
  }

  //
  // video support
  //

  protected void initializeCameras() {

    // Requires both the media library's video capability and the core's video support; otherwise
    // it only logs a warning.
    if (Version.isVideoCapable() && linphoneCore.isVideoSupported()) {
      AndroidCameraConfiguration.AndroidCamera[] cameras = AndroidCameraConfiguration.retrieveCameras();
      Log.debug(TAG, "Found " + cameras.length + " cameras.");
      // use the first back facing camera
      for (AndroidCameraConfiguration.AndroidCamera androidCamera : cameras) {
        if (!androidCamera.frontFacing) {
          Log.debug(TAG, "Found back facing camera with id of " + androidCamera.id);
          linphoneCore.setVideoDevice(androidCamera.id);
          break;
        }
        Log.debug(TAG, "Found front facing camera with id of " + androidCamera.id);
      }
    } else {
      Log.warn(TAG, "Video is not supported.");
    }
  }

  //
  // LinphoneCoreListener
  //

  @Override
  public void globalState(LinphoneCore linphoneCore, LinphoneCore.GlobalState globalState, String message) {
    // The only global-state handling is logging.
    Log.debug(TAG, "Global state: " + globalState + "(" + message + ")");
  }

  @Override
  public void callState(LinphoneCore linphoneCore, LinphoneCall linphoneCall, LinphoneCall.State state, String message) {
  }

  @Override
  public void callStatsUpdated(LinphoneCore linphoneCore, LinphoneCall linphoneCall, LinphoneCallStats linphoneCallStats) {
  }

  @Override
  public void callEncryptionChanged(LinphoneCore linphoneCore, LinphoneCall linphoneCall, boolean encrypted, String authenticationToken) {
  }

  @Override
  public void transferState(LinphoneCore linphoneCore, LinphoneCall linphoneCall, LinphoneCall.State state) {
  }

  /**
   * Logs the sender's contact and the INFO payload as text; the message gets no other handling.
   */
  @Override
  public void infoReceived(LinphoneCore linphoneCore, LinphoneCall linphoneCall, LinphoneInfoMessage linphoneInfoMessage) {

    Log.debug(TAG, "InfoMessage Received from: " + linphoneCall.getRemoteContact() + ", " + linphoneInfoMessage.getContent().getDataAsString());

  }

  @Override
  public void subscriptionStateChanged(LinphoneCore linphoneCore, LinphoneEvent linphoneEvent, SubscriptionState subscriptionState) {
  }

  @Override
  public void notifyReceived(LinphoneCore linphoneCore, LinphoneEvent linphoneEvent, String eventName, LinphoneContent linphoneContent) {
  }

  @Override
  public void notifyReceived(LinphoneCore linphoneCore, LinphoneCall linphoneCall, LinphoneAddress linphoneAddress, byte[] event) {
  }

  @Override
  public void notifyPresenceReceived(LinphoneCore linphoneCore, LinphoneFriend linphoneFriend) {
  }

  @Override
  public void newSubscriptionRequest(LinphoneCore linphoneCore, LinphoneFriend linphoneFriend, String url) {
  }

  @Override
  public void registrationState(LinphoneCore linphoneCore, LinphoneProxyConfig linphoneProxyConfig, LinphoneCore.RegistrationState registrationState, String message) {
  }

  @Override
  public void configuringStatus(LinphoneCore linphoneCore, LinphoneCore.RemoteProvisioningState remoteProvisioningState, String message) {
  }

  /**
   * Chat messages are only logged.
   */
  @Override
  public void messageReceived(LinphoneCore linphoneCore, LinphoneChatRoom linphoneChatRoom, LinphoneChatMessage message) {
    Log.debug(TAG, "Message Received: " + message.getText());
  }

  @Override
  public void messageReceivedUnableToDecrypted(LinphoneCore linphoneCore, LinphoneChatRoom linphoneChatRoom, LinphoneChatMessage linphoneChatMessage) {
  }

  @Override
  public void isComposingReceived(LinphoneCore linphoneCore, LinphoneChatRoom linphoneChatRoom) {
  }

  @Override
  public void dtmfReceived(LinphoneCore linphoneCore, LinphoneCall linphoneCall, int dtmf) {
  }

  @Override
  public void displayMessage(LinphoneCore linphoneCore, String message) {
  }

  @Override
  public void displayStatus(LinphoneCore linphoneCore, String message) {
  }

  @Override
  public void displayWarning(LinphoneCore linphoneCore, String message) {
  }

  @Override
  public void fileTransferProgressIndication(LinphoneCore linphoneCore, LinphoneChatMessage linphoneChatMessage, LinphoneContent linphoneContent, int progress) {
  }

  @Override
  public void fileTransferRecv(LinphoneCore linphoneCore, LinphoneChatMessage linphoneChatMessage, LinphoneContent linphoneContent, byte[] buffer, int size) {
  }

  /**
   * Reports zero bytes supplied for outgoing file transfers.
   */
  @Override
  public int fileTransferSend(LinphoneCore linphoneCore, LinphoneChatMessage linphoneChatMessage, LinphoneContent linphoneContent, ByteBuffer buffer, int size) {
    return 0;
  }

  @Override
  public void uploadProgressIndication(LinphoneCore linphoneCore, int offset, int total) {
  }

  @Override
  public void uploadStateChanged(LinphoneCore linphoneCore, LinphoneCore.LogCollectionUploadState logCollectionUploadState, String info) {
  }

  @Override
  public void friendListCreated(LinphoneCore linphoneCore, LinphoneFriendList linphoneFriendList) {
  }

  @Override
  public void friendListRemoved(LinphoneCore linphoneCore, LinphoneFriendList linphoneFriendList) {
  }

  @Override
  public void networkReachableChanged(LinphoneCore linphoneCore, boolean enable) {
  }

  @Override
  public void ecCalibrationStatus(LinphoneCore linphoneCore, LinphoneCore.EcCalibratorStatus ecCalibratorStatus, int delayMs, Object data) {
    // Only the status is logged; the measured delay is ignored.
    Log.debug(TAG, "Calibration Status: " + ecCalibratorStatus.toString());
  }

  @Override
  public void publishStateChanged(LinphoneCore linphoneCore, LinphoneEvent linphoneEvent, PublishState publishState) {
  }

  @Override
  public void authenticationRequested(LinphoneCore linphoneCore, LinphoneAuthInfo linphoneAuthInfo, LinphoneCore.AuthMethod authMethod) {
  }

  @Override
  public void show(LinphoneCore linphoneCore) {
  }

  @Override
  public void authInfoRequested(LinphoneCore lc, String realm, String username, String domain) {
  }

  public enum C4DeviceType {
    mobile,
    tabletop,
    inwall;
  }

  public enum C4Location {
    local,
    remote
  }
}
