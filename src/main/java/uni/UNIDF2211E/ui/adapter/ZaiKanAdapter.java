/*
 * Binds book beans to rows that show a cover, title, author and description. Covers load through
 * ImageLoader, with a default book drawable shown both while loading and when loading fails. A tap
 * on a row's container reports the bound position and its bean to an optional listener. The list
 * can be appended to in place or replaced, and a first-visible index can be stored. Each of these
 * calls rebinds every row.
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

public class ZaiKanAdapter extends RecyclerView.Adapter<ZaiKanAdapter.BookViewHolder> {

    public Context context;
    public List<CustomBookBean> books;
    public int firstVisiblePosition;
    public OnBookClickListener listener;

    public class BookViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView authorView;
        public TextView descView;
        public NiceImageView cover;
        public LinearLayout container;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            authorView = itemView.findViewById(R.id.tv_author);
            descView = itemView.findViewById(R.id.tv_label);
            cover = itemView.findViewById(R.id.image);
            container = itemView.findViewById(R.id.lin_text);
        }
    }

    public ZaiKanAdapter(Context context, List<CustomBookBean> books) {
        this.context = context;
        this.books = books;
    }

    /**
     * The books are appended to the current list object, which must be mutable; that is the list
     * from the constructor or from setBooks.
     */
    public void addBooks(List<CustomBookBean> books) {
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final BookViewHolder holder, final int position) {
        // centerCrop fills the cover view and crops any overflow; the same default drawable serves
        // as placeholder and as error image.
        ImageLoader.INSTANCE.load(context, books.get(position).getImg())
                .placeholder(R.drawable.ic_book_def)
                .error(R.drawable.ic_book_def)
                .centerCrop()
                .into(holder.cover);
        // All three texts are set on every bind, so a recycled row never shows the previous book's
        // text.
        holder.titleView.setText(books.get(position).getTitle());
        holder.authorView.setText(books.get(position).getAuthor());
        holder.descView.setText(books.get(position).getDesc());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This uses the position captured when the row was bound; every list change in
                    // this adapter calls notifyDataSetChanged, which rebinds rows and refreshes
                    // that position.
                    listener.onBookClick(v, position, books.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_local_book, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Swaps the list reference without copying it, then rebinds all rows.
     */
    public void setBooks(List<CustomBookBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    /**
     * Stores the index, then rebinds every row.
     */
    public void setFirstVisiblePosition(int index) {
        firstVisiblePosition = index;
        notifyDataSetChanged();
    }

    public void setOnClick(OnBookClickListener listener) {
        this.listener = listener;
    }

    public interface OnBookClickListener {
        void onBookClick(View view, int position, CustomBookBean item);
    }
}
