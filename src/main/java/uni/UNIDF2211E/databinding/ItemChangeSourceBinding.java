/*
 * Gives typed access to the three text views of the change-source item layout. inflate builds the
 * tree and passes its root to bind, which casts it to LinearLayout and lets the private
 * constructor look up each child once by id.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ItemChangeSourceBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvOrigin;
  @NonNull public final TextView tvLast;
  /**
   * ivChecked is typed TextView, so the view with that id must be a TextView or construction fails
   * with ClassCastException.
   */
  @NonNull public final TextView ivChecked;

  private ItemChangeSourceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvOrigin = rootView.findViewById(R.id.tv_origin);
    this.tvLast = rootView.findViewById(R.id.tv_last);
    this.ivChecked = rootView.findViewById(R.id.iv_checked);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChangeSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChangeSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches inside inflate; the root is added afterwards only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_change_source, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemChangeSourceBinding bind(@NonNull View rootView) {
    return new ItemChangeSourceBinding((LinearLayout) rootView);
  }
}
