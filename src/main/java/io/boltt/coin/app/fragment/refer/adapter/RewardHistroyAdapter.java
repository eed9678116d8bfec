/*
 * Shows reward history rows in a RecyclerView, one per item in the supplied list.
 * onCreateViewHolder inflates the row layout and the holder looks up its three TextViews once;
 * onBindViewHolder then fills them with the item's name, date and amount.
 */
package io.boltt.coin.app.fragment.refer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.model.response.ReferralResponse;

import java.util.List;

public class RewardHistroyAdapter extends RecyclerView.Adapter<RewardHistroyAdapter.MyViewHolder> {

    private Context context;
    private List<ReferralResponse.Data> data;

    public RewardHistroyAdapter(Context context, List<ReferralResponse.Data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in; the adapter keeps that same reference, so
        // later changes to it appear only after the caller notifies the adapter.
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Each bind sets all three texts from the item at this position, overwriting whatever a
        // recycled holder showed before.
        holder.tvUserName.setText(data.get(position).getName());
        holder.tv_date_time.setText(data.get(position).getDate());
        holder.tvEarnCoin.setText(data.get(position).getAmount());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with false lets the layout params resolve against the RecyclerView,
        // which attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.reward_history_aapter, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_date_time, tvUserName, tvEarnCoin;

        public MyViewHolder(View itemView) {

            super(itemView);

            tv_date_time = (TextView) itemView.findViewById(R.id.tv_date_time);
            // The view ids differ from the field names: the user name goes into tv_from and the
            // amount into tv_points.
            tvUserName = (TextView) itemView.findViewById(R.id.tv_from);
            tvEarnCoin = (TextView) itemView.findViewById(R.id.tv_points);
        }
    }

}
