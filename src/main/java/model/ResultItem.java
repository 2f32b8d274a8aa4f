package model;

/** A finished match of the owner's team. */
public class ResultItem {
    private String id, teams, date, time, scoreBoard, winnerName, results, imageName, team1, team2, text1, text2, group, resultData, team1ImageUrl, team2ImageUrl;

    public ResultItem(String id, String teams, String date, String time, String scoreBoard, String winnerName, String results, String imageName, String team1, String team2, String text1, String text2, String group, String resultData, String team1ImageUrl, String team2ImageUrl) {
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

    public String getResultData() {
        return resultData;
    }

    public String getTeam1ImageUrl() {
        return team1ImageUrl;
    }

    public String getTeam2ImageUrl() {
        return team2ImageUrl;
    }

    public String getTeam() {
        return teams;
    }

    public String getImage() {
        return imageName;
    }

    public String getResult() {
        return results;
    }
}
