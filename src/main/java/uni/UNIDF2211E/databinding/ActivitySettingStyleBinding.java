/*
 * Holds direct references to the views of the activity_setting_style layout, whose root is a
 * ScrollView; llContent and the orientation, font-size and shadow rows, their labels and two
 * switches are all found inside that root's subtree. Construction always passes through bind,
 * which casts the root and hands it to the private constructor, and the constructor resolves each
 * id once. The inflate overloads only add inflation and optional attachment in front of that step.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivitySettingStyleBinding implements ViewBinding {
  @NonNull private final android.widget.ScrollView rootView;
  @NonNull public final android.widget.LinearLayout llContent;
  @NonNull public final android.widget.TextView ivBack;
  @NonNull public final android.widget.TextView tvReset;
  @NonNull public final android.widget.LinearLayout llOrientation;
  @NonNull public final android.widget.TextView tvOrientation;
  @NonNull public final android.widget.LinearLayout llFontSize;
  @NonNull public final android.widget.TextView tvFontSize;
  @NonNull public final android.widget.LinearLayout llShadow;
  @NonNull public final android.widget.TextView tvShadow;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton swTransparentStatusBar;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton swImmNavigationBar;

  /**
   * llContent is looked up by id like every other field rather than taken as the ScrollView's
   * child, so the other lookups do not depend on it; each one searches from rootView.
   */
  private ActivitySettingStyleBinding(@NonNull android.widget.ScrollView rootView) {
    this.rootView = rootView;
    this.llContent = rootView.findViewById(R.id.ll_content);
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.tvReset = rootView.findViewById(R.id.tv_reset);
    this.llOrientation = rootView.findViewById(R.id.ll_orientation);
    this.tvOrientation = rootView.findViewById(R.id.tv_orientation);
    this.llFontSize = rootView.findViewById(R.id.ll_font_size);
    this.tvFontSize = rootView.findViewById(R.id.tv_font_size);
    this.llShadow = rootView.findViewById(R.id.ll_shadow);
    this.tvShadow = rootView.findViewById(R.id.tv_shadow);
    this.swTransparentStatusBar = rootView.findViewById(R.id.sw_transparent_status_bar);
    this.swImmNavigationBar = rootView.findViewById(R.id.sw_imm_navigation_bar);
  }

  @Override
  @NonNull
  public android.widget.ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; with attachToParent true it is added afterwards through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting_style, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivitySettingStyleBinding bind(@NonNull View rootView) {
    return new ActivitySettingStyleBinding((android.widget.ScrollView) rootView);
  }
}
