/*
 * Binds CustomBookBean entries to grid cells showing a cover, title, author and tag, and forwards
 * cell taps to one OnItemClickListener. The adapter keeps the caller's list by reference; setBooks
 * replaces it, appendBooks adds to it, and both end with a full notifyDataSetChanged so every
 * visible cell is rebound from the list as it now stands. setVisiblePosition stores an int and
 * likewise rebinds every cell.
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

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.CustomBookBean;
import uni.UNIDF2211E.widget.NiceImageView;

public class Grid2Adapter extends RecyclerView.Adapter<Grid2Adapter.Grid2ViewHolder> {

    public Context context;

    public List<CustomBookBean> books;

    public int visiblePosition;

    public OnItemClickListener listener;

    public Grid2Adapter(Context context, List<CustomBookBean> books) {
        this.context = context;
        this.books = books;
    }

    public void setBooks(List<CustomBookBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public void appendBooks(List<CustomBookBean> books) {
        // Grows the list passed in earlier, so that list must accept additions and its owner sees
        // the new entries too.
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    /**
     * Each call rebinds all cells, even when the value is unchanged.
     */
    public void setVisiblePosition(int visiblePosition) {
        this.visiblePosition = visiblePosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Grid2ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fm_image4, parent, false);
        return new Grid2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Grid2ViewHolder holder, final int position) {
        // Unlike the activity-based adapters, the load runs without a finishing check and uses
        // whatever Context was passed to the constructor; placeholder and error both show the
        // default cover.
        ImageLoader.INSTANCE.load(context, books.get(position).getImg())
                .placeholder(R.drawable.icon_cover)
                .error(R.drawable.icon_cover)
                .centerCrop()
                .into(holder.cover);
        holder.titleView.setText(books.get(position).getTitle());
        holder.authorView.setText(books.get(position).getAuthor());
        holder.tagView.setText(books.get(position).getTag());
        // The listener gets the position captured at this bind, and the book at that index is
        // looked up in the list when the tap happens.
        holder.itemLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position, books.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public void setOnClick(OnItemClickListener onClick) {
        listener = onClick;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CustomBookBean bookBean);
    }

    public class Grid2ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView authorView;
        public TextView tagView;
        public NiceImageView cover;
        public LinearLayout itemLayout;

        public Grid2ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            authorView = view.findViewById(R.id.tv_author);
            tagView = view.findViewById(R.id.tv_tag);
            cover = view.findViewById(R.id.tv_book_cover);
            itemLayout = view.findViewById(R.id.ll_item);
        }
    }
}
