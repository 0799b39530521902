/*
 * Fills grid cells from a list of CustomBookBean entries, putting each entry's cover, title, tag
 * and author into a cell inflated from its own layout, and hands cell taps to one
 * OnItemClickListener. The list is held by reference: setBooks swaps it, appendBooks appends into
 * it, and each ends with notifyDataSetChanged so all visible cells are rebound. setVisiblePosition
 * stores its argument and then triggers the same full rebind.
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

public class Grid3Adapter extends RecyclerView.Adapter<Grid3Adapter.Grid3ViewHolder> {

    public Context context;

    public List<CustomBookBean> books;

    public int visiblePosition;

    public OnItemClickListener listener;

    public Grid3Adapter(Context context, List<CustomBookBean> books) {
        this.context = context;
        this.books = books;
    }

    public void setBooks(List<CustomBookBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public void appendBooks(List<CustomBookBean> books) {
        // Because the stored reference is the caller's list, the appended entries appear in that
        // list as well; an unmodifiable list would reject the call.
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    public void setVisiblePosition(int visiblePosition) {
        this.visiblePosition = visiblePosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Grid3ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cells use their own layout and view ids, which Grid3ViewHolder looks up once per holder
        // and reuses on every rebind.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fm_image5, parent, false);
        return new Grid3ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Grid3ViewHolder holder, final int position) {
        // Every bind starts a cover load, with the default cover shown while loading and on
        // failure; there is no finishing check, so the Context from the constructor is used as
        // given.
        ImageLoader.INSTANCE.load(context, books.get(position).getImg())
                .placeholder(R.drawable.icon_cover)
                .error(R.drawable.icon_cover)
                .centerCrop()
                .into(holder.cover);
        holder.titleView.setText(books.get(position).getTitle());
        holder.tagView.setText(books.get(position).getTag());
        holder.authorView.setText(books.get(position).getAuthor());
        // The handler is replaced on each bind and reports the position this bind was given,
        // together with the entry found at that index at tap time.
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

    public class Grid3ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView authorView;
        public TextView tagView;
        public NiceImageView cover;
        public LinearLayout itemLayout;

        public Grid3ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_grid_title);
            authorView = view.findViewById(R.id.tv_grid_author);
            cover = view.findViewById(R.id.tv_book_cover);
            itemLayout = view.findViewById(R.id.ll_item);
            tagView = view.findViewById(R.id.tv_grid_tag);
        }
    }
}
