/*
 * Wraps the item_books_list_foot layout, whose root is a LinearLayout. No children are bound by
 * id, so the object holds just the root, which getRoot returns. All inflate paths end in bind,
 * which casts the root.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ItemBooksListFootBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Only the root reference is kept, since there are no child fields to fill.
   */
  private ItemBooksListFootBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBooksListFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBooksListFootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only shapes layout params.
    View root = inflater.inflate(R.layout.item_books_list_foot, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemBooksListFootBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless rootView is a LinearLayout.
    return new ItemBooksListFootBinding((LinearLayout) rootView);
  }
}
