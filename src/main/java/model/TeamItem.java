/*
 * Holds one team's id, name, captain, image, popup image link and teamData string, each set
 * through its setter after the empty constructor. Any field that is not set stays null.
 */
package model;

/** A team of the league. */
public class TeamItem {
    private String id, name, captain, image, popupImageLink, teamData;

    public TeamItem() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCaptain() {
        return captain;
    }

    public String getImage() {
        return image;
    }

    public String getPopupImageLink() {
        return popupImageLink;
    }

    public String getTeamData() {
        return teamData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPopupImageLink(String popupImageLink) {
        this.popupImageLink = popupImageLink;
    }

    /**
     * teamData is kept exactly as given, with no parsing, so its format is up to whoever sets and
     * reads it.
     */
    public void setTeamData(String teamData) {
        this.teamData = teamData;
    }
}
