/*
 * Binds the fragment_subcategory layout, whose root is a FrameLayout, and exposes its
 * RefreshRecyclerView as a public final field. inflate produces the tree, and bind casts the root
 * and runs the single lookup.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;
import uni.UNIDF2211E.widget.recycler.refresh.RefreshRecyclerView;

public final class FragmentSubcategoryBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final RefreshRecyclerView refreshRecyclerView;

  /**
   * The lookup runs once and searches the whole tree under the root.
   */
  private FragmentSubcategoryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.refreshRecyclerView = rootView.findViewById(R.id.refresh_recycler_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, there are no parent-derived layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubcategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, and attaching is handled explicitly afterwards.
    View root = inflater.inflate(R.layout.fragment_subcategory, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentSubcategoryBinding bind(@NonNull View rootView) {
    // Throws ClassCastException for any root that is not a FrameLayout.
    return new FragmentSubcategoryBinding((FrameLayout) rootView);
  }
}
