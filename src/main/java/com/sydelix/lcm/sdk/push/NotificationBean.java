package com.sydelix.lcm.sdk.push;

/**
 * A stored push notification: its row id, the id it was shown under, its text and extras.
 */
public class NotificationBean {
    private final int id;
    private final int notificationId;
    private final String message;
    private final String extras;

    public NotificationBean(int id, int notificationId, String message, String extras) {
        this.id = id;
        this.notificationId = notificationId;
        this.message = message;
        this.extras = extras;
    }

    public int getId() {
        return id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getMessage() {
        return message;
    }

    public String getExtras() {
        return extras;
    }
}
