/*
 * Binds the item_book_source layout, whose root is a LinearLayout. The constructor stores two
 * CheckBoxes (cbBookSource and swtEnabled), three TextViews named ivTop, ivBottom and ivDelete,
 * and a check-message label in public final fields. The fields are typed by what each id resolves
 * to, not by the prefix in their names. inflate builds the tree, and bind casts the root and runs
 * the lookups.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ItemBookSourceBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.CheckBox cbBookSource;
  @NonNull public final android.widget.CheckBox swtEnabled;
  /**
   * Typed as TextView despite the iv prefix, so TextView methods apply directly and no ImageView
   * cast is needed.
   */
  @NonNull public final android.widget.TextView ivTop;
  @NonNull public final android.widget.TextView ivBottom;
  @NonNull public final android.widget.TextView ivDelete;
  @NonNull public final android.widget.TextView tvCheckMessage;

  /**
   * Six lookups run once under the root. Afterwards, reading a field does no tree search.
   */
  private ItemBookSourceBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.cbBookSource = rootView.findViewById(R.id.cb_book_source);
    this.swtEnabled = rootView.findViewById(R.id.swt_enabled);
    this.ivTop = rootView.findViewById(R.id.iv_top);
    this.ivBottom = rootView.findViewById(R.id.iv_bottom);
    this.ivDelete = rootView.findViewById(R.id.iv_delete);
    this.tvCheckMessage = rootView.findViewById(R.id.tv_check_message);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a parent passed in only contributes layout params.
    View root = inflater.inflate(R.layout.item_book_source, parent, false);
    // Passing true with a null parent makes addView throw NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemBookSourceBinding bind(@NonNull View rootView) {
    // Any root that is not a LinearLayout throws ClassCastException.
    return new ItemBookSourceBinding((android.widget.LinearLayout) rootView);
  }
}
