/*
 * Gives typed access to the activity_sms layout: a LinearLayout root with a message TextView and a
 * Button, each resolved once by id in the constructor. inflate leads to bind, which casts the
 * root, and the constructor then fills both fields.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivitySmsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvMessage;
  @NonNull public final Button btnOpen;

  /**
   * Both lookups search rootView's subtree and yield null for an id it lacks, so the layout must
   * keep tv_message and btn_open.
   */
  private ActivitySmsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvMessage = rootView.findViewById(R.id.tv_message);
    this.btnOpen = rootView.findViewById(R.id.btn_open);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here; a true attachToParent with a null parent fails at the addView
    // call.
    View root = inflater.inflate(R.layout.activity_sms, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivitySmsBinding bind(@NonNull View rootView) {
    return new ActivitySmsBinding((LinearLayout) rootView);
  }
}
