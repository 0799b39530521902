/*
 * Shows rank category names. The row at selectedIndex gets theme-colored bold text on a gray1
 * background; other rows get default text on the rank item background. A tap on a row's container
 * is reported to an optional listener with its position and bean. The selection changes only
 * through setSelectedIndex or setItems, which resets it to 0, and both rebind every row.
 */
package uni.UNIDF2211E.ui.main.fenlei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.CategoryListBean;

public class RankTopFeMaleAdapter extends RecyclerView.Adapter<RankTopFeMaleAdapter.RankViewHolder> {

    public Context context;
    public boolean isMale; // true: 男生，false: 女生
    public List<CategoryListBean.MaleBean> items;
    public OnRankClickListener listener;

    public int selectedIndex = 0; // 选中位置

    public class RankViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout container;

        public RankViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.ll_rank);
        }
    }

    public RankTopFeMaleAdapter(Context context, List<CategoryListBean.MaleBean> items, boolean isMale) {
        this.context = context;
        this.items = items;
        this.isMale = isMale;
    }

    private void onItemClicked(int position, View v) {
        if (listener != null) {
            listener.onItemClick(v, position, items.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RankViewHolder holder, final int position) {
        holder.title.setText(items.get(position).name);

        // Text color, boldness and background are all set on every bind, so a recycled row never
        // keeps the previous selection's look.
        if (selectedIndex == position) {
            holder.title.setTextColor(context.getResources().getColor(R.color.theme_color_top));
            holder.title.getPaint().setFakeBoldText(true);
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.gray1));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.tv_text_default));
            holder.title.getPaint().setFakeBoldText(false);
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.rank_item_bg));
        }
        // The lambda keeps the bind-time position; every list or selection change here calls
        // notifyDataSetChanged, which rebinds rows and refreshes it.
        holder.container.setOnClickListener(v -> onItemClicked(position, v));

    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_type_rank, parent, false);
        return new RankViewHolder(view);
    }



    /**
     * Resets the selection to 0 so an index from the old list is not applied to the new one.
     */
    public void setItems(List<CategoryListBean.MaleBean> items) {
        this.items = items;
        this.selectedIndex = 0;
        notifyDataSetChanged();
    }

    // 设置选中位置
    public void setSelectedIndex(int index) {
        // There is no range check; an index outside the list matches no position, so no row is
        // highlighted.
        this.selectedIndex = index;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list reference, not a copy.
     */
    public List<CategoryListBean.MaleBean> getItems() {
        return items;
    }

    public void setOnClick(OnRankClickListener listener) {
        this.listener = listener;
    }

    public interface OnRankClickListener {
        void onItemClick(View view, int position, CategoryListBean.MaleBean item);
    }
}
