/*
 * Fills a banner with book cards, one slide per CustomBookBean showing cover, title, author,
 * reason and description. The sexPosition given at construction picks one of two color schemes for
 * the title, author and label on every slide. setData hands a new list to the banner base class
 * and redraws, and taps go to the listener set through setOnClick.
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

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import image.ImageLoader;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.CustomBookBean;
import uni.UNIDF2211E.widget.NiceImageView;

public class SexAdapter extends BannerAdapter<CustomBookBean, RecyclerView.ViewHolder> {

    public SexClickListener listener;
    public Context context;
    /**
     * Fixed at construction: 0 selects color_theme_sex, and any other value selects color_3BCAC1.
     */
    public int sexPosition;

    public SexAdapter(Context context, List<CustomBookBean> data, int sexPosition) {
        super(data);
        this.context = context;
        this.sexPosition = sexPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new SexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sex_item, parent, false));
    }

    public void setOnClick(SexClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the list to the banner base class through setDatas, then asks for every slide to be
     * rebound.
     */
    public void setData(List<CustomBookBean> data) {
        setDatas(data);
        notifyDataSetChanged();
    }

    public class SexViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView labelView;
        public TextView reasonView;
        public NiceImageView coverView;
        public TextView authorView;
        public TextView descView;
        public LinearLayout itemLayout;

        /**
         * Views are found once per holder, so each bind only sets text, color and image.
         */
        public SexViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sex_title_view);
            labelView = itemView.findViewById(R.id.label_view);
            reasonView = itemView.findViewById(R.id.reason_view);
            coverView = itemView.findViewById(R.id.sex_cover_img);
            authorView = itemView.findViewById(R.id.sex_author_view);
            descView = itemView.findViewById(R.id.desc_view);
            itemLayout = itemView.findViewById(R.id.sex_item_layout);
        }
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, CustomBookBean data, int position, int size) {

        SexViewHolder viewHolder = (SexViewHolder)holder;
        // The default image stands in while the cover loads or if loading fails.
        ImageLoader.INSTANCE.load(context, data.getImg()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).centerCrop().into(viewHolder.coverView);
        viewHolder.titleView.setText(data.getTitle());
        viewHolder.reasonView.setText(data.getReason());
        viewHolder.authorView.setText(data.getAuthor());
        viewHolder.descView.setText(data.getDesc());

        // Only the label's color is set here, never its text; with sexPosition 1, all three views
        // take color_3BCAC1.
        if(sexPosition == 0){
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_theme_sex));
            viewHolder.authorView.setTextColor(context.getResources().getColor(R.color.color_theme_sex));
            viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.color_theme_sex));
        }else{
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_3BCAC1));
            viewHolder.authorView.setTextColor(context.getResources().getColor(R.color.color_3BCAC1));
            viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.color_3BCAC1));
        }

        // Unlike the list adapters, the click uses the position and bean captured when the slide
        // was bound, so the listener gets the values of that bind.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position, data);
                }
            }
        });
    }

    public interface SexClickListener {
        void onItemClick(View view, int position, CustomBookBean data);
    }
}
