// Stand-in for Linphone's listener base class (Linphone is not served): every callback does nothing.
package org.linphone.core;

import java.nio.ByteBuffer;

public class LinphoneCoreListenerBase implements LinphoneCoreListener {
    @Override
    public void globalState(LinphoneCore lc, LinphoneCore.GlobalState state, String message) {
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
    }

    @Override
    public void callStatsUpdated(LinphoneCore lc, LinphoneCall call, LinphoneCallStats stats) {
    }

    @Override
    public void callEncryptionChanged(LinphoneCore lc, LinphoneCall call, boolean encrypted, String authenticationToken) {
    }

    @Override
    public void transferState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state) {
    }

    @Override
    public void infoReceived(LinphoneCore lc, LinphoneCall call, LinphoneInfoMessage info) {
    }

    @Override
    public void subscriptionStateChanged(LinphoneCore lc, LinphoneEvent event, SubscriptionState state) {
    }

    @Override
    public void notifyReceived(LinphoneCore lc, LinphoneEvent event, String eventName, LinphoneContent content) {
    }

    @Override
    public void notifyReceived(LinphoneCore lc, LinphoneCall call, LinphoneAddress from, byte[] event) {
    }

    @Override
    public void notifyPresenceReceived(LinphoneCore lc, LinphoneFriend friend) {
    }

    @Override
    public void newSubscriptionRequest(LinphoneCore lc, LinphoneFriend friend, String url) {
    }

    @Override
    public void registrationState(LinphoneCore lc, LinphoneProxyConfig config, LinphoneCore.RegistrationState state, String message) {
    }

    @Override
    public void configuringStatus(LinphoneCore lc, LinphoneCore.RemoteProvisioningState state, String message) {
    }

    @Override
    public void messageReceived(LinphoneCore lc, LinphoneChatRoom room, LinphoneChatMessage message) {
    }

    @Override
    public void messageReceivedUnableToDecrypted(LinphoneCore lc, LinphoneChatRoom room, LinphoneChatMessage message) {
    }

    @Override
    public void isComposingReceived(LinphoneCore lc, LinphoneChatRoom room) {
    }

    @Override
    public void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf) {
    }

    @Override
    public void displayMessage(LinphoneCore lc, String message) {
    }

    @Override
    public void displayStatus(LinphoneCore lc, String message) {
    }

    @Override
    public void displayWarning(LinphoneCore lc, String message) {
    }

    @Override
    public void fileTransferProgressIndication(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, int progress) {
    }

    @Override
    public void fileTransferRecv(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, byte[] buffer, int size) {
    }

    @Override
    public int fileTransferSend(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, ByteBuffer buffer, int size) {
        return 0;
    }

    @Override
    public void uploadProgressIndication(LinphoneCore lc, int offset, int total) {
    }

    @Override
    public void uploadStateChanged(LinphoneCore lc, LinphoneCore.LogCollectionUploadState state, String info) {
    }

    @Override
    public void friendListCreated(LinphoneCore lc, LinphoneFriendList list) {
    }

    @Override
    public void friendListRemoved(LinphoneCore lc, LinphoneFriendList list) {
    }

    @Override
    public void networkReachableChanged(LinphoneCore lc, boolean enable) {
    }

    @Override
    public void ecCalibrationStatus(LinphoneCore lc, LinphoneCore.EcCalibratorStatus status, int delayMs, Object data) {
    }

    @Override
    public void publishStateChanged(LinphoneCore lc, LinphoneEvent event, PublishState state) {
    }

    @Override
    public void authenticationRequested(LinphoneCore lc, LinphoneAuthInfo authInfo, LinphoneCore.AuthMethod method) {
    }

    @Override
    public void show(LinphoneCore lc) {
    }

    @Override
    public void authInfoRequested(LinphoneCore lc, String realm, String username, String domain) {
    }
}
