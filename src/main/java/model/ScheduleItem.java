/*
 * Holds every field of one league match as a string, with no parsing or checks. MatchSchedule and
 * ResultItem build it through the sixteen-argument constructor, while the empty constructor lets
 * callers fill fields one by one through setters. The resultData string carries the match's games,
 * and AppSession stores it per match id.
 */
package model;

/** A match of the league: its teams, time, result and games (result_data). */
public class ScheduleItem {
    /**
     * Any of these may be null: the empty constructor sets none, and neither constructor sets
     * buttonStatus, team1Id or team2Id, which only their setters fill.
     */
    private String id, teams, date, time, scoreBoard, winnerName, results, imageName, team1, team2, text1, text2, group, buttonStatus, resultData, team1Id, team2Id, team1ImageUrl, team2ImageUrl;

    public ScheduleItem() {
    }

    /**
     * Argument order matters: group follows text2, and resultData comes before the two image URLs.
     * Positional callers must keep this exact order, because swapped strings still compile;
     * MatchSchedule passes an empty group here.
     */
    public ScheduleItem(String id, String teams, String date, String time, String scoreBoard, String winnerName, String results, String imageName, String team1, String team2, String text1, String text2, String group, String resultData, String team1ImageUrl, String team2ImageUrl) {
        this.id = id;
        this.teams = teams;
        this.date = date;
        this.time = time;
        this.scoreBoard = scoreBoard;
        this.winnerName = winnerName;
        this.results = results;
        this.imageName = imageName;
        this.team1 = team1;
        this.team2 = team2;
        this.text1 = text1;
        this.text2 = text2;
        this.group = group;
        this.resultData = resultData;
        this.team1ImageUrl = team1ImageUrl;
        this.team2ImageUrl = team2ImageUrl;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getScoreBoard() {
        return scoreBoard;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getGroup() {
        return group;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    public String getResultData() {
        return resultData;
    }

    public String getTeam1Id() {
        return team1Id;
    }

    public String getTeam2Id() {
        return team2Id;
    }

    public String getTeam1ImageUrl() {
        return team1ImageUrl;
    }

    public String getTeam2ImageUrl() {
        return team2ImageUrl;
    }

    /**
     * getTeam and setTeam read and write the teams field, which is the combined teams string and
     * not team1 or team2.
     */
    public String getTeam() {
        return teams;
    }

    /**
     * getImage and setImage map to imageName, which is separate from the two team image URLs.
     */
    public String getImage() {
        return imageName;
    }

    /**
     * getResult and setResult map to results, which is kept apart from winnerName and scoreBoard.
     */
    public String getResult() {
        return results;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTeam(String teams) {
        this.teams = teams;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setScoreBoard(String scoreBoard) {
        this.scoreBoard = scoreBoard;
    }

    public void setWinnerName(String winnerName) {
        this.winnerName = winnerName;
    }

    public void setResult(String results) {
        this.results = results;
    }

    public void setImage(String imageName) {
        this.imageName = imageName;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * This setter is the only way to give buttonStatus a value, so a match built by either
     * constructor has a null status until it is called.
     */
    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public void setTeam1Id(String team1Id) {
        this.team1Id = team1Id;
    }

    public void setTeam2Id(String team2Id) {
        this.team2Id = team2Id;
    }

    public void setTeam1ImageUrl(String team1ImageUrl) {
        this.team1ImageUrl = team1ImageUrl;
    }

    public void setTeam2ImageUrl(String team2ImageUrl) {
        this.team2ImageUrl = team2ImageUrl;
    }
}
