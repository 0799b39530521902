/*
 * Gives typed access to the single text view of the history key item layout. inflate builds the
 * tree and bind casts its FrameLayout root before the private constructor looks up the text view
 * by id.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ItemHistoryKeyBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.TextView textView;

  private ItemHistoryKeyBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    // The text view is found once, anywhere under the root, and kept for the binding's life.
    this.textView = rootView.findViewById(R.id.text_view);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryKeyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is added by hand only when attachToParent is
    // true, so that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_history_key, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemHistoryKeyBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the root is not a FrameLayout.
    return new ItemHistoryKeyBinding((android.widget.FrameLayout) rootView);
  }
}
