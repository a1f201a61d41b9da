package entity;

/**
 * One notification: the event's message and its event id.
 */
public class NotificationModel {
    String messge;
    String eventId;

    /**
     * Both values are set once here, as the class has no setters.
     */
    public NotificationModel(String messge, String eventId) {
        this.messge = messge;
        this.eventId = eventId;
    }

    public String getMessge() {
        return messge;
    }

    public String getEventId() {
        return eventId;
    }
}
