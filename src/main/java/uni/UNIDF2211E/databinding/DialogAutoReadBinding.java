/*
 * Binds the dialog_auto_read layout: a LinearLayout root with decrease and increase labels, an
 * IndicatorSeekBar seekSpeed, and reset, close and dismiss labels. Callers get the object from
 * inflate or bind; bind casts the root, and the constructor looks up all six ids once, so later
 * access is a field read with no search.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class DialogAutoReadBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView btnDecrease;
  /**
   * The view under seek_speed must be an IndicatorSeekBar; any other view class there makes the
   * constructor throw ClassCastException.
   */
  @NonNull public final uni.UNIDF2211E.ui.widget.seekbar.custom.IndicatorSeekBar seekSpeed;
  @NonNull public final android.widget.TextView btnIncrease;
  @NonNull public final android.widget.TextView btnReset;
  @NonNull public final android.widget.TextView btnClose;
  @NonNull public final android.widget.TextView btnDismiss;

  private DialogAutoReadBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.btnDecrease = rootView.findViewById(R.id.btn_decrease);
    this.seekSpeed = rootView.findViewById(R.id.seek_speed);
    this.btnIncrease = rootView.findViewById(R.id.btn_increase);
    this.btnReset = rootView.findViewById(R.id.btn_reset);
    this.btnClose = rootView.findViewById(R.id.btn_close);
    this.btnDismiss = rootView.findViewById(R.id.btn_dismiss);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAutoReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAutoReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout params; the explicit addView below attaches the
    // root and needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_auto_read, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogAutoReadBinding bind(@NonNull View rootView) {
    return new DialogAutoReadBinding((android.widget.LinearLayout) rootView);
  }
}
