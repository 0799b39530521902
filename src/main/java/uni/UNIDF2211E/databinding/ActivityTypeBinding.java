/*
 * Binds the activity_type layout: a LinearLayout root holding back and search labels, a plain
 * RecyclerView rvTop and a RefreshRecyclerView rvBooks. All four are found by id in the
 * constructor, which is reached only through bind. The inflate overloads call bind after inflating
 * the layout detached and, on request, adding it to a parent.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;
import uni.UNIDF2211E.widget.recycler.refresh.RefreshRecyclerView;

public final class ActivityTypeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView ivBack;
  @NonNull public final RecyclerView rvTop;
  @NonNull public final TextView ivSearch;
  /**
   * rvBooks is typed as RefreshRecyclerView, so the view under rv_books must be that class or a
   * subclass, or the assignment in the constructor throws ClassCastException.
   */
  @NonNull public final RefreshRecyclerView rvBooks;

  private ActivityTypeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.rvTop = rootView.findViewById(R.id.rv_top);
    this.ivSearch = rootView.findViewById(R.id.iv_search);
    this.rvBooks = rootView.findViewById(R.id.rv_books);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_type, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityTypeBinding bind(@NonNull View rootView) {
    return new ActivityTypeBinding((LinearLayout) rootView);
  }
}
