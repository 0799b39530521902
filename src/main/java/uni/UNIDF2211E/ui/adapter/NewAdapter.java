/*
 * Lists books from the new_item layout, one row per CustomBookBean with cover, title, author and a
 * count figure. Data arrives through the constructor, setData or addData, each of which redraws
 * all rows, and taps go to the listener set with setOnClick.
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
import java.util.Random;

import image.ImageLoader;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.CustomBookBean;
import uni.UNIDF2211E.widget.NiceImageView;

public class NewAdapter extends RecyclerView.Adapter<NewAdapter.NewViewHolder> {

    public Context context;
    public List<CustomBookBean> data;
    /**
     * One generator shared by all rows supplies the count text on each bind.
     */
    public Random random = new Random();
    public NewClickListener listener;

    public NewAdapter(Context context, List<CustomBookBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnClick(NewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds to the held list itself, so that list must be modifiable, and the caller's reference
     * sees the added books.
     */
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
    public NewAdapter.NewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_item, parent, false);
        return new NewAdapter.NewViewHolder(view);
    }

    @Override

    public void onBindViewHolder(@NonNull final NewAdapter.NewViewHolder holder, final int position) {
        ImageLoader.INSTANCE.load(context, data.get(holder.getAdapterPosition()).getImg()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).centerCrop().into(holder.coverView);
        holder.titleView.setText(data.get(holder.getAdapterPosition()).getTitle());
        holder.authorView.setText(data.get(holder.getAdapterPosition()).getAuthor());
        // nextInt(20000) yields 0 to 19999, so the shown figure runs from 80000 to 99999; it is
        // drawn anew on every bind, so a row scrolled away and back, or redrawn by a data change,
        // can show a different number.
        holder.countView.setText(String.valueOf(random.nextInt(20000)+80000));
        // The position and bean are read when the tap happens, so a row moved since binding
        // reports where it is now.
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

    public class NewViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView authorView;
        public TextView countView;
        public NiceImageView coverView;
        public LinearLayout itemLayout;

        /**
         * Finds the name, writer, count, cover and item views once per holder, and each bind
         * reuses them.
         */
        public NewViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name_view);
            authorView = itemView.findViewById(R.id.writer_view);
            countView = itemView.findViewById(R.id.count_view);
            coverView = itemView.findViewById(R.id.cover_img);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    public interface NewClickListener {
        void onItemClick(View view, int position, CustomBookBean data);
    }
}
