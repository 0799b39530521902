/*
 * Binds the activity_toc layout, exposing a back label, a search EditText, a reverse label and a
 * FrameLayout, flFragment. The inflate overloads inflate the layout detached, optionally add the
 * root to a parent, and then call bind, which casts the root to LinearLayout and runs the
 * constructor's id lookups.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivityTocBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvBack;
  @NonNull public final EditText etSearch;
  @NonNull public final TextView tvReverse;
  @NonNull public final FrameLayout flFragment;

  /**
   * Each field is found once here and kept for the binding's life; a missing id leaves its field
   * null.
   */
  private ActivityTocBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvBack = rootView.findViewById(R.id.tv_back);
    this.etSearch = rootView.findViewById(R.id.et_search);
    this.tvReverse = rootView.findViewById(R.id.tv_reverse);
    this.flFragment = rootView.findViewById(R.id.fl_fragment);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTocBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_toc, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityTocBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when rootView is not a LinearLayout.
    return new ActivityTocBinding((LinearLayout) rootView);
  }
}
