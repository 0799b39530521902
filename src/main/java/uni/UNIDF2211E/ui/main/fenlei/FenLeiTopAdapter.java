/*
 * Shows category names, each with an icon chosen by exact label match. A tap reports the row
 * position, the gender value given at construction and the label to an optional listener. A
 * selected index is also kept. setItems resets it to 0, setSelectedIndex stores a new value and
 * rebinds every row, and getSelectedIndex reads it back. getItems returns the list currently
 * shown.
 */
package uni.UNIDF2211E.ui.main.fenlei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uni.UNIDF2211E.R;

public class FenLeiTopAdapter extends RecyclerView.Adapter<FenLeiTopAdapter.TopViewHolder> {

    public Context context;
    public List<String> items;
    /**
     * This value is passed unchanged to every click callback.
     */
    public int gender;

    /**
     * setItems resets this to 0 whenever the list is replaced.
     */
    public int selectedIndex = 0; // 当前选中的 position
    public OnTopItemClickListener listener;

    public class TopViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public LinearLayout container;

        public TopViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            icon = itemView.findViewById(R.id.icon);
            container = itemView.findViewById(R.id.lin_text);
        }
    }

    public FenLeiTopAdapter(Context context, List<String> items, int gender) {
        this.context = context;
        this.items = items;
        this.gender = gender;
    }

    /**
     * The label is looked up from the current list when the tap happens, using the position
     * captured at bind time.
     */
    private void onItemClicked(int position, View v) {
        if (listener != null) {
            listener.onTopItemClick(v, position, gender, items.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final TopViewHolder holder, final int position) {
        holder.title.setText(items.get(position));

        // A String switch matches by equals, so case and spelling must match exactly, and a null
        // label throws NullPointerException.
        switch (items.get(position)) {
            case "仙侠":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_xx_male));
                break;
            case "玄幻":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_xh_male));
                break;
            case "科幻":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_kh_male));
                break;
            case "都市":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ds_male));
                break;
            case "历史":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ls_male));
                break;
            case "青春校园":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_qc_male));
                break;
            case "军事":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_js_male));
                break;
            case "武侠":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_wx_female));
                break;
            case "现代言情":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_xd_female));
                break;
            case "古代言情":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gd_female));
                break;
            case "更多":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_more));
                break;
        }

        // The lambda keeps the bind-time position; each list change here calls
        // notifyDataSetChanged, which rebinds rows and refreshes it.
        holder.container.setOnClickListener(v -> onItemClicked(position, v));

    }


    @NonNull
    @Override
    public TopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_type_top, parent, false);
        return new TopViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps the list, resets the selection to 0 so an index from the old list is not carried over,
     * then rebinds every row.
     */
    public void setItems(List<String> items) {
        this.items = items;
        // 重置选中位置
        this.selectedIndex = 0;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list reference, not a copy.
     */
    public List<String> getItems() {
        return items;
    }

    /**
     * The index is stored as given, with no range check.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnClick(OnTopItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnTopItemClickListener {
        void onTopItemClick(View view, int position, int gender, String item);
    }
}
