/*
 * Lists books in a RecyclerView, one row per CustomBookBean, showing cover, title and author from
 * the hot_item layout. The caller owns the list: setData swaps in a new list and addData appends
 * to the current one, and both redraw every row. Taps on a row go to the listener registered
 * through setOnClick, along with the row's position and bean.
 */
package uni.UNIDF2211E.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import image.ImageLoader;

import app.prefs.DensityUtils;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.CustomBookBean;
import uni.UNIDF2211E.widget.NiceImageView;

public class LiJianAdapter extends RecyclerView.Adapter<LiJianAdapter.LiJianViewHolder> {

    public Context context;
    public List<CustomBookBean> data;
    public LiJianAdapter.LiJianClickListener listener;

    public LiJianAdapter(Context context, List<CustomBookBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnClick(LiJianAdapter.LiJianClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the list object the adapter holds, which is the caller's own list from the
     * constructor or setData, so that list must be modifiable and the caller sees the new items in
     * it too.
     */
    public void addData(List<CustomBookBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself rather than a copy, so later edits to it by the caller show up
     * only after a notify call.
     */
    public void setData(List<CustomBookBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public LiJianAdapter.LiJianViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hot_item, parent, false);
        return new LiJianAdapter.LiJianViewHolder(view);
    }

    @Override

    public void onBindViewHolder(@NonNull final LiJianAdapter.LiJianViewHolder holder, final int position) {
        // Every row gets 15dp horizontal and 8dp vertical padding, converted to pixels for the
        // device's density, and the first row takes the same values.
        if(position == 0){
            holder.itemView.setPadding(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 8));
        }else{
            holder.itemView.setPadding(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 8));
        }
        // The default image is shown while the cover loads and when loading fails, and centerCrop
        // fills the cover view, cutting off whatever overflows it.
        ImageLoader.INSTANCE.load(context, data.get(holder.getAdapterPosition()).getImg()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).centerCrop().into(holder.coverView);
        holder.titleView.setText(data.get(holder.getAdapterPosition()).getTitle());
        holder.authorView.setText(data.get(holder.getAdapterPosition()).getAuthor());
        // The position is read when the click happens, not when the row is bound, so it reflects
        // moves made after binding; a click while it is unknown, before the next layout, is ignored.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, holder.getAdapterPosition(), data.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once, when the holder is made, so binding only sets their contents.
     */
    public class LiJianViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView authorView;
        public NiceImageView coverView;
        public LinearLayout itemLayout;

        public LiJianViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_view);
            authorView = itemView.findViewById(R.id.author_view);
            coverView = itemView.findViewById(R.id.cover_img);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Receives the tapped view, the row's adapter position at tap time and the bean at that
     * position.
     */
    public interface LiJianClickListener {
        void onItemClick(View view, int position, CustomBookBean data);
    }
}
