/*
 * Supplies spinner entries for tracked assets. Both the collapsed selection and each drop-down row
 * show the vehicle number and the driver name in black text. The list passed in backs the parent
 * array adapter and is also read directly here for the count, the items and the labels.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import entity.TrackingModel;

import java.util.ArrayList;

public class SpinCompaintAssetAdapter extends ArrayAdapter<TrackingModel> {
    private Context context;
    private ArrayList<TrackingModel> values;

    public SpinCompaintAssetAdapter(Context context, int textViewResourceId, ArrayList<TrackingModel> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public TrackingModel getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the TextView the parent adapter builds and then replaces its text. The item layout
     * given to the constructor must therefore be a TextView, or the cast fails.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setPadding(10, 0, 0, 0);
        // The label is the vehicle number and the driver name joined by one space, so V1 and D1
        // give "V1 D1". It overrides the parent's default text.
        label.setText(values.get(position).getVehicleNo()+" "+values.get(position).getDriverName());


        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        // Drop-down rows get 10 pixels of padding on every side, while the collapsed view gets
        // left padding only.
        label.setPadding(10, 10, 10, 10);
        label.setText(values.get(position).getVehicleNo()+" "+values.get(position).getDriverName());

        return label;
    }

}
