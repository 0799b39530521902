/*
 * Lays out ranking cards, one per CustomBookBeanList row, each with a rank label and six clickable
 * book titles, and passes a tapped title's book to one OnItemClickListener. Card position decides
 * both the margins and the label, so the first two cards differ from all later ones. Every card
 * reads entries 0 to 5 of its row's list, so each row must carry at least six books, or binding
 * throws IndexOutOfBoundsException. setRows and appendRows replace or extend the shared list by
 * reference, and they and setVisiblePosition end with a full rebind.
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

import app.prefs.DensityUtils;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.CustomBookBean;
import uni.UNIDF2211E.data.bean.CustomBookBeanList;

public class HaoWenAdapter extends RecyclerView.Adapter<HaoWenAdapter.HaoWenViewHolder> {

    public List<CustomBookBeanList> rows;
    public Activity activity;
    public int visiblePosition;

    public OnItemClickListener listener;

    public HaoWenAdapter(Activity activity, List<CustomBookBeanList> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    public void setRows(List<CustomBookBeanList> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    public void appendRows(List<CustomBookBeanList> rows) {
        // Adds into the list given earlier, so that list must be modifiable and its owner sees the
        // new rows.
        this.rows.addAll(rows);
        notifyDataSetChanged();
    }

    public void setVisiblePosition(int visiblePosition) {
        this.visiblePosition = visiblePosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HaoWenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_fm_haowen, parent, false);
        return new HaoWenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HaoWenViewHolder holder, final int position) {

        // The cast assumes rootLayout is the item's root view inside the RecyclerView, since only
        // that view carries RecyclerView.LayoutParams; params from any other parent would fail the
        // cast.
        final ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();

        // Wider left margin on the first column, right margin only on the last ones
        if (holder.getAdapterPosition() == 0) {
            // Every branch sets all four sides, so a recycled holder never keeps margins from the
            // position it showed before. The first card gets 28dp on the left and nothing
            // elsewhere.
            layoutParams.setMargins(DensityUtils.dp2px(activity,28), DensityUtils.dp2px(activity,0), DensityUtils.dp2px(activity,0), DensityUtils.dp2px(activity,0));
        } else if (holder.getAdapterPosition() == 1) {
            // The second card uses the 20dp left gap between cards and no right margin.
            layoutParams.setMargins(DensityUtils.dp2px(activity,20), DensityUtils.dp2px(activity,0), DensityUtils.dp2px(activity,0), DensityUtils.dp2px(activity,0));
        }else {
            // Every card from position 2 on gets 20dp on both the left and the right.
            layoutParams.setMargins(DensityUtils.dp2px(activity,20), DensityUtils.dp2px(activity,0), DensityUtils.dp2px(activity,20), DensityUtils.dp2px(activity,0));
        }

        // Setting the params again makes the view request a new layout with the changed margins.
        holder.rootLayout.setLayoutParams(layoutParams);

        // Positions 0 and 1 get their own labels; position 2 and every later one share the third.
        switch (holder.getAdapterPosition()) {
            case 0:
                holder.rankLabel.setText("精品榜");
                break;

            case 1:
                holder.rankLabel.setText("周榜");
                break;

            default:
                holder.rankLabel.setText("月榜");
                break;
        }
        // Each title is wrapped in 《 and 》 quotation marks; entries 0 to 5 of the row fill the six
        // slots in order.
        holder.title1.setText("《" + rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(0).getTitle() + "》");
        holder.title2.setText("《" + rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(1).getTitle() + "》");
        holder.title3.setText("《" + rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(2).getTitle() + "》");
        holder.title4.setText("《" + rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(3).getTitle() + "》");
        holder.title5.setText("《" + rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(4).getTitle() + "》");
        holder.title6.setText("《" + rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(5).getTitle() + "》");

        // Each handler looks up the row at tap time from the holder's current position and reports
        // the entry matching its slot, here entry 0; taps with no listener set are dropped.
        holder.item1Layout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(0));
            }
        });

        // Slots two to six repeat the same pattern with entries 1 to 5.
        holder.item2Layout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(1));
            }
        });

        holder.item3Layout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(2));
            }
        });

        holder.item4Layout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(3));
            }
        });

        holder.item5Layout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(4));
            }
        });

        holder.item6Layout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), rows.get(holder.getAdapterPosition()).getCustomBookBeanList().get(5));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per row; the books inside a row do not add to the count.
        return rows.size();
    }

    public void setOnClick(OnItemClickListener onClick) {
        listener = onClick;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CustomBookBean list);
    }

    public class HaoWenViewHolder extends RecyclerView.ViewHolder {
        public TextView rankLabel;
        public TextView title1;
        public TextView title2;
        public TextView title3;
        public TextView title4;
        public TextView title5;
        public TextView title6;
        public LinearLayout item1Layout;
        public LinearLayout item2Layout;
        public LinearLayout item3Layout;
        public LinearLayout item4Layout;
        public LinearLayout item5Layout;
        public LinearLayout item6Layout;
        public LinearLayout rootLayout;

        public HaoWenViewHolder(View view) {
            super(view);
            // The rank label lives in the tv_title view, while the six book titles use tv_title_1
            // to tv_title_6.
            rankLabel = view.findViewById(R.id.tv_title);
            title1 = view.findViewById(R.id.tv_title_1);
            title2 = view.findViewById(R.id.tv_title_2);
            title3 = view.findViewById(R.id.tv_title_3);
            title4 = view.findViewById(R.id.tv_title_4);
            title5 = view.findViewById(R.id.tv_title_5);
            title6 = view.findViewById(R.id.tv_title_6);
            item1Layout = view.findViewById(R.id.ll_item_1);
            item2Layout = view.findViewById(R.id.ll_item_2);
            item3Layout = view.findViewById(R.id.ll_item_3);
            item4Layout = view.findViewById(R.id.ll_item_4);
            item5Layout = view.findViewById(R.id.ll_item_5);
            item6Layout = view.findViewById(R.id.ll_item_6);
            rootLayout = view.findViewById(R.id.ll_item);
        }
    }
}
