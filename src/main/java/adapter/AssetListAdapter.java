/*
 * Lists TrackingModel entries as "vehicle driver" rows and narrows them with a search Filter. The
 * filter always reads tlListFull, a copy made in the constructor, and writes its matches back into
 * tlList. tlList is the caller's own list, so filtering changes that list too, and items added to
 * it later never appear in search results. Row taps and each filter pass are reported through
 * CustomButtonClickListner and told apart by the action string.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.TrackingModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class AssetListAdapter extends RecyclerView.Adapter<AssetListAdapter.MyViewHolder> implements Filterable {

   /**
    * Match count from the latest filter pass that found at least one match; an empty query or a
    * pass with no matches leaves it unchanged.
    */
   public static int length;
    Context context;
    ArrayList<TrackingModel> tlList,tlListFull;
    List<TrackingModel> filteredList;
    int filterListSize=0;


    CustomButtonClickListner customButtonClickListner;

    public interface CustomButtonClickListner {
        public void onButtonClickListner(TrackingModel alm, String action, int position, String value);
    }

    public void setCustomButtonListner(CustomButtonClickListner customButtonClickListner) {
        this.customButtonClickListner = customButtonClickListner;
    }

    public AssetListAdapter(Context context, ArrayList<TrackingModel> tlList){
        this.context=context;
        this.tlList=tlList;

        tlListFull=new ArrayList<>(tlList);
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assetitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final TrackingModel tm=tlList.get(position);

        holder.txtAssetItem.setText(tm.getVehicleNo() + " " + tm.getDriverName());
        holder.txtAssetItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customButtonClickListner != null) {
                    // position is captured at bind time, so it is the row's index in the list
                    // currently shown, which may be filtered, not its index in the full list.
                    customButtonClickListner.onButtonClickListner(tm, "assetClick",position,"");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return tlList.size();
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtAssetItem;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtAssetItem = (TextView) itemView.findViewById(R.id.txtAssetNo);
        }
    }

    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            filteredList = new ArrayList<>();

            // A query made only of spaces is not empty here; after trimming it becomes "", which
            // every string contains, so every item matches, as with an empty query.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                // Example: the query " AB " becomes "ab" and matches vehicle "MH12AB". The else-if
                // chain adds each item at most once, even when vehicle, driver and location all
                // match.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (TrackingModel am : tlListFull) {
                    if (am.getVehicleNo().toLowerCase().contains(filterPattern)) {
                        filteredList.add(am);
                        length=filteredList.size();
                    }else if (am.getDriverName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(am);
                        length=filteredList.size();
                    }else if (am.getLocation().toLowerCase().contains(filterPattern)){
                        filteredList.add(am);
                        length=filteredList.size();
                    }
                }
            }

            System.out.println("filterList=>"+filteredList);
            // The reported count is of entries that are distinct under TrackingModel's equals and
            // hashCode, while results.values keeps the list without removing duplicates.
            LinkedHashSet<TrackingModel>linkedHashSet=new LinkedHashSet<>(filteredList);
            ArrayList<TrackingModel>value=new ArrayList<TrackingModel>(linkedHashSet);
            filterListSize=value.size();

            if (customButtonClickListner != null) {
                // performFiltering runs on a worker thread, so this callback arrives off the UI
                // thread; the count is sent as the string value, with position 0 and an empty
                // TrackingModel.
                customButtonClickListner.onButtonClickListner(new TrackingModel(), "filterValue",0,filterListSize+"");
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            tlList.clear();
            tlList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
