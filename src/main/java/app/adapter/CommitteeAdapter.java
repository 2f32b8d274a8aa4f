/*
 * Turns a list of committee members into list rows showing each member's name and email in the
 * regular font, plus a phone icon that starts a tel: intent. The constructor loads two asset fonts
 * and reads the screen size saved in preferences. getView inflates a fresh row on every call and
 * sets its height from that saved size.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.CommitteeMember;
import util.AppPreferences;

import com.prirenia.DGCL2023.R;

import java.util.List;

public class CommitteeAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater = null;
	List members;
	Typeface regularFont, lightFont;
	AppPreferences prefs;
	public int screenHeight;
	public int screenWidth;

	public CommitteeAdapter(Context context,List members) {
		this.members=members;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		regularFont = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/regular.ttf");
		lightFont = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/light.ttf");

		prefs = new AppPreferences(this.context);
		// The saved screen sizes are strings. Integer.parseInt throws NumberFormatException if
		// either one is not a plain integer, and then construction fails.
		screenHeight = Integer.parseInt(prefs.getScreenHeight());
		screenWidth = Integer.parseInt(prefs.getScreenWidth());
	}

	@Override
	public int getCount() {
		return members.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the member, so callers that need the member index the
		// list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = inflater.inflate(R.layout.list_committee, null);

		LinearLayout layoutHeaderSlide = (LinearLayout) vi
				.findViewById(R.id.ll_rootChild);
		ViewGroup.LayoutParams slideHeader = layoutHeaderSlide
				.getLayoutParams();
		// Row height is 12 percent of the saved screen height, using integer division: 1920 gives
		// 23040 / 100 = 230 px.
		slideHeader.height = (screenHeight * 12) / 100;

		TextView txtName = (TextView) vi.findViewById(R.id.txt_name);
		txtName.setText(((CommitteeMember) members.get(position)).getName());
		txtName.setTypeface(regularFont);

		TextView txtEmail = (TextView) vi.findViewById(R.id.txt_email);
		txtEmail.setText(((CommitteeMember) members.get(position)).getEmail());
		txtEmail.setTypeface(regularFont);

		final ImageView txtPhone = (ImageView) vi.findViewById(R.id.txt_phone);
		txtPhone.setVisibility(View.VISIBLE);

		// An empty phone string hides the icon. A null phone would throw NullPointerException
		// here.
		if (((CommitteeMember) members.get(position)).getPhone().equalsIgnoreCase("")){
			txtPhone.setVisibility(View.GONE);
		}

		txtPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The member is looked up again at click time, using the captured position.
				Uri uri = Uri.parse("tel:" + ((CommitteeMember) members.get(position)).getPhone());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		});

		return vi;
	}

}
