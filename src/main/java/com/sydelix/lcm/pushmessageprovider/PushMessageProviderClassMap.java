package com.sydelix.lcm.pushmessageprovider;

import java.util.HashMap;

/**
 * The push implementation for each push type by class name, and the names of its callback
 * interface and methods (keys type + "Callback_PushMessageListener", type +
 * "PushMessageListenerMessageReceived", ...). This build has no push service, so it is empty and
 * PushMessageProvider.getInstance answers null.
 */
public class PushMessageProviderClassMap extends HashMap<String, String> {
}
