/*
 * Firestore notification record filled by toObject, with the document id kept alongside the mapped
 * fields.
 */
package com.norlerex.notification;

import java.util.Date;

/**
 * One document of the Firestore "notifications" collection. notificationsId is the document's id,
 * set by the screen after toObject.
 */
public class NotificationModel {

    private String title;
    private String message;
    private Date timestamp;
    private String notificationsId;

    /**
     * Firestore's toObject needs this public no-argument constructor to create the object.
     */
    public NotificationModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getNotificationsId() {
        return notificationsId;
    }

    /**
     * The document id is not among the mapped fields, so it arrives only through this setter.
     */
    public void setNotificationsId(String notificationsId) {
        this.notificationsId = notificationsId;
    }
}
