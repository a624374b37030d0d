// Stand-in for the push module's callback interface (the push module is not part of this
// project; see LCMPushProvider). PushMessageProvider takes its name and its method names from
// PushMessageProviderClassMap and hands each call on to the SDK's PushMessageListener by position.
package com.sydelix.lcm.pushmessageprovider.lcmpush;

public interface LCMPushListener {
    /** A message: its sender, its extras (the SDK's listener takes them second) and its text. */
    void onMessageReceived(String from, String extras, String message);

    void onDeletedMessages();

    void onMessageSent(String messageId);

    void onSendError(String messageId, String errorCode);

    void onDeviceTokenRefresh(String deviceToken);
}
