/*
 * Binds recommended books to item_home_tuijian_dialog rows that show only a cover and a title, and
 * forwards taps to an optional OnDialogBookClickListener. It holds an Activity rather than a plain
 * Context so it can skip cover loading once that activity is finishing. setBooks replaces the list
 * and appendBooks extends it; both redraw every row.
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
import uni.UNIDF2211E.data.bean.CustomBookBean;
import uni.UNIDF2211E.widget.NiceImageView;

public class TuiJianDialogAdapter extends RecyclerView.Adapter<TuiJianDialogAdapter.DialogBookViewHolder> {

    public Activity activity;
    /**
     * The caller's list object; appendBooks adds into it directly.
     */
    public List<CustomBookBean> books;
    public OnDialogBookClickListener clickListener;

    public TuiJianDialogAdapter(Activity activity, List<CustomBookBean> books) {
        this.activity = activity;
        this.books = books;
    }

    public void appendBooks(List<CustomBookBean> books) {
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DialogBookViewHolder holder, int position) {

        // No cover request is started for an activity that is finishing. The title below is still
        // bound.
        if (!activity.isFinishing()) {
            ImageLoader.INSTANCE.load(activity, books.get(holder.getAdapterPosition()).getImg())
                    .placeholder(R.drawable.ic_book_placeholder)
                    .error(R.drawable.ic_book_placeholder)
                    .centerCrop()
                    .into(holder.cover);
        }

        // Book data is fetched through getAdapterPosition, the same index the click handler uses.
        holder.title.setText(books.get(holder.getAdapterPosition()).getTitle());

        //点击事件
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            // Looks up position and book when the tap happens and does nothing if no listener is
            // set.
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
    public DialogBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_tuijian_dialog, parent, false);
        return new DialogBookViewHolder(view);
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
     * Title, cover and tap-target views of a dialog row.
     */
    public class DialogBookViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public NiceImageView cover;
        public LinearLayout itemContainer;

        public DialogBookViewHolder(View itemView) {
            super(itemView);
            //书名
            title = itemView.findViewById(R.id.item_tuijian_dialog_title);
            //封面
            cover = itemView.findViewById(R.id.item_tuijian_dialog_cover);
            //点击事件
            itemContainer = itemView.findViewById(R.id.item_source_item_container);
        }
    }

    public void setOnClick(OnDialogBookClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped view, its current adapter position and that book.
     */
    public interface OnDialogBookClickListener {
        void onBookClick(View view, int index, CustomBookBean bean);
    }
}
