/*
 * Shows BulkModel entries as checkbox rows and tracks which rows are checked. Checked state is
 * kept per adapter position in itemStateArray, and isSelectedAll is the default for positions with
 * no entry. selectAll and unselectall reset the map and the default together. Because state is
 * keyed by position rather than by item, a checked state stays with its position if the list is
 * reordered.
 */
package adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.BulkModel;

import java.util.ArrayList;

public class BulkListAdapter extends RecyclerView.Adapter<BulkListAdapter.ViewHolder> {

    SparseBooleanArray itemStateArray= new SparseBooleanArray();
    Context context;
    ArrayList<BulkModel> bkList;

    boolean isSelectedAll;

    public BulkListAdapter(Context context, ArrayList<BulkModel> bkList){

        this.context=context;
        this.bkList=bkList;

    }

    @Override
    public BulkListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_item, parent, false);
        return new ViewHolder(listItem);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        BulkModel bkModel=bkList.get(position);
        // bind sets the label and a check state that defaults to false; the lines below then
        // overwrite that check using the select-all default, so their result is what shows.
        holder.bind(position);

        // A row's own state, set by clicks since the last selectAll or unselectall, comes before
        // the select-all flag; rows not clicked since show the flag.
        if(itemStateArray.get(position, isSelectedAll)==false) {
            holder.mCheckedTextView.setChecked(false);

        }
        else {

            holder.mCheckedTextView.setChecked(true);

        }

    }

    @Override
    public int getItemCount() {
        return bkList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox mCheckedTextView;

        ViewHolder(View itemView) {
            super(itemView);
            mCheckedTextView=(CheckBox) itemView.findViewById(R.id.checked_text_view);
            itemView.setOnClickListener(this);

        }
        void bind(int position) {

            if (!itemStateArray.get(position, false)) {
                mCheckedTextView.setChecked(false);

            }

            else {
                mCheckedTextView.setChecked(true);

            }
            mCheckedTextView.setText(String.valueOf(bkList.get(position).getvNo()));
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // Toggles the state the row currently shows and stores the new state explicitly.
            // Example: after selectAll, position 3 has no entry and reads true, so a click stores
            // false and unchecks the row.
            if (!itemStateArray.get(adapterPosition, isSelectedAll)) {
                // The box is set directly as well as stored, so the row updates without a rebind.
                mCheckedTextView.setChecked(true);
                itemStateArray.put(adapterPosition, true);

            }
            else  {
                mCheckedTextView.setChecked(false);
                itemStateArray.put(adapterPosition, false);

            }

        }
    }

    /**
     * Sets the shared flag and forgets each row's own state, so every row shows the flag until it
     * is clicked again.
     */
    public void selectAll(){
        isSelectedAll=true;
        itemStateArray.clear();
        notifyDataSetChanged();
    }
    public void unselectall(){
        isSelectedAll=false;
        itemStateArray.clear();
        notifyDataSetChanged();
    }
}
