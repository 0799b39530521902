/*
 * Binds the fragment_chapter_list layout, whose root is a LinearLayout. The constructor exposes a
 * base-info group, a current-title label, ivTop and ivBottom image views, and the chapter
 * RecyclerView as public final fields. All three factory methods end in bind, so the root-type
 * check and the id lookups happen in one place.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class FragmentChapterListBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout llBaseInfo;
  @NonNull public final TextView tvCurrentTitle;
  @NonNull public final ImageView ivTop;
  @NonNull public final ImageView ivBottom;
  @NonNull public final RecyclerView rvChapterList;

  /**
   * The lookups run once, against the root and its descendants. Afterwards, reading a field costs
   * no tree search.
   */
  private FragmentChapterListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.llBaseInfo = rootView.findViewById(R.id.ll_base_info);
    this.tvCurrentTitle = rootView.findViewById(R.id.tv_current_title);
    this.ivTop = rootView.findViewById(R.id.iv_top);
    this.ivBottom = rootView.findViewById(R.id.iv_bottom);
    this.rvChapterList = rootView.findViewById(R.id.rv_chapter_list);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChapterListBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChapterListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false sizes the root for that parent without adding
    // it. The add happens only on the next line.
    View root = inflater.inflate(R.layout.fragment_chapter_list, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentChapterListBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException.
    return new FragmentChapterListBinding((LinearLayout) rootView);
  }
}
