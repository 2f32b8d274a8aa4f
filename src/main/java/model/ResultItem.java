/*
 * Adds no state to ScheduleItem. Its constructor forwards all sixteen arguments in the same order,
 * so a ResultItem differs from its parent only by type.
 */
package model;

/** A finished match of the owner's team. */
public class ResultItem extends ScheduleItem {
    public ResultItem(String id, String teams, String date, String time, String scoreBoard, String winnerName, String results, String imageName, String team1, String team2, String text1, String text2, String group, String resultData, String team1ImageUrl, String team2ImageUrl) {
        super(id, teams, date, time, scoreBoard, winnerName, results, imageName, team1, team2, text1, text2, group, resultData, team1ImageUrl, team2ImageUrl);
    }
}
