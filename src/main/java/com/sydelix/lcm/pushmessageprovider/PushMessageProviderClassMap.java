package com.sydelix.lcm.pushmessageprovider;

import java.util.HashMap;

/**
 * The push implementation for each push type by class name, and the names of its callback
 * interface and methods (keys type + "Callback_PushMessageListener", type +
 * "PushMessageListenerMessageReceived", ...). The type is the manifest meta-data "pushType".
 */
public class PushMessageProviderClassMap extends HashMap<String, String> {
    public PushMessageProviderClassMap() {
        String type = "lcmpush";
        put(type, "com.sydelix.lcm.pushmessageprovider.lcmpush.LCMPushProvider");
        put(type + "Callback_PushMessageListener", "com.sydelix.lcm.pushmessageprovider.lcmpush.LCMPushListener");
        put(type + "PushMessageListenerMessageReceived", "onMessageReceived");
        put(type + "PushMessageListenerDeletedMessages", "onDeletedMessages");
        put(type + "PushMessageListenerMessageSent", "onMessageSent");
        put(type + "PushMessageListenerSendError", "onSendError");
        put(type + "PushMessageListenerDeviceTokenRefresh", "onDeviceTokenRefresh");
    }
}
