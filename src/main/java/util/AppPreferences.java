/*
 * Wraps one private SharedPreferences file and stores almost every value as a string under a fixed
 * key. get supplies a default when a key is absent, and set writes through apply. The current hole
 * is the one int value, and the selected mobiles are kept as JSON array text. A read right after a
 * write sees the new value, because apply updates the in-memory map before the disk write
 * finishes.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** The app's stored values, as strings in SharedPreferences. */
public class AppPreferences {
    /**
     * Fetched once in the constructor, and every accessor goes through it. Instances created with
     * the same context see the same stored values.
     */
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue only when the key is absent, and a stored empty string comes back as
     * is. A key that holds a non-string value makes getString throw ClassCastException.
     */
    private String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * apply returns at once and writes to disk in the background, so a crash right after may lose
     * the value. Each call opens its own editor, so related keys are never saved as one unit.
     */
    private void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setAccessibleMessage(String value) {
        set("AccessibleMessage", value);
    }

    public String getAdminStatus() {
        return get("AdminStatus", "");
    }

    public void setAdminStatus(String value) {
        set("AdminStatus", value);
    }

    /**
     * CaptainLogin and OwnerLogin are separate string flags with empty defaults, so a login that
     * was never set reads as "".
     */
    public String getCaptainLogin() {
        return get("CaptainLogin", "");
    }

    public void setCaptainLogin(String value) {
        set("CaptainLogin", value);
    }

    public String getCommitteeData() {
        return get("CommitteeData", "");
    }

    public void setCommitteeData(String value) {
        set("CommitteeData", value);
    }

    public String getCompanyProfile() {
        return get("CompanyProfile", "");
    }

    public void setCompanyProfile(String value) {
        set("CompanyProfile", value);
    }

    /**
     * CurrentHole is the only int key, and it reads 0 until setCurrentHole is first called.
     */
    public int getCurrentHole() {
        return preferences.getInt("CurrentHole", 0);
    }

    /**
     * Uses its own putInt and apply outside set, because set only stores strings.
     */
    public void setCurrentHole(int hole) {
        preferences.edit().putInt("CurrentHole", hole).apply();
    }

    public String getDeviceId() {
        return get("DeviceId", "");
    }

    public void setDeviceId(String value) {
        set("DeviceId", value);
    }

    public String getDeviceInfo() {
        return get("DeviceInfo", "");
    }

    public void setDeviceInfo(String value) {
        set("DeviceInfo", value);
    }

    public void setDeviceKey(String value) {
        set("DeviceKey", value);
    }

    public String getGameId() {
        return get("GameId", "");
    }

    public void setGameId(String value) {
        set("GameId", value);
    }

    public String getHeaderTitle() {
        return get("HeaderTitle", "");
    }

    public void setHeaderTitle(String value) {
        set("HeaderTitle", value);
    }

    public String getLeaderboardVersion() {
        return get("LeaderboardVersion", "");
    }

    public void setLeaderboardVersion(String value) {
        set("LeaderboardVersion", value);
    }

    public void setLoginInfo(String value) {
        set("LoginInfo", value);
    }

    public String getMatchId() {
        return get("MatchId", "");
    }

    public void setMatchId(String value) {
        set("MatchId", value);
    }

    public String getMemberId() {
        return get("MemberId", "");
    }

    public void setMemberId(String value) {
        set("MemberId", value);
    }

    public String getMemberName() {
        return get("MemberName", "");
    }

    public void setMemberName(String value) {
        set("MemberName", value);
    }

    public void setMemberType(String value) {
        set("MemberType", value);
    }

    public String getOwnerLogin() {
        return get("OwnerLogin", "");
    }

    public void setOwnerLogin(String value) {
        set("OwnerLogin", value);
    }

    public String getParticipantList() {
        return get("ParticipantList", "");
    }

    public void setParticipantList(String value) {
        set("ParticipantList", value);
    }

    public String getPassword() {
        return get("Password", "");
    }

    public void setPassword(String value) {
        set("Password", value);
    }

    public String getRatePrompted() {
        return get("RatePrompted", "");
    }

    public void setRatePrompted(String value) {
        set("RatePrompted", value);
    }

    public void setRegKey(String value) {
        set("RegKey", value);
    }

    public void setSelectedTeamData(String value) {
        set("SelectedTeamData", value);
    }

    public String getResultType() {
        return get("ResultType", "");
    }

    public void setResultType(String value) {
        set("ResultType", value);
    }

    /**
     * ServerVersion and StoredVersion are separate keys, so the version last seen from the server
     * and the one kept locally can change independently and be compared.
     */
    public String getServerVersion() {
        return get("ServerVersion", "");
    }

    public void setServerVersion(String value) {
        set("ServerVersion", value);
    }

    public String getSponsorName() {
        return get("SponsorName", "");
    }

    public void setSponsorName(String value) {
        set("SponsorName", value);
    }

