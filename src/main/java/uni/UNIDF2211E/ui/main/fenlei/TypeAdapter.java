/*
 * Shows a list of type names and highlights the one equal to selectedMajor with the selected
 * colour and background. A click on a name passes the view, its current adapter position and its
 * text to the listener set with setOnClick. setSelectedMajor and setItems both rebind every row,
 * so a new selection or list shows at once.
 */
package uni.UNIDF2211E.ui.main.fenlei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uni.UNIDF2211E.R;

public class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<String> items;
    public OnItemClickListener listener;
    /**
     * Compared with equals against each item in binding, so it must not be null. No item has to
     * match it, in which case every row looks unselected.
     */
    public String selectedMajor;

    public TypeAdapter(Context context, List<String> items, String selectedMajor) {
        this.context = context;
        this.items = items;
        this.selectedMajor = selectedMajor;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedMajor(String selectedMajor) {
        this.selectedMajor = selectedMajor;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_main_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
        // Both branches set colour and background because RecyclerView reuses row views, which
        // would otherwise keep their previous look.
        if (selectedMajor.equals(items.get(typeViewHolder.getAdapterPosition()))) {
            //选中
            typeViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.type_text_selected));
            typeViewHolder.nameView.setBackground(context.getResources().getDrawable(R.drawable.type_selected_bg));
        } else {
            //未选中
            typeViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.type_text_normal));
            typeViewHolder.nameView.setBackground(context.getResources().getDrawable(R.drawable.type_normal_bg));
        }

        typeViewHolder.nameView.setText(items.get(typeViewHolder.getAdapterPosition()));
        // The handler reads the adapter position when the click happens, not at bind time, so it
        // reports the item's current place in the list.
        typeViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition(), items.get(typeViewHolder.getAdapterPosition()));
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, String data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public TypeViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.items_main_type_name);
        }
    }

    public void setOnClick(OnItemClickListener listener) {
        this.listener = listener;
    }

}
