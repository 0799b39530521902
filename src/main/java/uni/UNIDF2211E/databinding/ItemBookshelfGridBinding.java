/*
 * Gives callers direct, typed references to every view in the bookshelf grid item layout, so no
 * code has to search the tree again. Both inflate overloads build the view tree from the layout
 * and pass its root to bind. bind casts the root to LinearLayout and hands it to the private
 * constructor, which finds every child once by its id. getRoot returns that same root object.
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

public final class ItemBookshelfGridBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final FrameLayout flParent;
  @NonNull public final ImageView ivCover;
  @NonNull public final TextView tvReadTo;
  @NonNull public final TextView tvGengxinTo;
  @NonNull public final TextView tvContinueRead;
  @NonNull public final ContentLoadingProgressBar loadingView;
  @NonNull public final FrameLayout flGridDownload;
  @NonNull public final TextView tvDownload;
  @NonNull public final View flSelectBac;
  @NonNull public final FrameLayout flSelect;
  @NonNull public final ImageView vwGridSelect;
  @NonNull public final TextView tvDownloadNow;
  @NonNull public final TextView tvName;
  @NonNull public final TextView tvProgress;

  /**
   * Each lookup searches the whole tree under the root, and the generic result is cast to the
   * field's type. A view of another class under one of these ids therefore fails here with
   * ClassCastException. The fields are final, so they point at these views for as long as the
   * binding lives.
   */
  private ItemBookshelfGridBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.flParent = rootView.findViewById(R.id.fl_parent);
    this.ivCover = rootView.findViewById(R.id.iv_cover);
    this.tvReadTo = rootView.findViewById(R.id.tv_read_to);
    this.tvGengxinTo = rootView.findViewById(R.id.tv_gengxin_to);
    this.tvContinueRead = rootView.findViewById(R.id.tv_continue_read);
    this.loadingView = rootView.findViewById(R.id.loading_view);
    this.flGridDownload = rootView.findViewById(R.id.fl_grid_download);
    this.tvDownload = rootView.findViewById(R.id.tv_download);
    this.flSelectBac = rootView.findViewById(R.id.fl_select_bac);
    this.flSelect = rootView.findViewById(R.id.fl_select);
    this.vwGridSelect = rootView.findViewById(R.id.vw_grid_select);
    this.tvDownloadNow = rootView.findViewById(R.id.tv_download_now);
    this.tvName = rootView.findViewById(R.id.tv_name);
    this.tvProgress = rootView.findViewById(R.id.tv_progress);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookshelfGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the returned
    // root sits in no view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookshelfGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only supplies layout params. The root is
    // added by hand afterwards, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bookshelf_grid, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemBookshelfGridBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException when the view is not a LinearLayout, for example the root
    // of a different layout.
    return new ItemBookshelfGridBinding((LinearLayout) rootView);
  }
}
