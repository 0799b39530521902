/*
 * Binds the dialog_read_progress layout: a FrameLayout root with tvPre and tvNext labels, an
 * IndicatorSeekBar skBar and a mask view flMaskLight. inflate inflates the layout detached and
 * adds it to parent when asked, then bind casts the root and the constructor finds the four
 * children by id.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class DialogReadProgressBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.TextView tvPre;
  @NonNull public final uni.UNIDF2211E.ui.widget.seekbar.custom.IndicatorSeekBar skBar;
  @NonNull public final android.widget.TextView tvNext;
  @NonNull public final android.view.View flMaskLight;

  /**
   * Each findViewById searches only this root's subtree, so a missing id leaves its field null
   * rather than matching a view elsewhere on screen.
   */
  private DialogReadProgressBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.tvPre = rootView.findViewById(R.id.tv_pre);
    this.skBar = rootView.findViewById(R.id.sk_bar);
    this.tvNext = rootView.findViewById(R.id.tv_next);
    this.flMaskLight = rootView.findViewById(R.id.fl_mask_light);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_read_progress, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogReadProgressBinding bind(@NonNull View rootView) {
    return new DialogReadProgressBinding((android.widget.FrameLayout) rootView);
  }
}
