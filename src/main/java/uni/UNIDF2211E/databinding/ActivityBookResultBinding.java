/*
 * Gives typed access to the views of the activity_book_result layout so callers don't repeat id
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind casts the
 * root to FrameLayout and hands it to the private constructor, which looks up every child once
 * with findViewById and keeps it in a final field. So the layout must have a FrameLayout root and
 * contain every id the constructor reads. getRoot returns the same root the lookups searched.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivityBookResultBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the view every lookup below searches; getRoot hands back this
   * exact instance.
   */
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.TextView ivBack;
  @NonNull public final android.widget.EditText etSearch;
  @NonNull public final android.widget.TextView ivClose;
  @NonNull public final android.widget.TextView ivSearch;
  @NonNull public final android.widget.LinearLayout llPrecision;
  @NonNull public final android.widget.TextView tvPrecision;
  @NonNull public final android.widget.ImageView ivPrecisionArrow;
  @NonNull public final android.widget.LinearLayout llGroup;
  @NonNull public final android.widget.TextView tvGroup;
  @NonNull public final android.widget.ImageView ivGroupArrow;
  @NonNull public final android.widget.ProgressBar refreshProgressBar;
  @NonNull public final android.widget.ProgressBar progressbar;
  @NonNull public final android.widget.TextView tvSearchState;
  @NonNull public final android.widget.TextView tvStop;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull public final android.widget.TextView tvNoData;
  @NonNull public final android.widget.TextView fbStop;

  /**
   * Private, so instances come only through bind, which performs the root cast. findViewById
   * searches the whole subtree, so an id may sit at any depth. Because the method is generic, each
   * assignment casts to the field's declared type; a view of another class under the same id
   * throws ClassCastException here.
   */
  private ActivityBookResultBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.etSearch = rootView.findViewById(R.id.et_search);
    this.ivClose = rootView.findViewById(R.id.iv_close);
    this.ivSearch = rootView.findViewById(R.id.iv_search);
    this.llPrecision = rootView.findViewById(R.id.ll_precision);
    this.tvPrecision = rootView.findViewById(R.id.tv_precision);
    this.ivPrecisionArrow = rootView.findViewById(R.id.iv_precision_arrow);
    this.llGroup = rootView.findViewById(R.id.ll_group);
    this.tvGroup = rootView.findViewById(R.id.tv_group);
    this.ivGroupArrow = rootView.findViewById(R.id.iv_group_arrow);
    this.refreshProgressBar = rootView.findViewById(R.id.refresh_progress_bar);
    this.progressbar = rootView.findViewById(R.id.progressbar);
    this.tvSearchState = rootView.findViewById(R.id.tv_search_state);
    this.tvStop = rootView.findViewById(R.id.tv_stop);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    this.tvNoData = rootView.findViewById(R.id.tv_no_data);
    this.fbStop = rootView.findViewById(R.id.fb_stop);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets default layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // that match parent's type for the root, but leaves the attach to the next line.
    View root = inflater.inflate(R.layout.activity_book_result, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; the one-argument overload never takes this branch.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityBookResultBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if rootView is not a FrameLayout, which is how this binding fails
    // when given another layout's root.
    return new ActivityBookResultBinding((android.widget.FrameLayout) rootView);
  }
}
