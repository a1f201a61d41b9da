/*
 * Shows a list of VehicleSummaryModel entries in a RecyclerView, with each row inflated from
 * asset_item and showing an icon and a line of text. The list is kept by reference, so a caller
 * that changes it must call one of the adapter's notify methods before the rows update.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.VehicleSummaryModel;

import java.util.ArrayList;

public class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.ViewHolder> {

    Context context;
    ArrayList<VehicleSummaryModel> assetList;

    public AssetAdapter(ArrayList<VehicleSummaryModel> assetList, Context context){
        this.context=context;
        this.assetList=assetList;
    }

    @Override
    public AssetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final VehicleSummaryModel vm=assetList.get(position);

        // getImgLogo must return a drawable resource id, since setImageResource takes one.
        holder.imgLogo.setImageResource(vm.getImgLogo());
        holder.txtInfo.setText(vm.getTxtContent());

    }

    @Override
    public int getItemCount() {
        return assetList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imgLogo;
        TextView txtInfo;

        public ViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder here, so binding only has to set their
            // content.
            imgLogo=(ImageView)itemView.findViewById(R.id.imgLogo);
            txtInfo=(TextView)itemView.findViewById(R.id.txtInfo);
        }
    }
}
