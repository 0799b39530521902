/*
 * Gives typed access to the name, author, intro and origin text views of the search item layout.
 * inflate builds the tree, bind casts its root to LinearLayout, and the private constructor finds
 * each text view once by id.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ItemSearchBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvName;
  @NonNull public final android.widget.TextView tvAuthor;
  @NonNull public final android.widget.TextView tvIntro;
  @NonNull public final android.widget.TextView tvOrigin;

  private ItemSearchBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    // Each lookup casts to TextView, so a view of another class under one of these ids fails here
    // with ClassCastException.
    this.tvName = rootView.findViewById(R.id.tv_name);
    this.tvAuthor = rootView.findViewById(R.id.tv_author);
    this.tvIntro = rootView.findViewById(R.id.tv_intro);
    this.tvOrigin = rootView.findViewById(R.id.tv_origin);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the root is added afterwards, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_search, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemSearchBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the root is not a LinearLayout.
    return new ItemSearchBinding((android.widget.LinearLayout) rootView);
  }
}
