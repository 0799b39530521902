/*
 * View binding for the book detail screen. After inflation the constructor finds eight views by id
 * and keeps each in a final field: the back icon, the cover, the name, author, latest chapter,
 * table-of-contents and intro texts, and the read entry.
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

public final class ActivityBookInfoBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView ivBack;
  @NonNull public final ImageView ivCover;
  @NonNull public final TextView tvName;
  @NonNull public final TextView tvAuthor;
  @NonNull public final TextView tvLasted;
  @NonNull public final TextView tvToc;
  @NonNull public final TextView tvIntro;
  @NonNull public final TextView tvRead;

  /**
   * Called only from bind, so each instance wraps exactly one inflated tree.
   */
  private ActivityBookInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.ivCover = rootView.findViewById(R.id.iv_cover);
    this.tvName = rootView.findViewById(R.id.tv_name);
    this.tvAuthor = rootView.findViewById(R.id.tv_author);
    this.tvLasted = rootView.findViewById(R.id.tv_lasted);
    this.tvToc = rootView.findViewById(R.id.tv_toc);
    this.tvIntro = rootView.findViewById(R.id.tv_intro);
    this.tvRead = rootView.findViewById(R.id.tv_read);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root get layout parameters from the parent, and every
    // path still ends in bind. The root is added to the parent only when asked.
    View root = inflater.inflate(R.layout.activity_book_info, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityBookInfoBinding bind(@NonNull View rootView) {
    // The cast requires a LinearLayout root.
    return new ActivityBookInfoBinding((LinearLayout) rootView);
  }
}
