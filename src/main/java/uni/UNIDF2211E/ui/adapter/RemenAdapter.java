/*
 * Shows a ranked list of book titles from the remen_item layout, each row numbered from 1 by its
 * position. The first three ranks get their own number colors and the rest share one, and every
 * third row from the first has a narrower right padding. setData swaps the list, addData appends
 * to it, and the listener from setOnClick gets the tapped position and bean.
 */
package uni.UNIDF2211E.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.prefs.DensityUtils;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.CustomBookBean;

public class RemenAdapter extends RecyclerView.Adapter<RemenAdapter.RemenViewHolder> {

    public Context context;
    public List<CustomBookBean> data;
    public RemenClickListener listener;

    public RemenAdapter(Context context, List<CustomBookBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnClick(RemenClickListener listener) {
        this.listener = listener;
    }

    public void addData(List<CustomBookBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(List<CustomBookBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RemenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.remen_item, parent, false);
        return new RemenViewHolder(view);
    }

    @Override

    public void onBindViewHolder(@NonNull final RemenViewHolder holder, final int position) {
        // Positions 0, 3, 6 and so on get 8dp right padding, the others 21dp; left padding is 30dp
        // for all rows, and top and bottom are zero.
        if(position%3==0){
            holder.itemView.setPadding(DensityUtils.dp2px(context, 30), 0, DensityUtils.dp2px(context, 8), 0);
        }else{
            holder.itemView.setPadding(DensityUtils.dp2px(context, 30), 0, DensityUtils.dp2px(context, 21), 0);
        }
        holder.titleView.setText(data.get(holder.getAdapterPosition()).getTitle());
        // The position counts from 0, so the first row reads "1" and the tenth reads "10".
        holder.rankView.setText((holder.getAdapterPosition() + 1)+ "");

        // Colors follow the bind position: positions 0, 1 and 2 each have their own, and every
        // later rank falls to the default, so a holder recycled to a new place is recolored on
        // each bind.
        switch (position){

            case 0:
                //这里使用到 Color.parseColor 方法
                holder.rankView.setTextColor(Color.parseColor("#FF3673"));
                break;
            case 1:
                holder.rankView.setTextColor(Color.parseColor("#FF572A"));
                break;
            case 2:
                holder.rankView.setTextColor(Color.parseColor("#FFAA00"));
                break;
            default:
                holder.rankView.setTextColor(Color.parseColor("#BBBBBB"));
                break;
        }

        // Position and bean are read at tap time, so the listener gets the row's current place.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, holder.getAdapterPosition(), data.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class RemenViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView rankView;
        public LinearLayout itemLayout;

        public RemenViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_view);
            rankView = itemView.findViewById(R.id.rank_view);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    public interface RemenClickListener {
        void onItemClick(View view, int position, CustomBookBean data);
    }
}
