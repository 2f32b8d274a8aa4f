/*
 * Opens the Play Along page by setting the shared link and title on AppUtils and then handing
 * creation to WebViewActivity.
 */
package playalong;

import android.os.Bundle;

import com.prirenia.kgl_2020.activity.WebViewActivity;
import util.AppUtils;

/**
 * Play Along page of the league site, shown in the WebViewActivity screen.
 */
public class PlayAlongActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both statics are set before super.onCreate, so they are already in place when the
        // parent's creation runs.
        AppUtils.link = "http://api.league.example/league2023/about_details/play_along.php";
        AppUtils.title = "Play Along";
        super.onCreate(savedInstanceState);
    }
}
