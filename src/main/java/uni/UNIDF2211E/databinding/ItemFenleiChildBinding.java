/*
 * Gives typed access to the cover, name, author and intro views of the item_fenlei_child layout.
 * inflate builds the tree and hands the root to bind, which casts it to LinearLayout. The private
 * constructor then finds each child once by id.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ItemFenleiChildBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView ivCover;
  @NonNull public final TextView tvName;
  @NonNull public final TextView tvAuthor;
  @NonNull public final TextView tvIntro;

  /**
   * Each lookup searches the whole subtree and casts to the field's type, so a view of another
   * class under one of these ids throws ClassCastException here.
   */
  private ItemFenleiChildBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.ivCover = rootView.findViewById(R.id.iv_cover);
    this.tvName = rootView.findViewById(R.id.tv_name);
    this.tvAuthor = rootView.findViewById(R.id.tv_author);
    this.tvIntro = rootView.findViewById(R.id.tv_intro);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFenleiChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFenleiChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the root is added afterwards, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_fenlei_child, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemFenleiChildBinding bind(@NonNull View rootView) {
    return new ItemFenleiChildBinding((LinearLayout) rootView);
  }
}
