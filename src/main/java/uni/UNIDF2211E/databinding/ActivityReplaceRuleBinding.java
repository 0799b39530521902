/*
 * Binds the activity_replace_rule layout to typed fields over a LinearLayout root. The root holds
 * one RecyclerView, an ImageView, and several TextViews that serve as both labels and tap targets.
 * Construction always goes inflate, then bind, then the private constructor, which finds each view
 * once by id. The ids and view classes in the layout must match the constructor's lookups.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivityReplaceRuleBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvTitle;
  /**
   * Declared as a TextView despite its prefix, as are llAdd, llDelete and llImport. Only TextView
   * members are available on them, and the layout must use that class for these ids.
   */
  @NonNull public final android.widget.TextView llClose;
  @NonNull public final android.widget.TextView tvEmpty;
  @NonNull public final android.widget.LinearLayout llData;
  /**
   * Just the list view is held; this class sets no adapter or layout manager.
   */
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull public final android.widget.LinearLayout llSelectAll;
  @NonNull public final android.widget.ImageView ivAll;
  @NonNull public final android.widget.TextView tvSelectAll;
  @NonNull public final android.widget.TextView llAdd;
  @NonNull public final android.widget.TextView llDelete;
  @NonNull public final android.widget.TextView llImport;

  /**
   * Each generic findViewById assignment casts to the field's type. Lookups cover the whole
   * subtree beneath rootView.
   */
  private ActivityReplaceRuleBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.llClose = rootView.findViewById(R.id.ll_close);
    this.tvEmpty = rootView.findViewById(R.id.tv_empty);
    this.llData = rootView.findViewById(R.id.ll_data);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    this.llSelectAll = rootView.findViewById(R.id.ll_select_all);
    this.ivAll = rootView.findViewById(R.id.iv_all);
    this.tvSelectAll = rootView.findViewById(R.id.tv_select_all);
    this.llAdd = rootView.findViewById(R.id.ll_add);
    this.llDelete = rootView.findViewById(R.id.ll_delete);
    this.llImport = rootView.findViewById(R.id.ll_import);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplaceRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplaceRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the layout's own root comes back for bind to cast.
    View root = inflater.inflate(R.layout.activity_replace_rule, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityReplaceRuleBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout.
    return new ActivityReplaceRuleBinding((android.widget.LinearLayout) rootView);
  }
}
