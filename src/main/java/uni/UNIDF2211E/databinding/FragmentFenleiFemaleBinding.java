/*
 * Binds the fragment_fenlei_female layout, whose root is a LinearLayout. The constructor stores a
 * category RecyclerView and a RefreshRecyclerView of books in public final fields. inflate creates
 * the tree, and bind checks the root type and builds the holder that callers keep.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;
import uni.UNIDF2211E.widget.recycler.refresh.RefreshRecyclerView;

public final class FragmentFenleiFemaleBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RecyclerView rvCategory;
  @NonNull public final RefreshRecyclerView rvBooks;

  /**
   * Both lookups run once, searching the whole tree under the root.
   */
  private FragmentFenleiFemaleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.rvCategory = rootView.findViewById(R.id.rv_category);
    this.rvBooks = rootView.findViewById(R.id.rv_books);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFenleiFemaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFenleiFemaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching, when asked for, happens on
    // the next line.
    View root = inflater.inflate(R.layout.fragment_fenlei_female, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentFenleiFemaleBinding bind(@NonNull View rootView) {
    // The cast fails with ClassCastException for any root that is not a LinearLayout.
    return new FragmentFenleiFemaleBinding((LinearLayout) rootView);
  }
}
