/*
 * Feeds an endlessly scrolling image carousel from a list of CustomBookBean entries, using at most
 * the first five. getItemCount reports a huge count while the list has entries, and both
 * onBindViewHolder and the click handler fold each adapter position back into the range of shown
 * entries, so the same images repeat as the user scrolls. setBooks and appendBooks replace or grow
 * the shared list and rebind all rows, and getBooks hands out that same list.
 */
package uni.UNIDF2211E.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import image.ImageLoader;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.CustomBookBean;
import uni.UNIDF2211E.widget.NiceImageView;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageViewHolder> {

    public List<CustomBookBean> books;
    public Activity activity;
    public OnItemClickListener listener;

    public GalleryAdapter(Activity activity, List<CustomBookBean> books) {
        this.activity = activity;
        this.books = books;
    }

    /**
     * Returns the live list rather than a copy; changes made through it show up after the next
     * notify call.
     */
    public List<CustomBookBean> getBooks() {
        return books;
    }


    public void setBooks(List<CustomBookBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public void appendBooks(List<CustomBookBean> books) {
        // Entries past the fifth are stored but never shown, since the fold caps the index range
        // at five.
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_fm_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {
        // Endless carousel cycling through the first five entries
        if (!activity.isFinishing()) {
            // Adapter positions are folded by the number of entries shown, at most five. For
            // example, position 12 shows entry 2.
            ImageLoader.INSTANCE.load(activity, books.get(holder.getAdapterPosition() % Math.min(books.size(), 5)).getImg())
                    .placeholder(R.drawable.icon_cover)
                    .error(R.drawable.icon_cover)
                    .centerCrop()
                    .into(holder.cover);
        }
        // The index is computed at tap time from the holder's current position, so the listener
        // receives the folded index, 0 to 4, with the matching entry; with three books, a tap on
        // adapter position 7 reports entry 1.
        holder.cover.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition() % Math.min(books.size(), 5), books.get(holder.getAdapterPosition() % Math.min(books.size(), 5)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports a practically endless list so the carousel keeps scrolling, or none while books
        // is empty.
        return books.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public void setOnClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CustomBookBean bookBean);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public NiceImageView cover;

        public ImageViewHolder(View rowView) {
            super(rowView);
            cover = rowView.findViewById(R.id.iv_gallery);
        }
    }
}
