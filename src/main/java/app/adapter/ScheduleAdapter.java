/*
 * Renders match schedule entries as rows showing the day, month abbreviation and year split from
 * the entry's date, plus the time, both team names and a live-score line. Tapping a row opens
 * ResultDetails. The constructor reads the saved screen size and loads three asset fonts. getView
 * inflates a fresh row on each call and hands it to populateRow, which fills the row and sizes its
 * height and paddings from that screen size.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.MatchSchedule;
import util.AppPreferences;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.activity.ResultDetails;

import java.text.ParseException;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	private List matches;
	Typeface regularFont, lightFont, boldFont;
	public int screenHeight;
	public int screenWidth;
	AppPreferences prefs;

	public ScheduleAdapter(Context context, List matches) {
		this.context = context;
		this.matches = matches;
		prefs = new AppPreferences(context);
		// Both saved sizes must parse as integers, or the constructor throws
		// NumberFormatException.
		screenHeight = Integer.parseInt(prefs.getScreenHeight());
		screenWidth = Integer.parseInt(prefs.getScreenWidth());

		regularFont = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/regular.ttf");
		lightFont = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/light.ttf");
		boldFont = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/bold.ttf");

	}

	@Override
	public int getCount() {
		return matches.size();
	}

	@Override
	public MatchSchedule getItem(int i) {
		// Unlike getItemId, this returns the element itself, cast to MatchSchedule.
		return (MatchSchedule) matches.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The passed-in view is replaced by a new inflation, so no row is recycled. With
		// attachToRoot false, the parent resolves the layout params without adding the row.
		view = inflater.inflate(R.layout.list_schedule, parent, false);
		try {
			populateRow(i, view);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return view;
	}

	public void populateRow(final int position, View view) throws ParseException {

		LinearLayout rootChild = (LinearLayout) view.findViewById(R.id.ll_rootChild);
		ViewGroup.LayoutParams rowParams = rootChild.getLayoutParams();
		// Row height is 15 percent of the screen height: 1920 gives 288 px.
		rowParams.height = screenHeight * 15 / 100;

		// The date is expected as year-month-day.
		String sDate = ((MatchSchedule) matches.get(position)).getDate();
		// A date with three hyphen-separated parts yields year, month and day in that order. Fewer
		// than three parts throws ArrayIndexOutOfBoundsException. The day string keeps any leading
		// zero when shown.
		String[] separated = sDate.split("-");
		String year = separated[0];
		String month = separated[1];
		String day = separated[2];

		// Integer.parseInt accepts a zero-padded month, so "04" becomes 4 and then "APR".
		int iMonth = Integer.parseInt(month);
		String sMonth = monthAbbreviation(iMonth);


		TextView txtDay = (TextView) view.findViewById(R.id.txt_day);
		txtDay.setTypeface(boldFont);
		txtDay.setText(day);
		// Top padding is 1.85 percent of the screen height, truncated by the cast: 1920 * 1.85 /
		// 100 = 35.52, giving 35 px.
		txtDay.setPadding(0, (int) ((screenHeight * 1.85) / 100), 0, 0);

		TextView txtDate = (TextView) view.findViewById(R.id.txt_date);
		txtDate.setTypeface(regularFont);
		txtDate.setText(sMonth + '\n' + year);
		// Left padding is 0.85 percent of the screen width: 1080 gives 9.18, truncated to 9 px.
		txtDate.setPadding((int) ((screenWidth * 0.85) / 100), 0, 0, 0);

		TextView txtTime = (TextView) view.findViewById(R.id.txt_time);
		txtTime.setTypeface(regularFont);
		txtTime.setText(((MatchSchedule) matches.get(position)).getTime());

		TextView txtVS = (TextView) view.findViewById(R.id.txt_vs);
		txtVS.setTypeface(regularFont);

		TextView txtTeam = (TextView) view.findViewById(R.id.txt_team);
		txtTeam.setTypeface(regularFont);

		TextView txtTeam2 = (TextView) view.findViewById(R.id.txt_team2);
		txtTeam2.setTypeface(regularFont);

		TextView txtliveScore = (TextView) view.findViewById(R.id.live_score_txt);
		txtliveScore.setTypeface(regularFont);

		String team1 = ((MatchSchedule) matches.get(position)).getTeam1();
		String team2 = ((MatchSchedule) matches.get(position)).getTeam2();

		txtTeam.setText(team1);
		txtTeam2.setText(team2);
		txtliveScore.setText(((MatchSchedule) matches.get(position)).getLiveScoreText());


		// The listener captures position and reads the list only when clicked, so it sends
		// whatever entry occupies that index at that moment.
		rootChild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ResultDetails.class);
				Bundle bundle = new Bundle();

				// Each field goes under a fixed string key, including the upper-case "ID". The
				// started activity sees only what is stored under these exact keys.
				bundle.putString("time", ((MatchSchedule) matches.get(position)).getTime());
				bundle.putString("date", ((MatchSchedule) matches.get(position)).getDate());
				bundle.putString("team", ((MatchSchedule) matches.get(position)).getTeam());
				bundle.putString("image", ((MatchSchedule) matches.get(position)).getImage());
				bundle.putString("team1_image_url", ((MatchSchedule) matches.get(position)).getTeam1ImageUrl());
				bundle.putString("team2_image_url", ((MatchSchedule) matches.get(position)).getTeam2ImageUrl());
				bundle.putString("winner_name", ((MatchSchedule) matches.get(position)).getWinnerName());
				bundle.putString("score_board", ((MatchSchedule) matches.get(position)).getScoreBoard());
				bundle.putString("result", ((MatchSchedule) matches.get(position)).getResult());
				bundle.putString("team1", ((MatchSchedule) matches.get(position)).getTeam1());
				bundle.putString("team2", ((MatchSchedule) matches.get(position)).getTeam2());
				bundle.putString("text1", ((MatchSchedule) matches.get(position)).getText1());
				bundle.putString("text2", ((MatchSchedule) matches.get(position)).getText2());
				bundle.putString("ID", ((MatchSchedule) matches.get(position)).getId());
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});


	}

	/**
	 * Maps 1 to JAN through 12 to DEC. There is no default case, so any other number, such as 0 or
	 * 13, yields an empty string.
	 */
	public static String monthAbbreviation(int i) {
		String month = "";
		switch (i) {
			case 1:
				month = "JAN";
				break;
			case 2:
				month = "FEB";
				break;
			case 3:
				month = "MAR";
				break;
			case 4:
				month = "APR";
				break;
			case 5:
				month = "MAY";
				break;
			case 6:
				month = "JUN";
				break;
			case 7:
				month = "JUL";
				break;
			case 8:
				month = "AUG";
				break;
			case 9:
				month = "SEP";
				break;
			case 10:
				month = "OCT";
				break;
			case 11:
				month = "NOV";
				break;
			case 12:
				month = "DEC";
				break;
		}
		return month;
	}

}
