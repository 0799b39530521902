/*
 * Gives typed access to the views of the bookshelf list item layout. Either inflate overload
 * builds the tree and passes its root to bind, which casts it to FrameLayout and lets the private
 * constructor look up each child once by id. flListParent is a LinearLayout inside that
 * FrameLayout root, so getRoot and flListParent are different views.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ItemBookshelfListBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final LinearLayout flListParent;
  @NonNull public final ImageView ivCover;
  @NonNull public final TextView tvName;
  @NonNull public final TextView tvReadTo;
  @NonNull public final ContentLoadingProgressBar rlLoading;
  @NonNull public final TextView tvAuthor;
  @NonNull public final TextView tvProgress;
  @NonNull public final TextView tvLatestChapter;
  @NonNull public final FrameLayout flSelect;
  @NonNull public final ImageView vwSelect;
  /**
   * vwDownloading and flDownloadNow are typed TextView whatever their prefixes say, so the views
   * under those ids must be TextViews or construction fails.
   */
  @NonNull public final TextView vwDownloading;
  @NonNull public final View vwDownloadProgress;
  @NonNull public final TextView flDownloadNow;

  /**
   * Every child is found once here, searching the whole subtree; the final fields keep these
   * references for the binding's life.
   */
  private ItemBookshelfListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.flListParent = rootView.findViewById(R.id.fl_list_parent);
    this.ivCover = rootView.findViewById(R.id.iv_cover);
    this.tvName = rootView.findViewById(R.id.tv_name);
    this.tvReadTo = rootView.findViewById(R.id.tv_read_to);
    this.rlLoading = rootView.findViewById(R.id.rl_loading);
    this.tvAuthor = rootView.findViewById(R.id.tv_author);
    this.tvProgress = rootView.findViewById(R.id.tv_progress);
    this.tvLatestChapter = rootView.findViewById(R.id.tv_latest_chapter);
    this.flSelect = rootView.findViewById(R.id.fl_select);
    this.vwSelect = rootView.findViewById(R.id.vw_select);
    this.vwDownloading = rootView.findViewById(R.id.vw_downloading);
    this.vwDownloadProgress = rootView.findViewById(R.id.vw_download_progress);
    this.flDownloadNow = rootView.findViewById(R.id.fl_download_now);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookshelfListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the new root is not in any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookshelfListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added afterwards only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bookshelf_list, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemBookshelfListBinding bind(@NonNull View rootView) {
    // Throws ClassCastException for a root that is not a FrameLayout.
    return new ItemBookshelfListBinding((FrameLayout) rootView);
  }
}
