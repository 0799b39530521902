/*
 * Binds the activity_book_search layout, whose root is a LinearLayout, to typed view fields.
 * Inflation and binding follow one path: either inflate overload calls bind on the new root, and
 * bind casts it and runs the private constructor, which resolves each id once. The fields are
 * final, so a binding always refers to the tree it was built from; a second inflation needs a new
 * binding. Every id the constructor reads must exist in the layout.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivityBookSearchBinding implements ViewBinding {
  /**
   * The LinearLayout every lookup below searches, and the view getRoot returns.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView ivBack;
  @NonNull public final android.widget.EditText etSearch;
  @NonNull public final android.widget.TextView ivClose;
  @NonNull public final android.widget.TextView ivSearch;
  @NonNull public final android.widget.LinearLayout precisionView;
  @NonNull public final android.widget.TextView tvSearchMode;
  @NonNull public final android.widget.LinearLayout groupView;
  @NonNull public final android.widget.TextView tvGroup;
  @NonNull public final android.widget.TextView bookSourceView;
  @NonNull public final android.widget.TextView refreshView;
  /**
   * Only the RecyclerView itself is held; this class never sets an adapter or layout manager on it
   * or on rvHistoryKey.
   */
  @NonNull public final androidx.recyclerview.widget.RecyclerView rvRecommend;
  @NonNull public final android.widget.LinearLayout llHistory;
  @NonNull public final android.widget.TextView clearHistoryView;
  @NonNull public final androidx.recyclerview.widget.RecyclerView rvHistoryKey;
  @NonNull public final android.widget.TextView tvNoHistory;

  /**
   * Runs once per binding. Each findViewById is generic, so the assignment casts to the field
   * type; a mismatch between the layout and a field's declared class fails here with
   * ClassCastException rather than later.
   */
  private ActivityBookSearchBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.etSearch = rootView.findViewById(R.id.et_search);
    this.ivClose = rootView.findViewById(R.id.iv_close);
    this.ivSearch = rootView.findViewById(R.id.iv_search);
    this.precisionView = rootView.findViewById(R.id.precision_view);
    this.tvSearchMode = rootView.findViewById(R.id.tv_search_mode);
    this.groupView = rootView.findViewById(R.id.group_view);
    this.tvGroup = rootView.findViewById(R.id.tv_group);
    this.bookSourceView = rootView.findViewById(R.id.book_source_view);
    this.refreshView = rootView.findViewById(R.id.refresh_view);
    this.rvRecommend = rootView.findViewById(R.id.rv_recommend);
    this.llHistory = rootView.findViewById(R.id.ll_history);
    this.clearHistoryView = rootView.findViewById(R.id.clear_history_view);
    this.rvHistoryKey = rootView.findViewById(R.id.rv_history_key);
    this.tvNoHistory = rootView.findViewById(R.id.tv_no_history);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false, so the returned
    // root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the view returned is the layout's own root and not
    // parent. bind needs that root for its cast.
    View root = inflater.inflate(R.layout.activity_book_search, parent, false);
    // With attachToParent true, parent cannot be null because addView is called on it with no
    // check.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityBookSearchBinding bind(@NonNull View rootView) {
    // Requires a LinearLayout root; any other view type throws ClassCastException at this cast.
    return new ActivityBookSearchBinding((android.widget.LinearLayout) rootView);
  }
}
