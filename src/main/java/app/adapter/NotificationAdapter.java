/*
 * Binds NotificationItem entries to list_notification_item rows and reuses convertView when the
 * ListView offers one. Each row shows its title in the bold font and its date text and message in
 * the regular font.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.DGCL2023.R;

import java.util.ArrayList;

import model.NotificationItem;

/**
 * List adapter for notifications: title, date text and message.
 */
public class NotificationAdapter extends BaseAdapter {

    Context context;
    ArrayList notifications;
    Typeface regularFont, boldFont;

    public NotificationAdapter(Context context, ArrayList notifications) {
        this.context = context;
        this.notifications = notifications;
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        // Both typefaces are created once here instead of reading the font assets for every row.
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public NotificationItem getItem(int position) {
        // The list is raw, so each element is cast. Any element of another type throws
        // ClassCastException.
        return (NotificationItem) notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_notification_item, parent, false);
        }
        // All three fields are set on every call, so a recycled row shows only this item's values.
        NotificationItem item = getItem(position);

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
        txtTitle.setTypeface(boldFont);
        txtTitle.setText(item.getTitle());

        TextView txtDate = (TextView) convertView.findViewById(R.id.txt_date);
        txtDate.setTypeface(regularFont);
        txtDate.setText(item.getDateTimeText());

        TextView txtMessage = (TextView) convertView.findViewById(R.id.txt_message);
        txtMessage.setTypeface(regularFont);
        txtMessage.setText(item.getMessage());

        return convertView;
    }
}