    public String getStoredVersion() {
        return get("StoredVersion", "");
    }

    public void setStoredVersion(String value) {
        set("StoredVersion", value);
    }

    public String getTeamData() {
        return get("TeamData", "");
    }

    public void setTeamData(String value) {
        set("TeamData", value);
    }

    public String getTeamId() {
        return get("TeamId", "");
    }

    public void setTeamId(String value) {
        set("TeamId", value);
    }

    public String getTeamImage() {
        return get("TeamImage", "");
    }

    public void setTeamImage(String value) {
        set("TeamImage", value);
    }

    public String getTeamName() {
        return get("TeamName", "");
    }

    public void setTeamName(String value) {
        set("TeamName", value);
    }

    public void setTodayMatch(String value) {
        set("TodayMatch", value);
    }

    public String getUsername() {
        return get("Username", "");
    }

    public void setUsername(String value) {
        set("Username", value);
    }

    public String getWebsite() {
        return get("Website", "");
    }

    public void setWebsite(String value) {
        set("Website", value);
    }

    /**
     * FirstLaunch, FirstRun and ShowcaseFlag default to "true", so a fresh install reads them as
     * true until the app stores another value.
     */
    public String getFirstLaunch() {
        return get("FirstLaunch", "true");
    }

    public void setFirstLaunch(String value) {
        set("FirstLaunch", value);
    }

    public String getFirstRun() {
        return get("FirstRun", "true");
    }

    public void setFirstRun(String value) {
        set("FirstRun", value);
    }

    public String getShowcaseFlag() {
        return get("ShowcaseFlag", "true");
    }

    public void setShowcaseFlag(String value) {
        set("ShowcaseFlag", value);
    }

    /**
     * These id and count keys default to "0" rather than "", so a caller that parses them as
     * numbers gets 0 before anything is stored instead of a parse failure.
     */
    public String getTournamentId() {
        return get("TournamentId", "0");
    }

    public String getSeasonId() {
        return get("SeasonId", "0");
    }

    public String getPrimaryId() {
        return get("PrimaryId", "0");
    }

    public String getSecondaryId() {
        return get("SecondaryId", "0");
    }

    public String getMaxResults() {
        return get("MaxResults", "0");
    }

    public String getParticipantId() {
        return get("ParticipantId", "0");
    }

    public void setParticipantId(String value) {
        set("ParticipantId", value);
    }

    /**
     * Screen height and width are saved as strings and must be parsed before use.
     */
    public String getScreenHeight() {
        return get("ScreenHeight", "0");
    }

    public void setScreenHeight(String value) {
        set("ScreenHeight", value);
    }

    public String getScreenWidth() {
        return get("ScreenWidth", "0");
    }

    public void setScreenWidth(String value) {
        set("ScreenWidth", value);
    }

    public String getFirebaseToken() {
        return get("FirebaseToken", "");
    }

    public void setFirebaseToken(String value) {
        set("FirebaseToken", value);
    }

    /**
     * The stored key is OwnTeamId, not MyTeamId; renaming it would lose the value already saved on
     * installed devices.
     */
    public String getMyTeamId() {
        return get("OwnTeamId", "");
    }

    public void setMyTeamId(String value) {
        set("OwnTeamId", value);
    }

    /**
     * As with getMyTeamId, the key differs from the method name: the status mode is stored under
     * Status.
     */
    public String getStatusMode() {
        return get("Status", "");
    }

    public void setStatusMode(String value) {
        set("Status", value);
    }

    /**
     * The server and local data versions use separate keys, ServerDataVersion and
     * LocalDataVersion, so the two can be set apart and compared.
     */
    public String getDataVersion() {
        return get("ServerDataVersion", "");
    }

    public void setDataVersion(String value) {
        set("ServerDataVersion", value);
    }

    public String getLocalDataVersion() {
        return get("LocalDataVersion", "");
    }

    public void setLocalDataVersion(String value) {
        set("LocalDataVersion", value);
    }

    // the mobile numbers that the team-member checkboxes select, in the order they were checked
    public void saveSelectedMobiles(ArrayList mobiles) {
        set("SelectedMobiles", new JSONArray(mobiles).toString());
    }

    /**
     * Parses the stored JSON array text back into strings, with "[]" as the default so an absent
     * key gives an empty list. If parsing fails, the error is printed and the list keeps whatever
     * was read before the failure, so it is never null.
     */
    public ArrayList<String> getSelectedMobiles() {
        ArrayList<String> mobiles = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(get("SelectedMobiles", "[]"));
            for (int i = 0; i < array.length(); i++) {
                // JSONArray.getString coerces numbers to their text, so mobiles saved as numbers
                // come back as strings.
                mobiles.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mobiles;
    }

    /**
     * Removes the key rather than storing "[]"; getSelectedMobiles treats the two alike and
     * returns an empty list.
     */
    public void clearSelectedMobiles() {
        preferences.edit().remove("SelectedMobiles").apply();
    }
}
