/*
 * Holds one participant's id, team, name, team image, handicap and group, all fixed at
 * construction because there are no setters.
 */
package model;

/** A participant of the league. */
public class MemberInfo {
    private String id, team, participantName, teamImage, handicap, groupName;

    public MemberInfo(String id, String team, String participantName, String teamImage, String handicap, String groupName) {
        this.id = id;
        this.team = team;
        this.participantName = participantName;
        this.teamImage = teamImage;
        this.handicap = handicap;
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    public String getTeam() {
        return team;
    }

    public String getParticipantName() {
        return participantName;
    }

    public String getTeamImage() {
        return teamImage;
    }

    /**
     * The handicap stays a string, so a caller that needs a number must parse it and handle text
     * that is not numeric.
     */
    public String getHandicap() {
        return handicap;
    }
}
