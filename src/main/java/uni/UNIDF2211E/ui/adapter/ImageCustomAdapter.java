/*
 * Shows a banner of book covers, one image slide per CustomBookBean, with every slide using the
 * same image layout and holder.
 */
package uni.UNIDF2211E.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.CustomBookBean;
import uni.UNIDF2211E.ui.holder.ImageHolder;

public class ImageCustomAdapter extends BannerAdapter<CustomBookBean, RecyclerView.ViewHolder> {

    public Context context;

    public ImageCustomAdapter(List<CustomBookBean> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(BannerUtils.getView(parent, R.layout.banner_image));
    }

    /**
     * Glide is tied to the slide's view, so loading into a reused holder's image replaces the
     * request made for it earlier instead of letting an old cover land on the new slide.
     */
    @Override
    public void onBindView(RecyclerView.ViewHolder holder, CustomBookBean data, int position, int size) {

        ImageHolder imageHolder = (ImageHolder) holder;
        Glide.with(holder.itemView)
                .load(data.getImg())
                .into(imageHolder.image);

    }

}
