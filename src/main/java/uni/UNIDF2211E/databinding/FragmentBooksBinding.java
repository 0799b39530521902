/*
 * Binds the fragment_books layout, whose root is a LinearLayout. The constructor stores a
 * more-manage icon, a no-data label, two LinearLayout groups and three RecyclerView lists in
 * public final fields. inflate only creates the tree and defers to bind, which casts the root and
 * builds the holder. Each instance is tied to exactly one inflated tree.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class FragmentBooksBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView ivMoreManage;
  @NonNull public final TextView tvNoData;
  @NonNull public final LinearLayout llRead;
  @NonNull public final RecyclerView rvHistory;
  @NonNull public final RecyclerView rvBookshelf;
  @NonNull public final LinearLayout llTuijian;
  @NonNull public final RecyclerView rvTuijian;

  /**
   * Each field is assigned exactly once, by an id search under the root. A fresh tree needs a
   * fresh bind call, not a reuse of this holder.
   */
  private FragmentBooksBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.ivMoreManage = rootView.findViewById(R.id.iv_more_manage);
    this.tvNoData = rootView.findViewById(R.id.tv_no_data);
    this.llRead = rootView.findViewById(R.id.ll_read);
    this.rvHistory = rootView.findViewById(R.id.rv_history);
    this.rvBookshelf = rootView.findViewById(R.id.rv_bookshelf);
    this.llTuijian = rootView.findViewById(R.id.ll_tuijian);
    this.rvTuijian = rootView.findViewById(R.id.rv_tuijian);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBooksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBooksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Any attaching is done explicitly on the next line.
    View root = inflater.inflate(R.layout.fragment_books, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentBooksBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new FragmentBooksBinding((LinearLayout) rootView);
  }
}
