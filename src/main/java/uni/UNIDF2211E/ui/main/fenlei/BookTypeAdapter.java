/*
 * Feeds a FragmentPagerAdapter from a fixed list of fragments and a parallel array of tab titles,
 * where page i shows fragments.get(i) under titles[i].
 */
package uni.UNIDF2211E.ui.main.fenlei;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 书库 - 书籍分类栏目
 */

public class BookTypeAdapter extends FragmentPagerAdapter {

    public String[] titles;
    public List<Fragment> fragments;

    public BookTypeAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments alone, so titles needs at least as many entries
        // or getPageTitle throws ArrayIndexOutOfBoundsException.
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // This returns the stored instance; FragmentPagerAdapter calls getItem only when it holds
        // no fragment for that position.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
