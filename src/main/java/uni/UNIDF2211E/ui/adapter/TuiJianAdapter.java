/*
 * Binds recommended CustomBookBean items to item_home_tuijian rows, each showing a cover, title,
 * author and tag. Covers load through ImageLoader, which shows the book placeholder while loading
 * and on error. The first two rows show a badge and the rest hide it. Row taps go to an optional
 * OnBookClickListener along with the row's current position and its book.
 */
package uni.UNIDF2211E.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import image.ImageLoader;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.CustomBookBean;
import uni.UNIDF2211E.widget.NiceImageView;

public class TuiJianAdapter extends RecyclerView.Adapter<TuiJianAdapter.BookViewHolder> {

    public Context context;
    /**
     * The list passed in, not a copy. appendBooks adds into it, while setBooks swaps in another
     * reference; each redraws every row.
     */
    public List<CustomBookBean> books;
    public OnBookClickListener clickListener;

    public TuiJianAdapter(Context context, List<CustomBookBean> books) {
        this.context = context;
        this.books = books;
    }

    public void appendBooks(List<CustomBookBean> books) {
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {

        // The book is read through getAdapterPosition rather than the position argument.
        // centerCrop makes the image fill the cover view.
        ImageLoader.INSTANCE.load(context, books.get(holder.getAdapterPosition()).getImg())
                .placeholder(R.drawable.ic_book_placeholder)
                .error(R.drawable.ic_book_placeholder)
                .centerCrop()
                .into(holder.cover);

        holder.title.setText(books.get(holder.getAdapterPosition()).getTitle());
        // Visibility is set in both branches because a recycled holder keeps whatever visibility
        // it had last. Only positions 0 and 1 show the badge.
        if (position == 0 || position == 1) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        holder.author.setText(books.get(holder.getAdapterPosition()).getAuthor());
        holder.tag.setText(books.get(holder.getAdapterPosition()).getTag());

        //点击事件
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            // Position and book are read when the tap happens, so the listener gets the row's
            // current place rather than the place it was bound at.
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onBookClick(view, holder.getAdapterPosition(), books.get(holder.getAdapterPosition()));
                }
            }
        });

    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_tuijian, parent, false);
        return new BookViewHolder(view);
    }

    public void setBooks(List<CustomBookBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only has to set values.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView author;
        public TextView tag;
        public ImageView badge;
        public NiceImageView cover;
        public LinearLayout itemContainer;

        public BookViewHolder(View itemView) {
            super(itemView);
            //书名
            title = itemView.findViewById(R.id.item_source_text);
            //作者
            author = itemView.findViewById(R.id.search_book_author);
            //标签
            tag = itemView.findViewById(R.id.search_book_tag);
            //标志
            badge = itemView.findViewById(R.id.recommend_book_badge);
            //封面
            cover = itemView.findViewById(R.id.item_tuijian_dialog_cover);
            //点击事件
            itemContainer = itemView.findViewById(R.id.item_source_item_container);

        }
    }

    public void setOnClick(OnBookClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped view, its adapter position and the book at that position.
     */
    public interface OnBookClickListener {
        void onBookClick(View view, int index, CustomBookBean bean);
    }
}
