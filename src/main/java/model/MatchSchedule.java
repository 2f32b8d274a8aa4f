package model;

/** A match: a live match of the home screen or a current game. */
public class MatchSchedule {
    private String id, teams, date, time, scoreBoard, winnerName, results, imageName, team1Image, team2Image, team1, team2, text1, text2, resultData, liveScoreText, matchStatusText;

    public MatchSchedule() {
    }

    public MatchSchedule(String id, String teams, String date, String time, String scoreBoard, String winnerName, String results, String imageName, String team1Image, String team2Image, String team1, String team2, String text1, String text2, String resultData, String liveScoreText) {
        this.id = id;
        this.teams = teams;
        this.date = date;
        this.time = time;
        this.scoreBoard = scoreBoard;
        this.winnerName = winnerName;
        this.results = results;
        this.imageName = imageName;
        this.team1Image = team1Image;
        this.team2Image = team2Image;
        this.team1 = team1;
        this.team2 = team2;
        this.text1 = text1;
        this.text2 = text2;
        this.resultData = resultData;
        this.liveScoreText = liveScoreText;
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

    public String getResultData() {
        return resultData;
    }

    public String getLiveScoreText() {
        return liveScoreText;
    }

    public String getMatchStatusText() {
        return matchStatusText;
    }

    public String getTeam1Image() {
        return team1Image;
    }

    public String getTeam2Image() {
        return team2Image;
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

    public String getLiveScore() {
        return liveScoreText;
    }

    public String getTeam1ImageUrl() {
        return team1Image;
    }

    public String getTeam2ImageUrl() {
        return team2Image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTeams(String teams) {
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

    public void setResults(String results) {
        this.results = results;
    }

    public void setImageName(String imageName) {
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

    public void setLiveScoreText(String liveScoreText) {
        this.liveScoreText = liveScoreText;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public void setMatchStatusText(String matchStatusText) {
        this.matchStatusText = matchStatusText;
    }

    public void setTeam1ImageUrl(String team1Image) {
        this.team1Image = team1Image;
    }

    public void setTeam2ImageUrl(String team2Image) {
        this.team2Image = team2Image;
    }
}
