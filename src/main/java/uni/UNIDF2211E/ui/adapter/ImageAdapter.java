package uni.UNIDF2211E.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.BannerBean;
import uni.UNIDF2211E.ui.holder.AdViewHolder;
import uni.UNIDF2211E.ui.holder.ImageHolder;

/**
 * Banner adapter that mixes two item kinds: image slides (item type 0) and slides that host a
 * prebuilt view from the bean (any other type).
 */
public class ImageAdapter extends BannerAdapter<BannerBean, RecyclerView.ViewHolder> {

    public ImageAdapter(List<BannerBean> mDatas) {
        super(mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Only type 0 gets an image holder; every other type value falls through to the ad
        // container holder.
        if (viewType == 0)
            return new ImageHolder(BannerUtils.getView(parent, R.layout.banner_image));
        else
            return new AdViewHolder(BannerUtils.getView(parent, R.layout.banner_container));
    }

    //通过重写此方法来设置不同的布局
    @Override
    public int getItemViewType(int position) {
        // The banner may pad positions for looping, so map to the real data index before reading
        // the type.
        return getData(getRealPosition(position)).getItemType();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerBean data, int position, int size) {

        if (holder.getItemViewType() == 0) {
            ImageHolder imageHolder = (ImageHolder) holder;
            // Prefers the remote cover and falls back to the local cover only when the remote one
            // is null.
            Glide.with(holder.itemView)
                    .load(data.getCover() == null ? (data.getLocalCover()) : data.getCover())
                    .into(imageHolder.image);
        } else {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // A view can have only one parent, so the container drops the view of the bean it held
            // before, and a view still shown by another slide is moved here.
            adHolder.container.removeAllViews();
            if(data.getView().getParent() != null){
                ((ViewGroup) data.getView().getParent()).removeView(data.getView());
            }
            adHolder.container.addView(data.getView());
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The banner keeps neighbouring slides bound, and a looped slide shares its bean's view with
        // the real one, so after each scroll the view is moved into the current slide if another
        // slide holds it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                int current = ((ViewPager2) rv.getParent()).getCurrentItem();
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(current);
                if (holder != null && holder.getItemViewType() != 0
                        && ((AdViewHolder) holder).container.getChildCount() == 0)
                    onBindView(holder, getData(getRealPosition(current)), getRealPosition(current), getRealCount());
            }
        });
    }

}
