/*
 * Shows category names as a tab strip. The row at selectedIndex gets a visible indicator and white
 * bold text; other rows hide the indicator and use a fixed light color at normal weight. A tap on
 * a title is only reported to an optional listener with its position and bean, so the caller moves
 * the highlight by calling setSelectedIndex, which rebinds every row. Replacing the list resets
 * the selection to 0.
 */
package uni.UNIDF2211E.ui.main.fenlei;

import android.content.Context;
import android.graphics.Color;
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

/**
 * 顶部分类适配器（男生 / 女生）
 */
public class JingXuanTopAdapter extends RecyclerView.Adapter<JingXuanTopAdapter.JingXuanViewHolder> {

    public Context context;
    public boolean isMale; // true: 男生，false: 女生
    public List<CategoryListBean.MaleBean> items;
    public OnJingXuanClickListener listener;

    /**
     * setItems resets this to 0 whenever the list is replaced.
     */
    public int selectedIndex = 0; // 选中位置

    public class JingXuanViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout container;
        public View indicator; // 指示器

        public JingXuanViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.lin_text);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }

    public JingXuanTopAdapter(Context context, List<CategoryListBean.MaleBean> items, boolean isMale) {
        this.context = context;
        this.items = items;
        this.isMale = isMale;
    }

    /**
     * Only the title view has the click listener, so taps elsewhere in the row are not reported;
     * the position is the one captured at bind time.
     */
    private void onItemClicked(int position, View v) {
        if (listener != null) {
            listener.onItemClick(v, position, items.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final JingXuanViewHolder holder, final int position) {
        holder.title.setText(items.get(position).name);

        // 设置选中状态
        if (position == selectedIndex) {
            // Both branches set indicator visibility, text color and boldness, so a recycled row
            // does not keep the highlight.
            holder.indicator.setVisibility(View.VISIBLE);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.title.getPaint().setFakeBoldText(true);
        } else {
            // INVISIBLE keeps the indicator's space, so titles do not shift when the selection
            // moves.
            holder.indicator.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(Color.parseColor("#D3D7FA"));
            holder.title.getPaint().setFakeBoldText(false);
        }

        // 点击事件
        holder.title.setOnClickListener(v -> onItemClicked(position, v));
    }

    @NonNull
    @Override
    public JingXuanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_type_jingxuan, parent, false);
        return new JingXuanViewHolder(view);
    }


    /**
     * Swaps the list, resets the selection to 0 so an old index is not reused, then rebinds every
     * row.
     */
    public void setItems(List<CategoryListBean.MaleBean> items) {
        this.items = items;
        // 重置选中位置
        this.selectedIndex = 0;
        notifyDataSetChanged();
    }

    /**
     * There is no range check; an index outside the list matches no position, so no row is
     * highlighted.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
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

    public void setOnClick(OnJingXuanClickListener listener) {
        this.listener = listener;
    }

    public interface OnJingXuanClickListener {
        void onItemClick(View view, int position, CategoryListBean.MaleBean item);
    }
}
