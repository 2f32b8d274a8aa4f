/*
 * Supplies a GridView with one TextView cell per string in the array, so position i shows
 * numbers[i]. The font is loaded once in the constructor and reused for every cell. getView styles
 * a cell only when it creates it, and a recycled cell keeps that styling and only gets its text
 * replaced.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * GridView adapter for the hole picker of the score card: one centred number per cell.
 */
public class GridAdapter extends BaseAdapter {

    Context context;
    String[] numbers;
    Typeface regularFont;

    public GridAdapter(Context context, String[] numbers) {
        this.context = context;
        this.numbers = numbers;
        // Loading the typeface once here keeps getView from reading the font asset for every cell.
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
    }

    @Override
    public int getCount() {
        return numbers.length;
    }

    @Override
    public Object getItem(int position) {
        return numbers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A null convertView means there is no recycled cell, so a new TextView is built and
        // styled. Otherwise the recycled view is a TextView already styled by this branch, so the
        // cast below holds.
        if (convertView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 24, 0, 24);
            textView.setTextSize(18);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(regularFont);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(numbers[position]);
        return textView;
    }
}
