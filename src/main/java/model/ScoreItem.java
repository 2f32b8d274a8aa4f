/*
 * Holds one score-card entry as strings. The same class carries either a player's points on a
 * hole, a hole's two winning statuses, or its pace of play, so for any one use most fields stay
 * null. Everything comes in through setters after the empty constructor, and nothing is parsed or
 * checked.
 */
package model;

/** A player's points on one hole, or a hole's winning statuses, or its pace of play. */
public class ScoreItem {
    /**
     * Points, scores, par, stroke and hole number are all strings, so a caller that sums or
     * compares them must parse them first.
     */
    private String teamName, resultText, opponentTeamName, participantId, participantName, points, netScore, strokeHole, opponentTeamId, myTeamId, myWinningStatus, opponentWinningStatus, paceOfPlayText, par, stroke, holeNumber, netPoints;

    public ScoreItem() {
    }

    public String getTeamName() {
        return teamName;
    }

    public String getResultText() {
        return resultText;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getParticipantName() {
        return participantName;
    }

    public String getPoints() {
        return points;
    }

    public String getNetScore() {
        return netScore;
    }

    public String getStrokeHole() {
        return strokeHole;
    }

    /**
     * The opponent can be recorded by id here and by name through setOpponentTeamName, and the two
     * are set independently.
     */
    public String getOpponentTeamId() {
        return opponentTeamId;
    }

    public String getMyWinningStatus() {
        return myWinningStatus;
    }

    public String getOpponentWinningStatus() {
        return opponentWinningStatus;
    }

    public String getPaceOfPlayText() {
        return paceOfPlayText;
    }

    public String getPar() {
        return par;
    }

    public String getStroke() {
        return stroke;
    }

    public String getHoleNumber() {
        return holeNumber;
    }

    public String getNetPoints() {
        return netPoints;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public void setOpponentTeamName(String opponentTeamName) {
        this.opponentTeamName = opponentTeamName;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setNetScore(String netScore) {
        this.netScore = netScore;
    }

    public void setStrokeHole(String strokeHole) {
        this.strokeHole = strokeHole;
    }

    public void setOpponentTeamId(String opponentTeamId) {
        this.opponentTeamId = opponentTeamId;
    }

    public void setMyTeamId(String myTeamId) {
        this.myTeamId = myTeamId;
    }

    public void setMyWinningStatus(String myWinningStatus) {
        this.myWinningStatus = myWinningStatus;
    }

    public void setOpponentWinningStatus(String opponentWinningStatus) {
        this.opponentWinningStatus = opponentWinningStatus;
    }

    public void setPaceOfPlayText(String paceOfPlayText) {
        this.paceOfPlayText = paceOfPlayText;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }
}
