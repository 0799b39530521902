/*
 * Shows reading history as a list of ReadRecord cards with a cover and book name, and passes a
 * tapped record to one OnItemClickListener. The records list is held by reference; setRecords
 * replaces it and appendRecords adds to it, each followed by a full rebind. Binding and clicks
 * both index the list by the holder's adapter position rather than by the bind argument.
 */
package uni.UNIDF2211E.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import image.ImageLoader;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.entities.ReadRecord;
import uni.UNIDF2211E.widget.NiceImageView;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    public List<ReadRecord> records;
    /**
     * Used both as the image loader's context and for the finishing check before each cover load.
     */
    public Activity activity;

    public OnItemClickListener listener;

    public HistoryAdapter(Activity activity, List<ReadRecord> records) {
        this.activity = activity;
        this.records = records;
    }

    public void setRecords(List<ReadRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public void appendRecords(List<ReadRecord> records) {
        // Adds to the caller's list directly, so that list must be modifiable and the caller sees
        // the additions.
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_fm_image2, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryViewHolder holder, final int position) {
        // The cover load is skipped once the activity is finishing, leaving the recycled view's
        // previous image in place; placeholder and error both fall back to the default cover.
        if (!activity.isFinishing()) {
            ImageLoader.INSTANCE.load(activity, records.get(holder.getAdapterPosition()).getCoverUrl())
                    .placeholder(R.drawable.icon_cover)
                    .error(R.drawable.icon_cover)
                    .centerCrop()
                    .into(holder.cover);
        }
        // Title and cover are read from the record at the holder's adapter position, not from the
        // position argument.
        holder.titleView.setText(records.get(holder.getAdapterPosition()).getBookName());
        // Position and record are looked up at click time, so they follow the holder's current
        // position; a click before the next layout, while the position is unknown, is ignored.
        holder.itemLayout.setOnClickListener(v -> {
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, holder.getAdapterPosition(), records.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count equals the number of records, so an empty list shows no cards.
        return records.size();
    }

    public void setOnClick(OnItemClickListener onClick) {
        listener = onClick;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ReadRecord bookBean);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public NiceImageView cover;
        public LinearLayout itemLayout;

        public HistoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_book_name);
            cover = view.findViewById(R.id.iv_history_cover);
            itemLayout = view.findViewById(R.id.ll_history_item);
        }
    }
}
