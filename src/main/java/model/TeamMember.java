/*
 * Holds a team member's name, id, image, mobile number and played-matches count, all as strings.
 * Only the mobile can change after construction.
 */
package model;

/** A member of the owner's team. */
public class TeamMember {
    private String image, mobile, memberId, name, playedMatches;

    public TeamMember(String teamName, String handicap, String playedMatches, String image, String mobile, String memberId, String extra1, String extra2, String name, String playedText, String rank, String colour) {
        this.playedMatches = playedMatches;
        this.image = image;
        this.mobile = mobile;
        this.memberId = memberId;
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * setMobile is the one setter, so the mobile number is the only field that can differ from
     * what the constructor received.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getPlayedMatches() {
        return playedMatches;
    }
}
