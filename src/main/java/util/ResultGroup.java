/*
 * A mutable id and title pair with no checks; both stay null until they are set.
 */
package util;

/** A game group of a match result: its title, and the id that keys its rows. */
public class ResultGroup {
    private String id, title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
