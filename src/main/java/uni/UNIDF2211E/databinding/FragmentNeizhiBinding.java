/*
 * Binds the fragment_neizhi layout, whose root is a FrameLayout, and exposes its single
 * RecyclerView as a public final field. inflate builds the tree and defers to bind, which casts
 * the root and runs the constructor's one lookup.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class FragmentNeizhiBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * The one lookup searches everything under the root.
   */
  private FragmentNeizhiBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNeizhiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNeizhiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only shapes layout params.
    View root = inflater.inflate(R.layout.fragment_neizhi, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentNeizhiBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless the root is a FrameLayout.
    return new FragmentNeizhiBinding((android.widget.FrameLayout) rootView);
  }
}
