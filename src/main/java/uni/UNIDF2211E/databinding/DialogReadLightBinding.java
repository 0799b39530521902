/*
 * Binds the dialog_read_light layout: a FrameLayout root with a brightness ImageView, an
 * IndicatorSeekBar sbBrightness, the tvAn, tvAnForbidden, tvLiang and tvLiangForbidden labels,
 * day, follow-system and night style labels, an ok label and the mask view flMaskLight. bind casts
 * the root and the constructor resolves all eleven ids once; inflate only adds inflation and
 * optional attachment in front of that.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class DialogReadLightBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.ImageView ivBrightness;
  /**
   * tvAn and tvAnForbidden, like tvLiang and tvLiangForbidden, are separate views with separate
   * ids, so each member of a pair has to be updated on its own.
   */
  @NonNull public final android.widget.TextView tvAn;
  @NonNull public final android.widget.TextView tvAnForbidden;
  @NonNull public final uni.UNIDF2211E.ui.widget.seekbar.custom.IndicatorSeekBar sbBrightness;
  @NonNull public final android.widget.TextView tvLiang;
  @NonNull public final android.widget.TextView tvLiangForbidden;
  @NonNull public final android.widget.TextView tvDayStyle;
  @NonNull public final android.widget.TextView tvFollowSys;
  @NonNull public final android.widget.TextView tvNightStyle;
  @NonNull public final android.widget.TextView tvOk;
  /**
   * flMaskLight is typed as plain View; dialog_read_progress also uses the id fl_mask_light, which
   * causes no clash because each binding searches only its own layout's tree.
   */
  @NonNull public final android.view.View flMaskLight;

  private DialogReadLightBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.ivBrightness = rootView.findViewById(R.id.iv_brightness);
    this.tvAn = rootView.findViewById(R.id.tv_an);
    this.tvAnForbidden = rootView.findViewById(R.id.tv_an_forbidden);
    this.sbBrightness = rootView.findViewById(R.id.sb_brightness);
    this.tvLiang = rootView.findViewById(R.id.tv_liang);
    this.tvLiangForbidden = rootView.findViewById(R.id.tv_liang_forbidden);
    this.tvDayStyle = rootView.findViewById(R.id.tv_day_style);
    this.tvFollowSys = rootView.findViewById(R.id.tv_follow_sys);
    this.tvNightStyle = rootView.findViewById(R.id.tv_night_style);
    this.tvOk = rootView.findViewById(R.id.tv_ok);
    this.flMaskLight = rootView.findViewById(R.id.fl_mask_light);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_read_light, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogReadLightBinding bind(@NonNull View rootView) {
    return new DialogReadLightBinding((android.widget.FrameLayout) rootView);
  }
}
