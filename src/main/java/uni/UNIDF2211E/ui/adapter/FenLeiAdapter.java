/*
 * Shows a list of SearchBook results as rows with a cover image, name and author, and reports row
 * taps to one registered OnItemClickListener. The adapter keeps the caller's list by reference:
 * setBooks swaps it and appendBooks adds into it, and onBindViewHolder, getItemCount and
 * notifyClick all index that same list. Both setters end with notifyDataSetChanged, which rebinds
 * every visible row from the list as it now stands.
 */
package uni.UNIDF2211E.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import image.ImageLoader;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.entities.SearchBook;
import uni.UNIDF2211E.widget.NiceImageView;

public class FenLeiAdapter extends RecyclerView.Adapter<FenLeiAdapter.BookViewHolder> {

    public Activity activity;
    public List<SearchBook> books;
    public OnItemClickListener listener;

    public FenLeiAdapter(Activity activity, List<SearchBook> books) {
        this.activity = activity;
        this.books = books;
    }

    public void setBooks(List<SearchBook> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public void appendBooks(List<SearchBook> books) {
        // Adds into the list held by reference, so the list given to the constructor or to
        // setBooks grows too; that list must accept additions.
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fenlei, parent, false);
        return new BookViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        // The click handler captures the position passed to this bind, and notifyClick looks up
        // the book at that index when the tap happens.
        holder.container.setOnClickListener(v -> notifyClick(position, v));
        // The cover load is skipped once the activity is finishing; the recycled view then keeps
        // whatever image it showed before.
        if (!activity.isFinishing()) {
            ImageLoader.INSTANCE.load(activity, books.get(position).getCoverUrl())
                    .placeholder(R.drawable.icon_cover)
                    .error(R.drawable.icon_cover)
                    .into(holder.cover);
        }
        holder.nameView.setText(books.get(position).getName());
        holder.authorView.setText(books.get(position).getAuthor());

    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    private void notifyClick(int position, View view) {
        // Taps before setOnClick has been called, or after it was given null, are ignored.
        if (listener != null) listener.onItemClick(view, position, books.get(position));
    }

    public void setOnClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, SearchBook bookBean);
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        public NiceImageView cover;
        public TextView nameView;
        public TextView authorView;
        public ViewGroup container;
        public BookViewHolder(View rowView) {
            super(rowView);
            container = rowView.findViewById(R.id.down_content);
            cover = rowView.findViewById(R.id.iv_cover);
            nameView = rowView.findViewById(R.id.tv_name);
            authorView = rowView.findViewById(R.id.tv_author);
        }
    }
}
