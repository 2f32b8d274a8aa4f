/*
 * Extends the shared match record with two live-score strings. The long constructor forwards the
 * match fields to ScheduleItem, while the empty constructor leaves everything null for the
 * setters.
 */
package model;

/** A live match of the home screen or a current game: a match row with its live score. */
public class MatchSchedule extends ScheduleItem {
    private String liveScoreText, matchStatusText;

    public MatchSchedule() {
    }

    public MatchSchedule(String id, String teams, String date, String time, String scoreBoard, String winnerName, String results, String imageName, String team1Image, String team2Image, String team1, String team2, String text1, String text2, String resultData, String liveScoreText) {
        // Passes an empty group and moves both team image arguments to the end, the order
        // ScheduleItem expects. The match status text is not set here, so it stays null until
        // setMatchStatusText is called.
        super(id, teams, date, time, scoreBoard, winnerName, results, imageName, team1, team2, text1, text2, "", resultData, team1Image, team2Image);
        this.liveScoreText = liveScoreText;
    }

    public String getLiveScoreText() {
        return liveScoreText;
    }

    public String getMatchStatusText() {
        return matchStatusText;
    }

    public void setLiveScoreText(String liveScoreText) {
        this.liveScoreText = liveScoreText;
    }

    public void setMatchStatusText(String matchStatusText) {
        this.matchStatusText = matchStatusText;
    }
}
