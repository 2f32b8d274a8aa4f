/*
 * Backs the home screen menu grid with a list of OwnerMember items. getView inflates a fresh
 * list_menu cell for every position and hands it to bindView, which fills the icon, title and code
 * from that item. The inflater is fetched from the system service in the constructor, so an
 * adapter must exist before any cell is drawn.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenia.DGCL2023.R;

import java.util.ArrayList;

import util.OwnerMember;

/**
 * Grid adapter for the home screen menu. Each cell shows the item's icon and title and keeps its
 * code in a hidden TextView (tv_item_code) that the grid's click handler reads.
 */
public class MenuAdapter extends BaseAdapter {

    Context context;
    private static LayoutInflater inflater = null;
    ArrayList items;
    Typeface regularFont;

    public MenuAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        MenuAdapter.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        regularFont = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/regular.ttf");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused, so each bind
        // starts from the layout's defaults.
        View vi = inflater.inflate(R.layout.list_menu, parent, false);
        // The list is raw, so the element is cast here. An element that is not an OwnerMember
        // throws ClassCastException.
        bindView(vi, (OwnerMember) items.get(position));
        return vi;
    }

    public void bindView(View vi, OwnerMember item) {
        ImageView ivIcon = (ImageView) vi.findViewById(R.id.iv_item_icon);
        ivIcon.setImageResource(item.getIcon());

        TextView tvTitle = (TextView) vi.findViewById(R.id.tv_item_title);
        tvTitle.setText(item.getTitle());
        tvTitle.setTypeface(regularFont);

        TextView tvCode = (TextView) vi.findViewById(R.id.tv_item_code);
        tvCode.setText(item.getCode());
    }
}
