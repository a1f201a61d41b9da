/*
 * Backs the navigation drawer's expandable list with GroupItem entries, each holding its
 * NavigationItem children in its items field. setData swaps in a new group list and asks the list
 * to rebuild. Every count and lookup then reads that list by position, so group and child ids are
 * just their positions. Group rows show the group's icon and title, and child rows reuse the same
 * drawer_item layout for their title alone.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinix.tracker.R;

import entity.GroupItem;
import entity.NavigationItem;

import java.util.ArrayList;

/**
 * Drawer rows: each group shows its icon and title, each child its title.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    Activity activity;
    /**
     * Starts as an empty list, so the drawer shows zero groups until setData runs, instead of
     * failing on a null list.
     */
    ArrayList<GroupItem> groupList = new ArrayList<>();

    public ExpandableAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show only after
     * another notifyDataSetChanged.
     */
    public void setData(ArrayList<GroupItem> groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).items.size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public NavigationItem getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and hasStableIds returns false, so an id does not follow its item
        // when groups are added or removed.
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
        View view = LayoutInflater.from(activity).inflate(R.layout.drawer_item, parent, false);
        ((ImageView) view.findViewById(R.id.imgIcon)).setImageResource(getGroup(groupPosition).icon);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(getGroup(groupPosition).title);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.drawer_item, parent, false);
        // INVISIBLE rather than GONE keeps the icon's space, so each child title is indented in
        // line with its group's title.
        view.findViewById(R.id.imgIcon).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(getChild(groupPosition, childPosition).getTitle());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
