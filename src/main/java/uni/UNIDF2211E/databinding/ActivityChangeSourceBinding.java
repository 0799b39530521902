/*
 * Wraps the activity_change_source layout, rooted in a LinearLayout, in typed fields: a search
 * EditText, several TextViews and one RecyclerView. Every route goes through bind, which casts the
 * root and constructs the binding. The private constructor looks up each id once, so the fields
 * stay fixed to the tree they were built from.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivityChangeSourceBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView ivBack;
  @NonNull public final EditText etSearch;
  @NonNull public final TextView ivClose;
  @NonNull public final TextView ivClear;
  @NonNull public final TextView ivStop;
  @NonNull public final TextView ivContinue;
  @NonNull public final TextView tvNoData;
  /**
   * The list view alone is held; no adapter or layout manager is attached anywhere in this class.
   */
  @NonNull public final RecyclerView rvSource;

  /**
   * Each generic findViewById casts to its field's type on assignment. A layout missing an id, or
   * using another view class for it, does not match what this constructor expects.
   */
  private ActivityChangeSourceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.etSearch = rootView.findViewById(R.id.et_search);
    this.ivClose = rootView.findViewById(R.id.iv_close);
    this.ivClear = rootView.findViewById(R.id.iv_clear);
    this.ivStop = rootView.findViewById(R.id.iv_stop);
    this.ivContinue = rootView.findViewById(R.id.iv_continue);
    this.tvNoData = rootView.findViewById(R.id.tv_no_data);
    this.rvSource = rootView.findViewById(R.id.rv_source);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root, not parent, which is
    // what bind needs to cast.
    View root = inflater.inflate(R.layout.activity_change_source, parent, false);
    // Calls addView on parent directly, so parent must be non-null in this case.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityChangeSourceBinding bind(@NonNull View rootView) {
    // Any root other than a LinearLayout throws ClassCastException here.
    return new ActivityChangeSourceBinding((LinearLayout) rootView);
  }
}
