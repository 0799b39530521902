/*
 * Binds the activity_purify_rule layout, the largest LinearLayout-rooted binding here, to typed
 * view fields. The only route in is inflate, then bind, then the private constructor. bind casts
 * the root, and the constructor performs one findViewById per field across the whole subtree. The
 * fields are final and set once, so the binding always describes the tree it was built from. The
 * layout must hold every id below, each with the field's view class, including the project's own
 * pager widget.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivityPurifyRuleBinding implements ViewBinding {
  /**
   * Root LinearLayout that every lookup starts from and that getRoot returns unchanged.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout llMain;
  @NonNull public final android.widget.LinearLayout llTop;
  @NonNull public final android.widget.TextView ivBack;
  @NonNull public final android.widget.TextView tvAddRule;
  @NonNull public final android.widget.ImageView ivAdd;
  @NonNull public final android.widget.TextView tvFinish;
  @NonNull public final android.widget.LinearLayout rlTool;
  @NonNull public final android.widget.TextView tvCancel;
  @NonNull public final android.widget.LinearLayout llAll;
  @NonNull public final android.widget.ImageView ivAll;
  @NonNull public final android.widget.TextView tvAll;
  @NonNull public final android.widget.TextView tvSelectCount;
  @NonNull public final android.widget.LinearLayout llQuanbu;
  @NonNull public final android.widget.TextView tvQuanbu;
  /**
   * Typed as plain View, as are vTihuan and vPinbi, so only base View methods apply without a
   * further cast.
   */
  @NonNull public final android.view.View vQuanbu;
  @NonNull public final android.widget.LinearLayout llTihuan;
  @NonNull public final android.widget.TextView tvTihuan;
  @NonNull public final android.view.View vTihuan;
  @NonNull public final android.widget.LinearLayout llPinbi;
  @NonNull public final android.widget.TextView tvPinbi;
  @NonNull public final android.view.View vPinbi;
  @NonNull public final android.widget.TextView tvEmpty;
  @NonNull public final android.widget.LinearLayout llData;
  /**
   * Declared as the project's NoScrollViewPager type. The id must map to that class, or the
   * generic findViewById assignment throws ClassCastException.
   */
  @NonNull public final uni.UNIDF2211E.ui.widget.NoScrollViewPager tabVpMain;
  @NonNull public final android.widget.TextView tvDelete;

  /**
   * Because lookups search the full subtree, nesting such as llTop and rlTool sitting inside
   * llMain or elsewhere does not affect the results. Each assignment casts, so a layout change
   * that swaps a view's class fails at construction.
   */
  private ActivityPurifyRuleBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.llMain = rootView.findViewById(R.id.ll_main);
    this.llTop = rootView.findViewById(R.id.ll_top);
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.tvAddRule = rootView.findViewById(R.id.tv_add_rule);
    this.ivAdd = rootView.findViewById(R.id.iv_add);
    this.tvFinish = rootView.findViewById(R.id.tv_finish);
    this.rlTool = rootView.findViewById(R.id.rl_tool);
    this.tvCancel = rootView.findViewById(R.id.tv_cancel);
    this.llAll = rootView.findViewById(R.id.ll_all);
    this.ivAll = rootView.findViewById(R.id.iv_all);
    this.tvAll = rootView.findViewById(R.id.tv_all);
    this.tvSelectCount = rootView.findViewById(R.id.tv_select_count);
    this.llQuanbu = rootView.findViewById(R.id.ll_quanbu);
    this.tvQuanbu = rootView.findViewById(R.id.tv_quanbu);
    this.vQuanbu = rootView.findViewById(R.id.v_quanbu);
    this.llTihuan = rootView.findViewById(R.id.ll_tihuan);
    this.tvTihuan = rootView.findViewById(R.id.tv_tihuan);
    this.vTihuan = rootView.findViewById(R.id.v_tihuan);
    this.llPinbi = rootView.findViewById(R.id.ll_pinbi);
    this.tvPinbi = rootView.findViewById(R.id.tv_pinbi);
    this.vPinbi = rootView.findViewById(R.id.v_pinbi);
    this.tvEmpty = rootView.findViewById(R.id.tv_empty);
    this.llData = rootView.findViewById(R.id.ll_data);
    this.tabVpMain = rootView.findViewById(R.id.tab_vp_main);
    this.tvDelete = rootView.findViewById(R.id.tv_delete);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurifyRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurifyRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to shape the root's layout params; attachToRoot is always false so the
    // returned view is the layout root bind expects.
    View root = inflater.inflate(R.layout.activity_purify_rule, parent, false);
    // Calls addView without a null check, so attachToParent true requires a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityPurifyRuleBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless the root is a LinearLayout.
    return new ActivityPurifyRuleBinding((android.widget.LinearLayout) rootView);
  }
}
