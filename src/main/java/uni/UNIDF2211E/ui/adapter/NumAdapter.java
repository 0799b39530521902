/*
 * Lists numbers, one row per Integer, and colors the row whose number equals selectedNum with the
 * theme color and all others with the plain text color. Taps hand the row's position and number to
 * the listener set with setOnClick.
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

public class NumAdapter extends RecyclerView.Adapter<NumAdapter.NumViewHolder> {

    public Activity activity;
    public List<Integer> data;
    public NumAdapter.NumClickListener listener;
    /**
     * Compared by value with each item during binding, and the adapter never changes it itself,
     * clicks included; a caller that changes it must also call a notify method before rows already
     * shown are recolored.
     */
    public int selectedNum;

    public NumAdapter(Activity activity, List<Integer> data, int selectedNum) {
        this.activity = activity;
        this.data = data;
        this.selectedNum = selectedNum;
    }

    public void setOnClick(NumAdapter.NumClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the held list, which must therefore be modifiable.
     */
    public void addData(List<Integer> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(List<Integer> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public NumAdapter.NumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.num_item, parent, false);
        return new NumAdapter.NumViewHolder(view);
    }

    @Override

    public void onBindViewHolder(@NonNull final NumAdapter.NumViewHolder holder, final int position) {

        holder.numText.setText(data.get(holder.getAdapterPosition()).toString());
        // The Integer is unboxed for the comparison with the int, so values are compared, not
        // objects: with selectedNum 5 and data [3, 5, 7], only the second row gets the theme
        // color. A null item throws NullPointerException here.
        if(data.get(holder.getAdapterPosition()) == selectedNum){
            holder.numText.setTextColor(ContextCompat.getColor(activity, R.color.color_theme));
        }else{
            holder.numText.setTextColor(ContextCompat.getColor(activity, R.color.color_text_333333));
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, holder.getAdapterPosition(), data.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class NumViewHolder extends RecyclerView.ViewHolder {

        public TextView numText;
        public LinearLayout itemLayout;

        public NumViewHolder(@NonNull View itemView) {
            super(itemView);
            numText = itemView.findViewById(R.id.name_view);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    public interface NumClickListener {
        void onItemClick(View view, int position, Integer data);
    }
}
