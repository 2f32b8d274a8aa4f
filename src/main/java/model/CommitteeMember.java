/*
 * Keeps one committee member's name, email and phone as mutable strings. The empty constructor
 * leaves all three null until the setters fill them.
 */
package model;

/** A member of a committee. */
public class CommitteeMember {
    private String name, email, phone;

    public CommitteeMember() {
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
