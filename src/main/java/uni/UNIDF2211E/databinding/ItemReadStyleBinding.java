/*
 * Gives typed access to the views of the reading style item layout. inflate builds the tree and
 * bind casts its root to FrameLayout. The private constructor uses that root as the container and
 * looks up the two images once by id.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ItemReadStyleBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.FrameLayout styleContainer;
  @NonNull public final android.widget.ImageView ivStyleBg;
  @NonNull public final android.widget.ImageView ivDui;

  private ItemReadStyleBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    // styleContainer is the root itself rather than a child, so it and getRoot are the same
    // object.
    this.styleContainer = rootView;
    this.ivStyleBg = rootView.findViewById(R.id.iv_style_bg);
    this.ivDui = rootView.findViewById(R.id.iv_dui);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true the root is added
    // afterwards, so parent must not be null.
    View root = inflater.inflate(R.layout.item_read_style, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemReadStyleBinding bind(@NonNull View rootView) {
    // Throws ClassCastException for a root that is not a FrameLayout.
    return new ItemReadStyleBinding((android.widget.FrameLayout) rootView);
  }
}
