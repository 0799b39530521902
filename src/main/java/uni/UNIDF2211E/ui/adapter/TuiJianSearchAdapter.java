/*
 * Binds search results to item_home_search rows showing a cover, title, author, description and
 * tag, and reports row taps to an optional OnSearchBookClickListener. Covers load through
 * ImageLoader with the book placeholder shown while loading and on error. The held list is the
 * caller's own: appendBooks adds to it, setBooks replaces it, and each then redraws every row.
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

public class TuiJianSearchAdapter extends RecyclerView.Adapter<TuiJianSearchAdapter.SearchBookViewHolder> {

    public Context context;
    public List<CustomBookBean> books;
    public OnSearchBookClickListener clickListener;

    public TuiJianSearchAdapter(Context context, List<CustomBookBean> books) {
        this.context = context;
        this.books = books;
    }

    public void appendBooks(List<CustomBookBean> books) {
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchBookViewHolder holder, int position) {

        // The book is read through getAdapterPosition, and centerCrop makes the image fill the
        // cover view.
        ImageLoader.INSTANCE.load(context, books.get(holder.getAdapterPosition()).getImg())
                .placeholder(R.drawable.ic_book_placeholder)
                .error(R.drawable.ic_book_placeholder)
                .centerCrop()
                .into(holder.cover);

        // Title, author and description are set exactly as the bean holds them.
        holder.title.setText(books.get(holder.getAdapterPosition()).getTitle());
        holder.author.setText(books.get(holder.getAdapterPosition()).getAuthor());
        holder.desc.setText(books.get(holder.getAdapterPosition()).getDesc());
        // A null tag is shown as the R.string.none text, so the tag view never keeps a tag from a
        // recycled row.
        holder.tag.setText(books.get(holder.getAdapterPosition()).getTag() == null ? context.getResources().getString(R.string.none) : books.get(holder.getAdapterPosition()).getTag());

        //点击事件
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            // Position and book are resolved at click time, and the tap is ignored when no
            // listener has been set.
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
    public SearchBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_search, parent, false);
        return new SearchBookViewHolder(view);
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
     * Views of a search row. The cover id here differs from the one used by the other book
     * adapters.
     */
    public class SearchBookViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView author;
        public TextView tag;
        public NiceImageView cover;
        public TextView desc;
        public LinearLayout itemContainer;

        public SearchBookViewHolder(View itemView) {
            super(itemView);
            //书名
            title = itemView.findViewById(R.id.item_source_text);
            //作者
            author = itemView.findViewById(R.id.search_book_author);
            //标签
            tag = itemView.findViewById(R.id.search_book_tag);
            //封面
            cover = itemView.findViewById(R.id.search_book_cover);
            //简介
            desc = itemView.findViewById(R.id.search_book_desc);
            //点击事件
            itemContainer = itemView.findViewById(R.id.item_source_item_container);
        }
    }

    public void setOnClick(OnSearchBookClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped view, its current adapter position and that book.
     */
    public interface OnSearchBookClickListener {
        void onBookClick(View view, int index, CustomBookBean bean);
    }
}
