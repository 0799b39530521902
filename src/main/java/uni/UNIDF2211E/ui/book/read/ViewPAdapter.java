/*
 * Pages through a fixed list of prebuilt views in a ViewPager. The pager adds a view to the
 * container when it needs that page and removes it when the page is dropped. Each page's key
 * object is the view itself, so isViewFromObject can compare by identity.
 */
package uni.UNIDF2211E.ui.book.read;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPAdapter extends PagerAdapter {
    public List<View> views;

    public ViewPAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * instantiateItem将position中对应的页面添加到container中。
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        // Returning the same view as the page key is what lets isViewFromObject use ==.
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {//object 就是要移除的对象
        // The view is removed by position; it is the same object that instantiateItem returned for
        // that position.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views == null ? 0 : views.size();
    }

    /**
     * 用来判断我们的item View 和 instantiateItem(ViewGroup container, int position)的返回对象是否相同的。
     * 直接return view == object即可
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
