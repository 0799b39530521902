/*
 * Binds a list of category beans into clickable cards. Each bind reads the gender preference from
 * AppPrefs again, so the visible name view, the card background and the cover table all follow the
 * current preference value. Position modulo four picks between two backgrounds. A click goes from
 * the card through notifyItemClick to the listener set with setOnClick, carrying the bound
 * position and the bean at that position in the current list. setData and setSelectedIndex replace
 * state and rebind every row.
 */
package uni.UNIDF2211E.ui.main.fenlei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.CategoryListBean;
import uni.UNIDF2211E.widget.NiceImageView;

import app.prefs.AppPrefs;

/**
 * Category card adapter. Each card's name view and background depend on its position and on the
 * preferred gender read from AppPrefs. The cover image depends on the category name.
 */
public class RankTopMaleAdapter extends RecyclerView.Adapter<RankTopMaleAdapter.ViewHolder> {
    public Context context;
    /**
     * Backing list, read by position in binding, in clicks and in getItemCount. setData swaps the
     * reference rather than copying the items.
     */
    public List<CategoryListBean.MaleBean> data;
    public ItemClickListener listener;
    /**
     * Stored by setSelectedIndex and reset to 0 by setData. Either change rebinds all rows.
     */
    public int selectedIndex = 0;
    public boolean male;

    /**
     * Keeps the given list by reference, so the caller's later changes to it show only after a
     * notify call.
     */
    public RankTopMaleAdapter(Context context, List<CategoryListBean.MaleBean> data, boolean male) {
        this.context = context;
        this.data = data;
        this.male = male;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position, CategoryListBean.MaleBean bean);
    }

    /**
     * Does nothing until setOnClick supplies a listener. The bean is looked up at click time from
     * whatever list data holds then.
     */
    private void notifyItemClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(v, position, data.get(position));
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rank_type, parent, false));
    }


    /**
     * Both name views always receive the text, so a change of preference only needs the visibility
     * flip below.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        //设置标题文字
        holder.zx_name.setText(data.get(position).name);
        holder.zx_name_2.setText(data.get(position).name);
        // positions 0 and 3 of every group of four use their own background
        if (position%4==0 || position%4==3){
            // Preference value 1 shows the second name view, with the light card on slots 0 and 3
            // and the female card on slots 1 and 2. Any other value shows the first name view,
            // with the male card on 0 and 3 and the light card on 1 and 2. For example, at
            // position 6, 6%4=2, so value 1 gives the female card.
            if (AppPrefs.getMaleLike(context)==1){
                holder.zx_name.setVisibility(View.GONE);
                holder.zx_name_2.setVisibility(View.VISIBLE);
                holder.card_ll.setBackground(ContextCompat.getDrawable(context, R.drawable.fenlei_card_light));
            }else{
                holder.zx_name.setVisibility(View.VISIBLE);
                holder.zx_name_2.setVisibility(View.GONE);
                holder.card_ll.setBackground(ContextCompat.getDrawable(context, R.drawable.fenlei_card_male));
            }
        }else{
            // Slots 1 and 2 of each group, for example position 5, since 5%4=1.
            if (AppPrefs.getMaleLike(context)==1){
                holder.zx_name.setVisibility(View.GONE);
                holder.zx_name_2.setVisibility(View.VISIBLE);
                holder.card_ll.setBackground(ContextCompat.getDrawable(context, R.drawable.fenlei_card_female));
            }else{
                holder.zx_name.setVisibility(View.VISIBLE);
                holder.zx_name_2.setVisibility(View.GONE);
                holder.card_ll.setBackground(ContextCompat.getDrawable(context, R.drawable.fenlei_card_light));
            }
        }

        // The cover is matched on the exact category name. Each preference has its own name table,
        // and a name missing from its table shows no image, not a recycled card's.
        holder.image_right_bg.setImageDrawable(null);
        // Each name must be non-null, since a switch on a null String throws NullPointerException.
        // 同人 and 科幻 appear in both tables but map to different drawables for each preference.
        if (AppPrefs.getMaleLike(context)==1){
            switch (data.get(position).name){
                case "同人":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_f_tongren));
                    break;
                case "科幻":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_f_kehuan));
                    break;
                case "古代言情":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_f_gudaiyanqing));
                    break;
                case "武侠仙侠":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_f_wuxiaxianxia));
                    break;
                case "现代言情":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_f_xiandaiyanqing));
                    break;
                case "玄幻奇幻":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_f_xuanhuanqihuan));
                    break;
                case "青春校园":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_f_qingchunxiaoyuan));
                    break;
            }
        }else{
            switch (data.get(position).name){
                case "仙侠":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_xianxia));
                    break;
                case "体育":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_tiyu));
                    break;
                case "军事":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_junshi));
                    break;
                case "历史":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_lishi));
                    break;
                case "同人":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_tongren));
                    break;
                case "奇幻":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_qihuan));
                    break;
                case "武侠":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_wuxia));
                    break;
                case "游戏":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_youxi));
                    break;
                case "灵异":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_lingyi));
                    break;
                case "玄幻":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_xuanhuan));
                    break;
                case "科幻":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_kehuan));
                    break;
                case "职场":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_zhichang));
                    break;
                case "都市":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_dushi));
                    break;
                case "轻小说":
                    holder.image_right_bg.setImageDrawable(context.getDrawable(R.drawable.fenlei_m_qingxiaoshuo));
                    break;
            }
        }

        //点击
        holder.card_ll.setOnClickListener(v -> notifyItemClick(position, v));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnClick(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference, resets the selection to 0 and redraws every row, since no
     * per-item difference is computed.
     */
    public void setData(List<CategoryListBean.MaleBean> data) {
        this.data = data;
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    //设置选中项
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public List<CategoryListBean.MaleBean> getData(){
        return data;
    }


    /**
     * Caches the four views, looked up once per inflated row. image_right_bg is the view with id
     * iv_cover, and card_ll is both the click target and the view whose background changes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView zx_name,zx_name_2;
        public NiceImageView image_right_bg;
        public FrameLayout card_ll;
        public ViewHolder(View itemView) {
            super(itemView);
            zx_name=itemView.findViewById(R.id.zx_name);
            zx_name_2=itemView.findViewById(R.id.zx_name_2);
            image_right_bg=itemView.findViewById(R.id.iv_cover);
            card_ll=itemView.findViewById(R.id.card_ll);
        }
    }
}
