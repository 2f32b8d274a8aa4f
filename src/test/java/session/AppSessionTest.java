/*
 * Checks that AppSession's getMatchResult reads result data from two places, results stored with
 * insertResult and matches added with addMatch, and that begin and deleteResults each clear only
 * one of them.
 */
package session;

import static org.junit.Assert.assertEquals;

import model.MatchSchedule;
import model.ResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {
    // what the result screens show: the result_data stored for a match id, until it is cleared
    @Test
    public void storedResultIsReadBackUntilCleared() {
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.insertResult(new ResultItem("7", "A vs B", "2023-04-01", "08:00", "", "", "", "", "A", "B", "", "", "G1", "{\"game1\":\"x\"}", "", ""));
        MatchSchedule live = new MatchSchedule();
        live.setId("8");
        live.setResultData("{\"game1\":\"y\"}");
        session.addMatch(live);
        assertEquals("{\"game1\":\"x\"}", session.getMatchResult(7));
        assertEquals("{\"game1\":\"y\"}", session.getMatchResult(8));

        // begin drops the match added with addMatch, so id 8 reads as an empty string, while the
        // stored result for 7 stays.
        session.begin();
        assertEquals("", session.getMatchResult(8));
        assertEquals("{\"game1\":\"x\"}", session.getMatchResult(7));
        // Only deleteResults clears the result stored with insertResult.
        session.deleteResults();
        assertEquals("", session.getMatchResult(7));
    }
}
