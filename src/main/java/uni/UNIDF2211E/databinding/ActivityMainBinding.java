/*
 * Gives typed access to the activity_main layout: a LinearLayout root, one FrameLayout and four
 * TextViews. Construction always flows through bind, which casts the root, and the private
 * constructor, which resolves each id once.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * Only the FrameLayout is held; this class never adds or replaces anything inside it.
   */
  @NonNull public final FrameLayout flContent;
  @NonNull public final TextView tvTabStore;
  @NonNull public final TextView tvTabShelf;
  @NonNull public final TextView tvTabFenlei;
  @NonNull public final TextView tvTabMy;

  /**
   * Each lookup searches the full subtree and casts on assignment, so the layout must contain
   * every id used below with a matching view class.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.flContent = rootView.findViewById(R.id.fl_content);
    this.tvTabStore = rootView.findViewById(R.id.tv_tab_store);
    this.tvTabShelf = rootView.findViewById(R.id.tv_tab_shelf);
    this.tvTabFenlei = rootView.findViewById(R.id.tv_tab_fenlei);
    this.tvTabMy = rootView.findViewById(R.id.tv_tab_my);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while attachToRoot is false gives the root layout params for parent
    // yet returns the root itself.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Requires a LinearLayout root; any other type throws ClassCastException.
    return new ActivityMainBinding((LinearLayout) rootView);
  }
}
