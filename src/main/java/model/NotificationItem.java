/*
 * Holds one notification's title, message and two date-time strings, which the setters fill after
 * the empty constructor. A field that is never set stays null.
 */
package model;

/** A notification of the league. */
public class NotificationItem {
    private String id, dateTimeText, dateTime, message, title;

    public NotificationItem() {
    }

    /**
     * Of the two date fields, only dateTimeText is read back here; dateTime is kept separately as
     * setDateTime received it.
     */
    public String getDateTimeText() {
        return dateTimeText;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDateTimeText(String dateTimeText) {
        this.dateTimeText = dateTimeText;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
