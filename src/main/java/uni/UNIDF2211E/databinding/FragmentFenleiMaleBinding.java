/*
 * Binds the fragment_fenlei_male layout, whose root is a LinearLayout. The constructor stores a
 * rank RecyclerView and a RefreshRecyclerView in public final fields. Every factory call passes
 * through bind, which performs the root cast before the constructor's id lookups.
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

public final class FragmentFenleiMaleBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RecyclerView rankRecyclerView;
  @NonNull public final RefreshRecyclerView refreshRecyclerView;

  /**
   * The two views are found once, by id, anywhere under the root, and the fields can never be
   * reassigned.
   */
  private FragmentFenleiMaleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.rankRecyclerView = rootView.findViewById(R.id.rank_recycler_view);
    this.refreshRecyclerView = rootView.findViewById(R.id.refresh_recycler_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFenleiMaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFenleiMaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot set to false, so the parent is used only for layout params.
    View root = inflater.inflate(R.layout.fragment_fenlei_male, parent, false);
    // attachToParent true requires the parent to be non-null.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentFenleiMaleBinding bind(@NonNull View rootView) {
    // A non-LinearLayout root throws ClassCastException here.
    return new FragmentFenleiMaleBinding((LinearLayout) rootView);
  }
}
