// Stand-in for the MaterialShowcaseView library, which no registry here serves: an overlay on the activity with a text about a view and a dismiss button.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    /**
     * In this stub the target is stored but never drawn, so the whole screen is dimmed, while the
     * library cuts a highlight around the target.
     */
    View target;
    final TextView contentText;
    final Button dismissButton;

    public MaterialShowcaseView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        setClickable(true);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        contentText = new TextView(activity);
        contentText.setTextColor(Color.WHITE);
        contentText.setTextSize(18);
        dismissButton = new Button(activity);
        box.addView(contentText);
        box.addView(dismissButton);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissText(String text) {
            view.dismissButton.setText(text);
            return this;
        }

        /**
         * This does nothing in the stub; in the library it makes the highlight a rectangle instead
         * of a circle.
         */
        public Builder withRectangleShape() {
            return this;
        }

        public Builder setContentText(String text) {
            view.contentText.setText(text);
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
