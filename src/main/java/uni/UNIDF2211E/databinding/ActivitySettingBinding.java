/*
 * Gives typed access to the activity_setting layout, a ScrollView whose content holds many rows,
 * each a LinearLayout paired with a TextView, plus several of the project's SwitchButton widgets.
 * Every binding is created through bind, which casts the root to ScrollView and runs the private
 * constructor. The constructor looks up each of the many ids exactly once with findViewById.
 * Because the fields are final, refreshing the screen means updating these views in place, not
 * rebinding. The layout must contain every id read below, with the view class its field declares.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Root ScrollView; every lookup searches its subtree, and getRoot returns it.
   */
  @NonNull private final android.widget.ScrollView rootView;
  /**
   * A ScrollView hosts only one direct child, so this LinearLayout is most likely that child. The
   * other lookups reach into it through the recursive findViewById search.
   */
  @NonNull public final android.widget.LinearLayout llRoot;
  @NonNull public final android.widget.TextView ivBack;
  @NonNull public final android.widget.LinearLayout llPageAnim;
  @NonNull public final android.widget.TextView tvPageAnim;
  @NonNull public final android.widget.LinearLayout llNightMode;
  @NonNull public final android.widget.TextView tvNightMode;
  @NonNull public final android.widget.LinearLayout llKeepLight;
  @NonNull public final android.widget.TextView tvKeepLight;
  @NonNull public final android.widget.LinearLayout llDownloadNum;
  @NonNull public final android.widget.TextView tvDownloadNum;
  @NonNull public final android.widget.LinearLayout llFont;
  @NonNull public final android.widget.TextView tvFontSize;
  @NonNull public final android.widget.LinearLayout llShadow;
  @NonNull public final android.widget.TextView tvShadow;
  @NonNull public final android.widget.LinearLayout llScreenOrientation;
  @NonNull public final android.widget.TextView tvScreenOrientation;
  @NonNull public final android.widget.LinearLayout llClickAction;
  @NonNull public final android.widget.TextView tvClickAction;
  @NonNull public final android.widget.LinearLayout llThreadNum;
  @NonNull public final android.widget.TextView tvThreadNum;
  /**
   * Typed as the project's SwitchButton, like the seven fields after it. If the layout uses
   * another class for these ids, the generic findViewById assignment throws ClassCastException
   * during construction.
   */
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton sbRefresh;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton sbProcessText;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton sbAutoChangeSource;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton sbVolumeKeyPage;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton sbVolumeKeyPageOnPlay;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton sbStatusBar;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton sbNavigationBar;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton sbAutoJump;
  @NonNull public final android.widget.TextView tvChooseBackupPath;
  @NonNull public final android.widget.TextView tvBackupPath;
  /**
   * Declared as a TextView even though its name starts with ll, so only TextView members are
   * available on it.
   */
  @NonNull public final android.widget.TextView llRestoreDefault;
  @NonNull public final android.widget.TextView tvVersion;

  /**
   * One generic findViewById per field, each cast on assignment to the declared type. A renamed id
   * or changed view class in the layout shows up here, at construction, rather than later when the
   * field is used.
   */
  private ActivitySettingBinding(@NonNull android.widget.ScrollView rootView) {
    this.rootView = rootView;
    this.llRoot = rootView.findViewById(R.id.ll_root);
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.llPageAnim = rootView.findViewById(R.id.ll_page_anim);
    this.tvPageAnim = rootView.findViewById(R.id.tv_page_anim);
    this.llNightMode = rootView.findViewById(R.id.ll_night_mode);
    this.tvNightMode = rootView.findViewById(R.id.tv_night_mode);
    this.llKeepLight = rootView.findViewById(R.id.ll_keep_light);
    this.tvKeepLight = rootView.findViewById(R.id.tv_keep_light);
    this.llDownloadNum = rootView.findViewById(R.id.ll_download_num);
    this.tvDownloadNum = rootView.findViewById(R.id.tv_download_num);
    this.llFont = rootView.findViewById(R.id.ll_font);
    this.tvFontSize = rootView.findViewById(R.id.tv_font_size);
    this.llShadow = rootView.findViewById(R.id.ll_shadow);
    this.tvShadow = rootView.findViewById(R.id.tv_shadow);
    this.llScreenOrientation = rootView.findViewById(R.id.ll_screen_orientation);
    this.tvScreenOrientation = rootView.findViewById(R.id.tv_screen_orientation);
    this.llClickAction = rootView.findViewById(R.id.ll_click_action);
    this.tvClickAction = rootView.findViewById(R.id.tv_click_action);
    this.llThreadNum = rootView.findViewById(R.id.ll_thread_num);
    this.tvThreadNum = rootView.findViewById(R.id.tv_thread_num);
    this.sbRefresh = rootView.findViewById(R.id.sb_refresh);
    this.sbProcessText = rootView.findViewById(R.id.sb_process_text);
    this.sbAutoChangeSource = rootView.findViewById(R.id.sb_auto_change_source);
    this.sbVolumeKeyPage = rootView.findViewById(R.id.sb_volume_key_page);
    this.sbVolumeKeyPageOnPlay = rootView.findViewById(R.id.sb_volume_key_page_on_play);
    this.sbStatusBar = rootView.findViewById(R.id.sb_status_bar);
    this.sbNavigationBar = rootView.findViewById(R.id.sb_navigation_bar);
    this.sbAutoJump = rootView.findViewById(R.id.sb_auto_jump);
    this.tvChooseBackupPath = rootView.findViewById(R.id.tv_choose_backup_path);
    this.tvBackupPath = rootView.findViewById(R.id.tv_backup_path);
    this.llRestoreDefault = rootView.findViewById(R.id.ll_restore_default);
    this.tvVersion = rootView.findViewById(R.id.tv_version);
  }

  @Override
  @NonNull
  public android.widget.ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is returned detached with
    // default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Keeping attachToRoot false means the
    // inflater returns the ScrollView itself, not parent, which bind requires.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // addView is called on parent with no check, so attachToParent true needs a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless the root is a ScrollView.
    return new ActivitySettingBinding((android.widget.ScrollView) rootView);
  }
}
