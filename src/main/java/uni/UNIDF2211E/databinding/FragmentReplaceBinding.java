/*
 * Binds the fragment_replace layout, whose root is a LinearLayout. The constructor stores an
 * empty-state label and a RecyclerView in public final fields. Each inflate overload ends in bind,
 * which performs the root cast and then the two id lookups.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class FragmentReplaceBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvEmpty;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Both views are resolved once under the root, so the holder stays tied to this one tree.
   */
  private FragmentReplaceBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.tvEmpty = rootView.findViewById(R.id.tv_empty);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching, if requested, is done on the next line.
    View root = inflater.inflate(R.layout.fragment_replace, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentReplaceBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new FragmentReplaceBinding((android.widget.LinearLayout) rootView);
  }
}
