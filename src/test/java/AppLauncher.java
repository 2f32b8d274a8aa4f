/*
 * Robolectric test that starts the splash activity and waits until it queues an intent for another
 * activity. It builds that activity from the intent's class name, waits for its loads, then walks
 * its view tree printing visible non-empty texts. Finally it renders the decor view into a PNG.
 * Native graphics mode is needed so that drawing produces real pixels.
 */
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenia.kgl_2020.LeagueStandIn;
import com.prirenia.kgl_2020.activity.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host: opens the launcher activity, lets the splash pass, then prints the texts of the
 * screen it reaches and saves a picture of it (target/home.png). Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts its successor asynchronously, so the main looper is idled until an
        // intent is queued; peek leaves that intent in place for the get below.
        LeagueStandIn.await(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        // forName is static and resolves the class the splash's intent named, which is then built
        // and set up as a fresh activity.
        Activity home = Robolectric.buildActivity(Activity.class.forName(
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName())
                .asSubclass(Activity.class)).setup().get();
        // The fixed sleep gives background loads time to finish; the await with a condition that
        // is always true then idles the main looper once, so their posted results are applied
        // before the views are read.
        Thread.sleep(2000);
        LeagueStandIn.await(() -> true);
        View screen = home.getWindow().getDecorView();
        printTexts(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
    }

    private static void printTexts(View view) {
        // Buttons are TextViews too, so their labels print; children of hidden groups are still
        // visited, but isShown filters them out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
