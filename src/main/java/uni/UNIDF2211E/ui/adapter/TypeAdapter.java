/*
 * Shows a list of type labels in a RecyclerView and marks the row whose label equals the current
 * type. The marked row gets a visible check icon and orange bold text; every other row hides the
 * icon and uses plain tip-colored text. The drawable for the check icon depends on a stored
 * preference, which is read again at each bind. A tap on a row's container reports its current
 * adapter position and label to an optional listener. Replacing the list through setItems rebinds
 * every row.
 */
package uni.UNIDF2211E.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Random;

import app.prefs.AppPrefs;
import uni.UNIDF2211E.R;

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> {

    public Activity activity;
    public List<String> items;
    /**
     * Each label is compared with this value by equals during binding, so it must be non-null or
     * binding throws a NullPointerException.
     */
    public String major;
    public OnItemClickListener listener;
    public Random random = new Random();

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout container;
        public ImageView icon;

        public TypeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_type_title);
            icon = itemView.findViewById(R.id.icon_check);
            container = itemView.findViewById(R.id.lin_text);
        }
    }

    /**
     * The list is kept by reference, so changes made to it from outside appear only after a notify
     * call such as the one in setItems.
     */
    public TypeAdapter(Activity context, List<String> items, String currentType) {
        this.activity = context;
        this.items = items;
        this.major = currentType;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_type_book, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder holder, int position) {
        // The holder's adapter position is read here instead of the bind parameter, so the label
        // and the match check use the same index.
        holder.title.setText(items.get(holder.getAdapterPosition()));
        // Holders are recycled, so both branches set visibility, color and boldness again;
        // otherwise a row reused from the marked one would keep its highlight.
        if (major.equals(items.get(holder.getAdapterPosition()))) {
            holder.icon.setVisibility(View.VISIBLE);
            // A preference value of 1 picks one check drawable and any other value picks the blue
            // one; the title color is the same orange in both branches.
            if (AppPrefs.getMaleLike(activity) == 1) {
                holder.title.setTextColor(ContextCompat.getColor(activity, R.color.color_orange));
                holder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_girl_check));
            } else {
                holder.title.setTextColor(ContextCompat.getColor(activity, R.color.color_orange));
                holder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_check_blue));
            }
            holder.title.getPaint().setFakeBoldText(true);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned whichever
            // row is marked.
            holder.icon.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.tv_text_tip));
            holder.title.getPaint().setFakeBoldText(false);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setOnClick is called are ignored.
                if (listener != null) {
                    // The position and label are read when the tap happens, not when the row was
                    // bound.
                    listener.onItemClick(view, holder.getAdapterPosition(), items.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    /**
     * Only the list reference is swapped; major stays as it was, so the marked row becomes
     * whichever new label equals it.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return items.size();
    }

    public void setOnClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String item);
    }
}
