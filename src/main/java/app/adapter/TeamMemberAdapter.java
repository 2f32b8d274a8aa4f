/*
 * Backs a RecyclerView of team members. Each row shows a name, member id, played-match count,
 * profile image, and a mobile number that is either displayed or edited in place. Tapping the
 * number text opens the edit field. Pressing Enter or Done validates the number, shows a blocking
 * progress dialog and posts it through the hosting MyTeamActivity's Volley queue; a successful
 * reply stores the number on the member and restores the text view. Checkbox clicks add or remove
 * the shown number in a shared list saved to preferences, and the call and message icons start
 * dialer and SMS intents.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import model.TeamMember;
import util.AppPreferences;
import util.AppUtils;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.activity.MemberDetailsActivity;
import com.prirenia.kgl_2020.activity.MyTeamActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TeamMemberAdapter extends RecyclerView.Adapter {

	public int screenHeight;
	public int screenWidth;
	private LayoutInflater inflater = null;
	private List members;
	Typeface regularFont, lightFont;
	AppPreferences prefs;
	/**
	 * Set by showProgress and cleared by dismissProgress. Only the latest dialog is tracked, so a
	 * second showProgress before dismissal replaces the reference.
	 */
	ProgressDialog progressDialog;
	Context context;
	/**
	 * Holds the number of the row whose checkbox was clicked last.
	 */
	String lastMobile;
	/**
	 * A checked box adds its number to this list and an unchecked one removes it; the whole list is
	 * saved each time.
	 */
	ArrayList mobileNumbers = new ArrayList();

	/**
	 * Takes a MyTeamActivity because updateMobileNumber casts the context back to it to reach its
	 * requestQueue.
	 */
	public TeamMemberAdapter(MyTeamActivity context, List members) {
		this.members = members;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		regularFont = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/regular.ttf");
		lightFont = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/light.ttf");

		prefs = new AppPreferences(this.context);
		// The saved screen sizes are strings and must parse as integers, or construction throws
		// NumberFormatException.
		screenHeight = Integer.parseInt(prefs.getScreenHeight());
		screenWidth = Integer.parseInt(prefs.getScreenWidth());
	}


	/**
	 * Looks up every row view once per inflation, so binding only sets values and listeners.
	 */
	public class MemberViewHolder extends RecyclerView.ViewHolder {

		public TextView nameText, memberIdText, playedText, mobileText;
		public ImageView profileImage, messageIcon, callIcon;
		public EditText mobileEdit;
		public CheckBox selectBox;
		LinearLayout rootLayout;

		public MemberViewHolder(View view) {
			super(view);
			nameText = view.findViewById(R.id.tv_team_member);
			mobileText = view.findViewById(R.id.tv_team_mobile_no);
			mobileEdit = view.findViewById(R.id.edt_team_mobile_no);
			profileImage = view.findViewById(R.id.profile_img);
			memberIdText = view.findViewById(R.id.tv_member_id);
			playedText = view.findViewById(R.id.tv_total_played_text);
			messageIcon = view.findViewById(R.id.img_msg);
			callIcon = view.findViewById(R.id.img_call);
			selectBox = view.findViewById(R.id.chk_box);
			rootLayout = view.findViewById(R.id.ll_rootChild);

		}
	}


	/**
	 * Posts the member id and the typed number. On a reply it shows the server message, and when
	 * the number was saved it keeps it on the member and swaps the edit field back to the text view.
	 * The progress dialog is dismissed on success, on a parse failure and on a request error.
	 */
	public void updateMobileNumber(final String memberId, final TextView mobileText, final EditText mobileEdit, final CheckBox selectBox) {
		// When offline, only a toast is shown and nothing is queued.
		if (hasActiveNetwork()) {
			StringRequest updateRequest = new StringRequest(Request.Method.POST,
					"https://service.example/DGC2023/ws_update_participant_mobile.php",

					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							handleResponse(response);
						}

						public void handleResponse(String response) {

							try {
								// The reply must be a JSON object with process_status and
								// process_message. A missing key or a non-JSON body throws; the
								// exception is printed and no toast appears.
								JSONObject jobject = new JSONObject(response);
								String status = jobject.getString("process_status");
								String message = jobject.getString("process_message");
								// Status is matched case-insensitively against YES. Any other
								// value leaves the row as it is but still shows the server
								// message.
								if (status.equalsIgnoreCase("YES")) {
									// Every member with that id receives the number. The number is
									// read from the edit field when the reply arrives, so text
									// changed while the request was pending is what gets stored.
									for (Object member : members) {
										if (((TeamMember) member).getMemberId().equals(memberId)) {
											((TeamMember) member).setMobile(mobileEdit.getText().toString());
										}
									}
									mobileText.setText(mobileEdit.getText().toString());
									mobileEdit.setVisibility(View.GONE);
									mobileText.setVisibility(View.VISIBLE);
									selectBox.setVisibility(View.VISIBLE);
								}
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// Runs after both a handled and a failed parse, so the dialog
								// closes either way.
								dismissProgress();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissProgress();
							// Any Volley error, including an error status from the server, shows
							// the no-internet message.
							Toast.makeText(context, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();

						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("member_id", memberId);
					params.put("mobile_number", mobileEdit.getText().toString());

					return params;
				}
			};

			((MyTeamActivity) context).requestQueue.add(updateRequest);
		} else {
			Toast.makeText(context, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With attachToRoot false, the row gets layout params from the parent without being added
		// to it; the RecyclerView attaches it itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_team_member, parent, false);

		return new MemberViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates MemberViewHolder instances.
		bindMember((MemberViewHolder) holder, position);

	}

	/**
	 * Checking for null and isShowing makes repeated calls harmless. Nulling the field lets the
	 * next showProgress start fresh.
	 */
	public void dismissProgress() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public int getItemCount() {
		return members.size();
	}


	public void bindMember(final MemberViewHolder holder, final int position) {
		// The listeners below capture holder.getAdapterPosition() rather than the position
		// argument.
		final int adapterPosition = holder.getAdapterPosition();
		TeamMember member = (TeamMember) members.get(adapterPosition);

		holder.nameText.setText(member.getName());
		holder.memberIdText.setText(member.getMemberId());
		holder.playedText.setText("Total played match " + member.getPlayedMatches());

		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MemberDetailsActivity.class);
				// The name comes from the row's text view, while the member id is read from the
				// list at click time.
				intent.putExtra("member_name", holder.nameText.getText().toString());
				intent.putExtra("team_name", prefs.getTeamName());
				intent.putExtra("member_id", ((TeamMember) members.get(adapterPosition)).getMemberId());
				intent.putExtra("redirect", "captain_room");
				context.startActivity(intent);

			}
		});

		// An empty number shows the placeholder text and hides and clears the edit field,
		// resetting anything a recycled row still holds. A null number throws
		// NullPointerException.
		if (member.getMobile().toString().equalsIgnoreCase("")) {
			holder.mobileText.setText("+ Add Mobile No");
			holder.mobileText.setVisibility(View.VISIBLE);
			holder.mobileEdit.setVisibility(View.GONE);
			holder.mobileEdit.setText("");
		} else {
			holder.mobileText.setText(member.getMobile());
			holder.mobileEdit.setText(member.getMobile());

		}

		// The placeholder literal is the only marker of a missing number. The checkbox, call,
		// message and text-click handlers all compare against this exact string, so it must be
		// changed in every place together.
		if (holder.mobileText.getText().toString().equalsIgnoreCase("+ Add Mobile No")) {
			holder.selectBox.setVisibility(View.GONE);
		} else {
			holder.selectBox.setVisibility(View.VISIBLE);
		}


		holder.selectBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				lastMobile = holder.mobileText.getText().toString();
				// isChecked already reflects the new state when the click arrives.
				// ArrayList.remove(Object) drops only the first equal entry, so a number added
				// from two rows stays in the list once after a single uncheck.
				if (holder.selectBox.isChecked()) {
					mobileNumbers.add(lastMobile);
				} else {
					mobileNumbers.remove(lastMobile);
				}
				// The full list is saved on every click, not just the change.
				prefs.saveSelectedMobiles(mobileNumbers);

			}
		});

		holder.callIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only a real number is dialled, never the placeholder.
				if (!holder.mobileText.getText().toString().equalsIgnoreCase("+ Add Mobile No")) {
					Uri uri = Uri.parse("tel:" + holder.mobileText.getText().toString());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "Please enter mobile no.", Toast.LENGTH_LONG).show();
				}

			}
		});

		holder.messageIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!holder.mobileText.getText().toString().equalsIgnoreCase("+ Add Mobile No")) {
					// smsto with ACTION_SENDTO targets messaging apps. The sms_body extra prefills
					// a greeting followed by the app name.
					Uri uri = Uri.parse("smsto:" + holder.mobileText.getText().toString());
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					intent.putExtra("sms_body", "Hi...... \n" + context.getResources().getString(R.string.app_name));
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "Please enter mobile no.", Toast.LENGTH_LONG).show();
				}

			}
		});

		// DiskCacheStrategy.NONE skips Glide's disk cache, so each bind fetches the image again
		// unless it is already in memory. dontAnimate drops the fade-in.
		Glide
				.with(context)
				.load(member.getImage())
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.dontAnimate()
				.into(holder.profileImage);

		// For a stored number, the text view is shown and the edit field hidden, covering the
		// earlier else branch that left visibility untouched.
		if (member.getMobile().length() > 0) {
			holder.mobileEdit.setVisibility(View.GONE);
			holder.mobileText.setVisibility(View.VISIBLE);
			holder.mobileText.setText(member.getMobile());
			holder.mobileText.setClickable(false);
		}

		holder.profileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		holder.mobileText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opening from the placeholder clears the field so the user types a fresh number.
				// An existing number stays in the field for editing.
				if (holder.mobileText.getText().toString().equalsIgnoreCase("+ Add Mobile No")) {
					holder.mobileEdit.setText("");
				}
				holder.mobileEdit.setVisibility(View.VISIBLE);
				holder.mobileText.setVisibility(View.GONE);

			}
		});


		holder.mobileEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				try {

					// && binds tighter than ||, so this fires for any Enter key event or for the
					// IME Done action.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {

						if (AppUtils.isValidMobile(holder.mobileEdit.getText().toString())) {
							if (hasActiveNetwork()) {
								showProgress();
								// The member id comes from the id text view filled at bind time.
								updateMobileNumber(holder.memberIdText.getText().toString(), holder.mobileText, holder.mobileEdit, holder.selectBox);

							} else {
								Toast.makeText(context, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "Please enter a valid mobile number.", Toast.LENGTH_SHORT).show();
						}

					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;

			}
		});

	}


	/**
	 * The dialog is not cancelable, so Back cannot close it. Clearing FLAG_DIM_BEHIND keeps the
	 * screen behind it undarkened, and a new dialog is made on each call.
	 */
	public void showProgress() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		progressDialog.setMessage("Updating...");
		progressDialog.show();
	}

	private boolean hasActiveNetwork() {
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null active network means no connection; otherwise the network must also report that
		// it is connected.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null
						&& activeNetwork.isConnected();
	}

}
