/*
 * Holds typed references to the views of the activity_book_source layout. The chain is always
 * inflate, then bind, then the private constructor. bind casts the root to LinearLayout, and the
 * constructor fills every field once with findViewById over the whole subtree. Because lookups
 * happen only at construction, views added to the tree later are not reflected in these fields.
 * Each id read in the constructor must be present in the layout, under a view of the field's
 * declared class.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivityBookSourceBinding implements ViewBinding {
  /**
   * Root LinearLayout; all lookups start here and getRoot returns it unchanged.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout llTop;
  @NonNull public final android.widget.TextView ivBack;
  @NonNull public final android.widget.TextView ivMore;
  @NonNull public final android.widget.LinearLayout llSearchBook;
  @NonNull public final android.widget.EditText etSearch;
  @NonNull public final android.widget.TextView ivClear;
  @NonNull public final android.widget.TextView tvCancel;
  @NonNull public final android.widget.LinearLayout llTab;
  @NonNull public final android.widget.LinearLayout llJingxuan;
  @NonNull public final android.widget.TextView tvJingxuan;
  /**
   * Declared as a plain View, so only View methods such as visibility and background are available
   * without a further cast; vBangdan is typed the same way.
   */
  @NonNull public final android.view.View vJingxuan;
  @NonNull public final android.widget.LinearLayout llBangdan;
  @NonNull public final android.widget.TextView tvBangdan;
  @NonNull public final android.view.View vBangdan;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull public final android.widget.LinearLayout slBottom;
  @NonNull public final android.widget.LinearLayout llSelectAll;
  @NonNull public final android.widget.ImageView ivAll;
  @NonNull public final android.widget.TextView tvAll;
  @NonNull public final android.widget.TextView tvEnable;
  @NonNull public final android.widget.TextView tvDisable;
  @NonNull public final android.widget.TextView tvDelete;

  /**
   * Every lookup searches the full subtree, so it does not matter how deeply llTab, slBottom or
   * their children are nested. Because findViewById is generic, the assignment casts each result
   * to the field's type and throws if the layout uses a different view class for that id.
   */
  private ActivityBookSourceBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.llTop = rootView.findViewById(R.id.ll_top);
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.ivMore = rootView.findViewById(R.id.iv_more);
    this.llSearchBook = rootView.findViewById(R.id.ll_search_book);
    this.etSearch = rootView.findViewById(R.id.et_search);
    this.ivClear = rootView.findViewById(R.id.iv_clear);
    this.tvCancel = rootView.findViewById(R.id.tv_cancel);
    this.llTab = rootView.findViewById(R.id.ll_tab);
    this.llJingxuan = rootView.findViewById(R.id.ll_jingxuan);
    this.tvJingxuan = rootView.findViewById(R.id.tv_jingxuan);
    this.vJingxuan = rootView.findViewById(R.id.v_jingxuan);
    this.llBangdan = rootView.findViewById(R.id.ll_bangdan);
    this.tvBangdan = rootView.findViewById(R.id.tv_bangdan);
    this.vBangdan = rootView.findViewById(R.id.v_bangdan);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    this.slBottom = rootView.findViewById(R.id.sl_bottom);
    this.llSelectAll = rootView.findViewById(R.id.ll_select_all);
    this.ivAll = rootView.findViewById(R.id.iv_all);
    this.tvAll = rootView.findViewById(R.id.tv_all);
    this.tvEnable = rootView.findViewById(R.id.tv_enable);
    this.tvDisable = rootView.findViewById(R.id.tv_disable);
    this.tvDelete = rootView.findViewById(R.id.tv_delete);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root receives default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout params matching parent
    // while still returning the root itself, which bind needs.
    View root = inflater.inflate(R.layout.activity_book_source, parent, false);
    // parent must be non-null whenever attachToParent is true; addView is called on it directly.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityBookSourceBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here.
    return new ActivityBookSourceBinding((android.widget.LinearLayout) rootView);
  }
}
