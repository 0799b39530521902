/*
 * Looks up the views of the activity_setting_other layout once and keeps them as final fields, so
 * an activity can reach them without searching again. Callers go through inflate, which inflates
 * the layout detached and optionally adds it to a parent, then through bind, which casts the root
 * to ScrollView and runs the constructor. The constructor resolves every child id against that
 * root. The object holds no state beyond these references, and it lives as long as the caller
 * keeps it.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivitySettingOtherBinding implements ViewBinding {
  @NonNull private final android.widget.ScrollView rootView;
  @NonNull public final android.widget.TextView ivBack;
  @NonNull public final android.widget.TextView tvReset;
  @NonNull public final android.widget.LinearLayout llBackupDir;
  @NonNull public final android.widget.TextView tvBackupDir;
  @NonNull public final android.widget.LinearLayout llThreadNum;
  @NonNull public final android.widget.TextView tvThreadNum;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton sbJump;
  @NonNull public final android.widget.TextView tvBackup;
  @NonNull public final android.widget.TextView tvRestore;
  @NonNull public final android.widget.TextView tvClearCache;
  @NonNull public final android.widget.TextView tvVersion;

  /**
   * Every lookup searches the subtree under rootView, and an id absent from that tree yields null,
   * so the layout must declare all eleven ids used below.
   */
  private ActivitySettingOtherBinding(@NonNull android.widget.ScrollView rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.tvReset = rootView.findViewById(R.id.tv_reset);
    this.llBackupDir = rootView.findViewById(R.id.ll_backup_dir);
    this.tvBackupDir = rootView.findViewById(R.id.tv_backup_dir);
    this.llThreadNum = rootView.findViewById(R.id.ll_thread_num);
    this.tvThreadNum = rootView.findViewById(R.id.tv_thread_num);
    this.sbJump = rootView.findViewById(R.id.sb_jump);
    this.tvBackup = rootView.findViewById(R.id.tv_backup);
    this.tvRestore = rootView.findViewById(R.id.tv_restore);
    this.tvClearCache = rootView.findViewById(R.id.tv_clear_cache);
    this.tvVersion = rootView.findViewById(R.id.tv_version);
  }

  @Override
  @NonNull
  public android.widget.ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout params; adding the root is
    // a separate step on the next line, and a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_setting_other, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivitySettingOtherBinding bind(@NonNull View rootView) {
    return new ActivitySettingOtherBinding((android.widget.ScrollView) rootView);
  }
}
