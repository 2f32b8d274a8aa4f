/*
 * Stores each match's result_data in one SQLite table keyed by match id, with a kind column that
 * tells current matches from results. addMatch and insertResult replace any row with the same id,
 * while begin and deleteResults each clear only their own kind. The lookups go by id alone,
 * whatever the kind.
 */
package session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.MatchSchedule;
import model.ResultItem;

/**
 * The matches that the app has loaded: the current matches of the live score and current games,
 * and the owner's results, each with the result_data JSON that the result screen shows.
 */
public class AppSession extends SQLiteOpenHelper {
    private static final String MATCH = "match";
    private static final String RESULT = "result";

    public AppSession(Context context) {
        super(context, "app_session.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key across both kinds, so a match and a result with the same id share
        // one row, and the later write replaces both its kind and its data.
        db.execSQL("CREATE TABLE match_result (id INTEGER PRIMARY KEY, kind TEXT, result_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // clears the current matches
    public void begin() {
        getWritableDatabase().delete("match_result", "kind = ?", new String[]{MATCH});
    }

    public void addMatch(MatchSchedule match) {
        store(match.getId(), MATCH, match.getResultData());
    }

    public void insertResult(ResultItem result) {
        store(result.getId(), RESULT, result.getResultData());
    }

    public void deleteResults() {
        getWritableDatabase().delete("match_result", "kind = ?", new String[]{RESULT});
    }

    /**
     * Returns "" when no row has the id, so a caller cannot tell a missing match from a stored
     * empty result_data.
     */
    public String getMatchResult(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT result_data FROM match_result WHERE id = ?", new String[]{String.valueOf(id)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Challenge and final-round results are looked up exactly like any other match: by id, in the
     * same table.
     */
    public String getChallengeResult(int id) {
        return getMatchResult(id);
    }

    public String getFinalRoundResult(int id) {
        return getMatchResult(id);
    }

    private void store(String id, String kind, String resultData) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("kind", kind);
        values.put("result_data", resultData);
        getWritableDatabase().insertWithOnConflict("match_result", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
