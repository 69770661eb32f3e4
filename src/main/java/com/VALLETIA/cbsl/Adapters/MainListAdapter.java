/*
 * Binds a list of SaloonRecord objects to RecyclerView rows inflated from main_list_row.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the three text views once and
 * registers itself as the row's click listener. onBindViewHolder fills those views from the record
 * at that position. A click passes the row view and its adapter position to the
 * OnViewClickListener given at construction. The adapter stores the caller's list reference rather
 * than copying it, so later changes to that list show up on the next rebind.
 */
package com.VALLETIA.cbsl.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VALLETIA.cbsl.Model.SaloonRecord;
import com.VALLETIA.cbsl.R;

import java.util.ArrayList;

/**
 * A row per saloon: its shop name, address and registration id. A row click goes to the listener.
 */
public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.ViewHolder> {

    public interface OnViewClickListener {
        void onViewClick(View view, int position);
    }

    private Context context;
    private ArrayList<SaloonRecord> records;
    private OnViewClickListener listener;

    /**
     * records and listener must not be null: getItemCount calls records.size(), and every row
     * click calls listener.
     */
    public MainListAdapter(Context context, ArrayList<SaloonRecord> records, OnViewClickListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    /**
     * Shows this list in place of the one held; the list held before is left as it was.
     */
    public void setfilter(ArrayList<SaloonRecord> records) {
        // Swapping the reference and then calling notifyDataSetChanged makes every visible row
        // rebind from the new list. Without the notify, getItemCount and the rows on screen would
        // no longer agree.
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row; parent
        // is still passed so the row's layout params are resolved against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.main_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SaloonRecord record = records.get(position);
        holder.tvShopName.setText(record.getShopName());
        holder.tvShopAddress.setText(record.getShop_Address());
        holder.tvRegistrationId.setText(record.getRegistration_ID());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvShopName, tvShopAddress, tvRegistrationId;

        ViewHolder(View itemView) {
            super(itemView);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvShopAddress = (TextView) itemView.findViewById(R.id.tvShopAddress);
            tvRegistrationId = (TextView) itemView.findViewById(R.id.tvRegistrationId);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row is clicked
            // during removal or before a layout pass, and the listener receives that value
            // unchanged.
            listener.onViewClick(view, getAdapterPosition());
        }
    }
}
