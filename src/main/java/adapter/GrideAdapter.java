/*
 * Shows GrideModel entries as grid cells, each an image resource above a text label, and uses the
 * cell's position as its item id.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinix.tracker.R;

import entity.GrideModel;

import java.util.ArrayList;

/**
 * Cells of a shortcut grid: an icon over its label. Clicks are handled by the grid's owner.
 */
public class GrideAdapter extends BaseAdapter {

    Context context;
    ArrayList<GrideModel> gList;

    public GrideAdapter(Context context, ArrayList<GrideModel> gList) {
        this.context = context;
        // The list is kept by reference, so the grid sees the owner's later changes only after
        // notifyDataSetChanged is called.
        this.gList = gList;
    }

    @Override
    public int getCount() {
        return gList.size();
    }

    @Override
    public GrideModel getItem(int position) {
        return gList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the grid passes one and inflates gride_item only
        // otherwise; both fields are set every time, so a reused cell never keeps stale content.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.gride_item, parent, false);
        ((ImageView) view.findViewById(R.id.imgGride)).setImageResource(gList.get(position).getImg());
        ((TextView) view.findViewById(R.id.txtGride)).setText(gList.get(position).getText());
        return view;
    }
}
