// Stand-in for Linphone's core listener interface (Linphone is not served).
package org.linphone.core;

import java.nio.ByteBuffer;

public interface LinphoneCoreListener {
    void globalState(LinphoneCore lc, LinphoneCore.GlobalState state, String message);

    void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);

    void callStatsUpdated(LinphoneCore lc, LinphoneCall call, LinphoneCallStats stats);

    void callEncryptionChanged(LinphoneCore lc, LinphoneCall call, boolean encrypted, String authenticationToken);

    void transferState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state);

    void infoReceived(LinphoneCore lc, LinphoneCall call, LinphoneInfoMessage info);

    void subscriptionStateChanged(LinphoneCore lc, LinphoneEvent event, SubscriptionState state);

    void notifyReceived(LinphoneCore lc, LinphoneEvent event, String eventName, LinphoneContent content);

    void notifyReceived(LinphoneCore lc, LinphoneCall call, LinphoneAddress from, byte[] event);

    void notifyPresenceReceived(LinphoneCore lc, LinphoneFriend friend);

    void newSubscriptionRequest(LinphoneCore lc, LinphoneFriend friend, String url);

    void registrationState(LinphoneCore lc, LinphoneProxyConfig config, LinphoneCore.RegistrationState state, String message);

    void configuringStatus(LinphoneCore lc, LinphoneCore.RemoteProvisioningState state, String message);

    void messageReceived(LinphoneCore lc, LinphoneChatRoom room, LinphoneChatMessage message);

    void messageReceivedUnableToDecrypted(LinphoneCore lc, LinphoneChatRoom room, LinphoneChatMessage message);

    void isComposingReceived(LinphoneCore lc, LinphoneChatRoom room);

    void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf);

    void displayMessage(LinphoneCore lc, String message);

    void displayStatus(LinphoneCore lc, String message);

    void displayWarning(LinphoneCore lc, String message);

    void fileTransferProgressIndication(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, int progress);

    void fileTransferRecv(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, byte[] buffer, int size);

    int fileTransferSend(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, ByteBuffer buffer, int size);

    void uploadProgressIndication(LinphoneCore lc, int offset, int total);

    void uploadStateChanged(LinphoneCore lc, LinphoneCore.LogCollectionUploadState state, String info);

    void friendListCreated(LinphoneCore lc, LinphoneFriendList list);

    void friendListRemoved(LinphoneCore lc, LinphoneFriendList list);

    void networkReachableChanged(LinphoneCore lc, boolean enable);

    void ecCalibrationStatus(LinphoneCore lc, LinphoneCore.EcCalibratorStatus status, int delayMs, Object data);

    void publishStateChanged(LinphoneCore lc, LinphoneEvent event, PublishState state);

    void authenticationRequested(LinphoneCore lc, LinphoneAuthInfo authInfo, LinphoneCore.AuthMethod method);

    void show(LinphoneCore lc);

    void authInfoRequested(LinphoneCore lc, String realm, String username, String domain);
}
