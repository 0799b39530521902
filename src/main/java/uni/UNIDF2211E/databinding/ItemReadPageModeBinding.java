/*
 * Wraps the page mode item layout, whose root is itself a TextView. inflate builds the view, and
 * bind casts it to TextView before the private constructor stores it.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ItemReadPageModeBinding implements ViewBinding {
  @NonNull private final android.widget.TextView rootView;
  @NonNull public final android.widget.TextView tvPageMode;

  private ItemReadPageModeBinding(@NonNull android.widget.TextView rootView) {
    this.rootView = rootView;
    // No lookup is made: tvPageMode and getRoot return the same object, so changing one changes
    // the other.
    this.tvPageMode = rootView;
  }

  @Override
  @NonNull
  public android.widget.TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadPageModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadPageModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; it is added by hand when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_read_page_mode, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemReadPageModeBinding bind(@NonNull View rootView) {
    // A root that is not a TextView makes this cast throw ClassCastException.
    return new ItemReadPageModeBinding((android.widget.TextView) rootView);
  }
}
