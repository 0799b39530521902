/*
 * Lists float values as text and colors the entry equal to selectedValue orange, with all other
 * entries tip-colored. A tap reports the row position and the value scaled to an int to an
 * optional listener. addItems appends to the current list in place, while setItems swaps in a new
 * list. Both calls rebind every row.
 */
package uni.UNIDF2211E.ui.adapter;

import android.app.Activity;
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

public class XSNumAdapter extends RecyclerView.Adapter<XSNumAdapter.NumViewHolder> {
    public Activity activity;
    public List<Float> items;
    /**
     * Each item is matched against this value by exact float equality, so 1.5f matches an item of
     * 1.5 but does not match a value that differs only by rounding.
     */
    public float selectedValue;
    public OnNumClickListener listener;

    public XSNumAdapter(Activity activity, List<Float> items, float currentValue) {
        this.activity = activity;
        this.items = items;
        this.selectedValue = currentValue;
    }

    /**
     * The items are appended to the list object given to the constructor or to setItems, so that
     * list must be mutable, and the caller's list grows as well.
     */
    public void addItems(List<Float> data) {
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final NumViewHolder holder, final int position) {
        holder.title.setText(items.get(holder.getAdapterPosition()).toString());
        // The Float item is unboxed here, so the check compares numbers, not references.
        if (items.get(holder.getAdapterPosition()) == selectedValue) {
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.color_orange));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.tv_text_tip));
        }
        // 点击时回传放大十倍后的数值
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // An item of 1.5 gives 15; the int cast drops any remaining fraction, so 2.25
                    // gives 22 rather than 22.5.
                    listener.onNumClick(v,
                            holder.getAdapterPosition(),
                            (int) (items.get(holder.getAdapterPosition()) * 10));
                }
            }
        });
    }

    @NonNull
    @Override
    public NumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the activity as context and attached to the parent only for
        // layout parameters.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_num_n, parent, false);
        return new NumViewHolder(view);
    }

    /**
     * Replacing the list leaves selectedValue unchanged, so highlighting follows whichever new
     * item equals it.
     */
    public void setItems(List<Float> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnClick(OnNumClickListener listener) {
        this.listener = listener;
    }

    public interface OnNumClickListener {
        void onNumClick(View view, int index, Integer num);
    }

    public class NumViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout container;

        public NumViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_num_item);
            container = itemView.findViewById(R.id.ll_num_item);
        }
    }
}
