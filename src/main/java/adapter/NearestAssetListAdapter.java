/*
 * Shows nearby assets as cards in a list. Each card shows the vehicle number with the driver name,
 * the location, the distance and a timestamp, and tapping its route area opens map directions. The
 * constructor reads the current latitude and longitude from stored preferences once and formats
 * the current time once. Every row bound later shares those values. Rows are read straight from
 * the list handed to the constructor, so the caller must notify the adapter before changes to that
 * list appear.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.NearestAssetModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import utility.PreferenceManagerUtil;

public class NearestAssetListAdapter extends RecyclerView.Adapter<NearestAssetListAdapter.MyViewHolder> {

    Context context;

    ArrayList<NearestAssetModel> tlList, tlListFull;
    /**
     * This field is static, so it holds the size of the list from whichever instance was built
     * last, not a count kept per adapter.
     */
    public static int length;

    List<NearestAssetModel> filteredList;

    String daate;

    String curr_lon, curr_lat;

    public NearestAssetListAdapter(Context con, ArrayList<NearestAssetModel> list) {
        this.context = con;
        this.tlList = list;
        this.tlListFull = new ArrayList<>(list);
        length = tlList.size();
        // The time is formatted once here, using the device's default time zone. Every row, and
        // every rebind, therefore shows the moment the adapter was built rather than a time
        // belonging to each asset.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        daate = sdf.format(new Date());

        // If reading the stored position throws, the exception is only printed and both
        // coordinates stay null. The directions link then carries the text null as its start
        // point.
        try {
            curr_lat = PreferenceManagerUtil.getCurruntLat(context);
            curr_lon = PreferenceManagerUtil.getCurruntLong(context);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nearest_asset_item, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        NearestAssetModel tm = tlList.get(position);

        // The heading joins the vehicle number and the driver name with one space, so V1 and D1
        // give "V1 D1". The distance gets a leading space and a km suffix, so 3.5 becomes " 3.5
        // km".
        holder.txtHeading.setText(tm.getVehicleNo() + " " + tm.getDrivername());
        holder.txtAddress.setText(tm.getLocation());
        holder.txtDistance.setText(" " + tm.getDistance() + " km");
        holder.txtDate.setText(daate + " ");
        holder.txtSpeed.setText(" 0" + " km/hr");

        // A new listener is attached on every bind and replaces the one from the holder's previous
        // row. A recycled card therefore always routes to the asset it now shows, because the
        // lambda captures this row's model.
        holder.txtNavigationRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens map directions from the current position to the asset
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=" + curr_lat + "," + curr_lon + "&daddr=" + tm.getLat() + "," + tm.getLong()));
                context.startActivity(intent);

            }
        });
    }


    @Override
    public int getItemCount() {
        return tlList.size();
    }

    /**
     * Looks up the card's views once for each inflated item, so binding sets text without
     * searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView txtHeading, txtAddress, txtDate, txtDistance, txtSpeed;
        LinearLayout txtNavigationRoute;

        CardView cardView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            txtHeading = itemView.findViewById(R.id.txtHeading);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtDistance = itemView.findViewById(R.id.txtDistance);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtSpeed = itemView.findViewById(R.id.txtSpeed);


            txtNavigationRoute = itemView.findViewById(R.id.txtNavigationRoute);

            cardView = itemView.findViewById(R.id.cardView);

        }
    }

    CustomButtonClickListner customButtonClickListner;

    public void setCustomButtonListner(CustomButtonClickListner listener) {
        this.customButtonClickListner = listener;
    }

    public interface CustomButtonClickListner {
        public void onButtonClickListner(NearestAssetModel model, String action, int position);
    }
}
