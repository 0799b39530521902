/*
 * Gives typed access to every view of the reading menu layout: the top bar, the bottom bar with
 * its page seek bar and chapter buttons, and the night, light and shelf toggles. Either inflate
 * overload builds the tree from the layout and passes the root to bind. bind casts it to
 * FrameLayout and hands it to the private constructor, which finds all children once by id. The
 * final fields then keep these references for the binding's life, and getRoot returns the same
 * FrameLayout.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;
import uni.UNIDF2211E.ui.widget.seekbar.custom.IndicatorSeekBar;

public final class ViewReadMenuBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final RelativeLayout rlTitle;
  @NonNull public final ImageView ivNight;
  @NonNull public final TextView tvNight;
  @NonNull public final View vwBg;
  @NonNull public final View vwMenuBg;
  @NonNull public final LinearLayout slTop;
  @NonNull public final LinearLayout slBottom;
  @NonNull public final LinearLayout llListen;
  @NonNull public final LinearLayout llSetting;
  @NonNull public final LinearLayout llCatalog;
  @NonNull public final LinearLayout llNight;
  @NonNull public final LinearLayout llContentSetting;
  @NonNull public final LinearLayout llShelf;
  @NonNull public final LinearLayout llLight;
  /**
   * The seek bar is the project's IndicatorSeekBar, so the view under this id must be of that
   * class or construction fails.
   */
  @NonNull public final IndicatorSeekBar seekReadPage;
  @NonNull public final TextView tvPrev;
  @NonNull public final TextView tvNext;
  @NonNull public final ImageView ivBack;
  @NonNull public final ImageView ivMore;
  @NonNull public final ImageView ivLight;
  @NonNull public final TextView tvLight;
  @NonNull public final LinearLayout llChapterBottom;
  /**
   * vwMoreAnchor is typed only as View, so the view under this id can be of any class.
   */
  @NonNull public final View vwMoreAnchor;
  @NonNull public final TextView tvTitle;
  @NonNull public final ImageView ivShelf;
  @NonNull public final TextView tvShelf;

  /**
   * Each lookup searches the whole tree and is cast to its field's type. One view of the wrong
   * class under any of these ids makes construction throw ClassCastException.
   */
  private ViewReadMenuBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.rlTitle = rootView.findViewById(R.id.rl_title);
    this.ivNight = rootView.findViewById(R.id.iv_night);
    this.tvNight = rootView.findViewById(R.id.tv_night);
    this.vwBg = rootView.findViewById(R.id.vw_bg);
    this.vwMenuBg = rootView.findViewById(R.id.vw_menu_bg);
    this.slTop = rootView.findViewById(R.id.sl_top);
    this.slBottom = rootView.findViewById(R.id.sl_bottom);
    this.llListen = rootView.findViewById(R.id.ll_listen);
    this.llSetting = rootView.findViewById(R.id.ll_setting);
    this.llCatalog = rootView.findViewById(R.id.ll_catalog);
    this.llNight = rootView.findViewById(R.id.ll_night);
    this.llContentSetting = rootView.findViewById(R.id.ll_content_setting);
    this.llShelf = rootView.findViewById(R.id.ll_shelf);
    this.llLight = rootView.findViewById(R.id.ll_light);
    this.seekReadPage = rootView.findViewById(R.id.seek_read_page);
    this.tvPrev = rootView.findViewById(R.id.tv_prev);
    this.tvNext = rootView.findViewById(R.id.tv_next);
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.ivMore = rootView.findViewById(R.id.iv_more);
    this.ivLight = rootView.findViewById(R.id.iv_light);
    this.tvLight = rootView.findViewById(R.id.tv_light);
    this.llChapterBottom = rootView.findViewById(R.id.ll_chapter_bottom);
    this.vwMoreAnchor = rootView.findViewById(R.id.vw_more_anchor);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.ivShelf = rootView.findViewById(R.id.iv_shelf);
    this.tvShelf = rootView.findViewById(R.id.tv_shelf);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReadMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the returned root is
    // in no view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReadMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent only supplies layout params; the root is added by hand
    // afterwards when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_read_menu, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ViewReadMenuBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the root is not a FrameLayout.
    return new ViewReadMenuBinding((FrameLayout) rootView);
  }
}
