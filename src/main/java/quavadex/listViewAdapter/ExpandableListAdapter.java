/*
 * Draws groups and their rows by splitting each string at "¡", into header parts or into a label
 * and a value. The header style comes from mode, which is copied from v_text_1 once per adapter.
 * list_1 and listDataChild are read again on every call rather than copied, so every group string
 * must have a list in listDataChild.
 */
package quavadex.listViewAdapter;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Expandable list over Y_SystemInfo.list_1 (groups) and Y_SystemInfo.listDataChild (each group's
 * rows), read when the adapter is built. Groups are "¡"-separated: help desk tickets
 * (v_text_1 "frm_issue_activity") "DT¡ISSUID¡ISSUE", results ("ScoreBoard") "EXNO¡EXDT¡SCORE";
 * rows are "Label ¡ value".
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Captured at construction, so a later change to v_text_1 does not change this adapter's
     * headers.
     */
    String mode = Y_SystemInfo.v_text_1;

    @Override
    public int getGroupCount() {
        return Y_SystemInfo.list_1.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group string is the key into listDataChild; a group without an entry there throws.
        return Y_SystemInfo.listDataChild.get(Y_SystemInfo.list_1.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return Y_SystemInfo.list_1.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return Y_SystemInfo.listDataChild.get(Y_SystemInfo.list_1.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds is false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(Y_SystemInfo.context).inflate(R.layout.list_group, parent, false);
        }
        // "12-Mar¡T45¡Login fails" in ticket mode shows "Ticket T45   12-Mar" with detail "Login
        // fails". "3¡12-Mar¡78" in the other mode shows "Test 3   12-Mar" with detail "78". Every
        // group needs at least two parts.
        String[] part = ((String) getGroup(groupPosition)).split("¡");
        if (mode.equalsIgnoreCase("frm_issue_activity")) {
            ((TextView) convertView.findViewById(R.id.lblListHeader)).setText("Ticket " + part[1] + "   " + part[0]);
        } else {
            ((TextView) convertView.findViewById(R.id.lblListHeader)).setText("Test " + part[0] + "   " + part[1]);
        }
        ((TextView) convertView.findViewById(R.id.lblListDetail)).setText(part.length > 2 ? part[2] : "");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(Y_SystemInfo.context).inflate(R.layout.list_item, parent, false);
        }
        // "Name ¡ Rahul" shows "Name" and "Rahul". A row with no "¡" shows the label only.
        String[] part = ((String) getChild(groupPosition, childPosition)).split("¡");
        ((TextView) convertView.findViewById(R.id.lblListItem)).setText(part[0].trim());
        ((TextView) convertView.findViewById(R.id.lblListItemValue)).setText(part.length > 1 ? part[1].trim() : "");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
