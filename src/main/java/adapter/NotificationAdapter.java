/*
 * Lists notifications in rows that show a header and a message. Every header shows the app name,
 * and each message is coloured green or red by its event id. Rows are read straight from the list
 * given to the constructor, and the constructor also keeps a separate copy of that list. The
 * adapter reflects changes to the original list only after the caller notifies it. Each bind sets
 * both the text and the colour, so a recycled row never keeps the colour of the record it showed
 * before.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.NotificationModel;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> implements Filterable {

    Context context;
    ArrayList<NotificationModel> ntList, ntListFull;

    public NotificationAdapter(ArrayList<NotificationModel> list, Context ct) {
        this.context = ct;
        this.ntList = list;
        this.ntListFull = new ArrayList<>(list);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        NotificationModel model = ntList.get(position);


        // The header never changes with the item; it always reads the app name string resource.
        holder.txtNtHeader.setText(context.getResources().getString(R.string.app_name));
        holder.txtNtMessge.setText(model.getMessge());

        // An event id of "1" (case ignored) turns the message green, and any other value,
        // including an empty one, turns it red. A null id would throw here, because
        // equalsIgnoreCase is called on the id itself.
        if (model.getEventId().equalsIgnoreCase("1")) {
            holder.txtNtMessge.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.txtNtMessge.setTextColor(context.getResources().getColor(R.color.red));
        }


    }


    @Override
    public int getItemCount() {
        return ntList.size();
    }


    /**
     * Holds the logo, header and message views, found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView imgLogo;

        TextView txtNtHeader, txtNtMessge;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);

            txtNtHeader = itemView.findViewById(R.id.txtNtHeader);
            txtNtMessge = itemView.findViewById(R.id.txtNtMessge);


        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
