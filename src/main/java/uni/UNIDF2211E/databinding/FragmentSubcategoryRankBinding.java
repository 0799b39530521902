/*
 * Binds the fragment_subcategory_rank layout, whose root is a LinearLayout. The constructor stores
 * four tab TextViews and a ViewPager in public final fields. All inflate overloads route through
 * bind, so the root cast and the five lookups always run together and in the same order.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class FragmentSubcategoryRankBinding implements ViewBinding {
  /**
   * The private root, returned by getRoot; every lookup below starts from it.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvTabFirst;
  @NonNull public final TextView tvTabSecond;
  @NonNull public final TextView tvTabThird;
  @NonNull public final TextView tvTabFourth;
  @NonNull public final ViewPager viewPager;

  /**
   * The tab labels and the pager are each found once by id under the root. The fields are final,
   * so they cannot be pointed at another tree later.
   */
  private FragmentSubcategoryRankBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvTabFirst = rootView.findViewById(R.id.tv_tab_first);
    this.tvTabSecond = rootView.findViewById(R.id.tv_tab_second);
    this.tvTabThird = rootView.findViewById(R.id.tv_tab_third);
    this.tvTabFourth = rootView.findViewById(R.id.tv_tab_fourth);
    this.viewPager = rootView.findViewById(R.id.view_pager);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubcategoryRankBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubcategoryRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params because attachToRoot is false.
    View root = inflater.inflate(R.layout.fragment_subcategory_rank, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentSubcategoryRankBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless rootView is a LinearLayout.
    return new FragmentSubcategoryRankBinding((LinearLayout) rootView);
  }
}
