/*
 * Lists the owner's team members, as OwnerMember entries, in a ListView. getView reuses
 * convertView when there is one and calls bindView, which overwrites every field from the member
 * at that position so a recycled row never keeps old values. The assign button calls assignAdmin
 * on the hosting activity with the member's id, so the adapter must be built with a
 * NewOwnerActivity.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.activity.NewOwnerActivity;

import java.util.ArrayList;

import util.OwnerMember;

/**
 * ListView adapter for the owner's team members on the Assign Admin screen: name, mobile, tee-off
 * colour and admin status, with a button that makes a member an admin.
 */
public class MemberAdapter extends BaseAdapter {

    Activity activity;
    ArrayList members;
    Typeface regularFont;

    public MemberAdapter(Activity activity, ArrayList members) {
        this.activity = activity;
        this.members = members;
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public OwnerMember getItem(int position) {
        return (OwnerMember) members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_owner_member, parent, false);
        }
        bindView(position, convertView);
        return convertView;
    }

    public void bindView(int position, View convertView) {
        final OwnerMember member = getItem(position);

        TextView txtName = (TextView) convertView.findViewById(R.id.tv_member_name);
        txtName.setTypeface(regularFont);
        txtName.setText(member.getMemberName());

        TextView txtMobile = (TextView) convertView.findViewById(R.id.tv_member_mobile);
        txtMobile.setTypeface(regularFont);
        txtMobile.setText(member.getMobile());

        View colourView = convertView.findViewById(R.id.view_colour);
        // Color.parseColor takes strings such as "#RRGGBB" or a colour name and throws
        // IllegalArgumentException on anything else, which stops this row from binding.
        colourView.setBackgroundColor(Color.parseColor(member.getColourCode()));

        TextView txtAdminStatus = (TextView) convertView.findViewById(R.id.tv_admin_status);
        TextView txtAssignAdmin = (TextView) convertView.findViewById(R.id.tv_assign_admin);
        // Only "Y", in any letter case, counts as admin; any other value shows "Member" and the
        // assign button. Both branches set the visibility because the row may be a recycled one
        // that showed an admin.
        if (member.getAdminStatus().equalsIgnoreCase("Y")) {
            txtAdminStatus.setText("Admin");
            txtAssignAdmin.setVisibility(View.GONE);
        } else {
            txtAdminStatus.setText("Member");
            txtAssignAdmin.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind and captures this position's member. The cast
        // throws ClassCastException if the adapter was built with any other activity.
        txtAssignAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewOwnerActivity) activity).assignAdmin(member.getMemberId());
            }
        });
    }
}
