/*
 * Binds the fragment_fenlei layout, whose root is a LinearLayout. The constructor stores the
 * tvMale and tvFemale text views and the category RecyclerView in public final fields. Each
 * inflate overload builds the tree and passes it to bind, which casts the root and runs the
 * constructor.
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

public final class FragmentFenleiBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvMale;
  @NonNull public final TextView tvFemale;
  @NonNull public final RecyclerView rvCategory;

  /**
   * Each child is resolved once by id under the root, so later use is a field read.
   */
  private FragmentFenleiBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvMale = rootView.findViewById(R.id.tv_male);
    this.tvFemale = rootView.findViewById(R.id.tv_female);
    this.rvCategory = rootView.findViewById(R.id.rv_category);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFenleiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFenleiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. The parent is used only to
    // shape the root's layout params.
    View root = inflater.inflate(R.layout.fragment_fenlei, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentFenleiBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless the root is a LinearLayout.
    return new FragmentFenleiBinding((LinearLayout) rootView);
  }
}
