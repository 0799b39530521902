/*
 * View binding for the all-bookmarks screen. It inflates the layout, then finds the back text, the
 * bookmark list and the empty-state text by id once, so later uses are plain field reads.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivityAllBookmarkBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvBack;
  @NonNull public final RecyclerView rvBookmark;
  @NonNull public final TextView tvNoData;

  private ActivityAllBookmarkBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvBack = rootView.findViewById(R.id.tv_back);
    this.rvBookmark = rootView.findViewById(R.id.rv_bookmark);
    this.tvNoData = rootView.findViewById(R.id.tv_no_data);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllBookmarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The root is added to the parent afterwards, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_all_bookmark, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityAllBookmarkBinding bind(@NonNull View rootView) {
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new ActivityAllBookmarkBinding((LinearLayout) rootView);
  }
}
