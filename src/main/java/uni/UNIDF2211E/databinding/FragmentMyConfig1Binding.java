/*
 * Binds the fragment_my_config1 layout, whose root is a ScrollView. The constructor stores ID and
 * copy-ID labels, a VIP block with sign, type, expiry and balance labels, a group with an EditText
 * and a move-device label, a book-source group, and backup and settings labels in public final
 * fields. A ScrollView holds one direct child, so these views sit below that child. They are
 * reached because findViewById searches all descendants. All inflate paths end in bind, which
 * requires the root to be a ScrollView.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class FragmentMyConfig1Binding implements ViewBinding {
  /**
   * The ScrollView root; getRoot returns it with its own type, so scrolling calls need no cast.
   */
  @NonNull private final ScrollView rootView;
  @NonNull public final TextView tvId;
  @NonNull public final TextView tvCopyId;
  @NonNull public final LinearLayout layoutOpenVip;
  @NonNull public final ImageView ivVipSign;
  @NonNull public final TextView tvVipType;
  @NonNull public final TextView tvExpire;
  @NonNull public final TextView tvBalance;
  @NonNull public final LinearLayout llBookVideo;
  @NonNull public final EditText etMoveId;
  @NonNull public final TextView tvMoveDevice;
  @NonNull public final LinearLayout llBookSource;
  @NonNull public final TextView tvSourceTitle;
  @NonNull public final TextView tvBackup;
  @NonNull public final TextView tvSetting;
  @NonNull public final TextView tvGeneralSetting;
  @NonNull public final TextView tvStyleSetting;

  /**
   * Sixteen lookups run once, all starting at the ScrollView and descending through its single
   * child. After this, each field is a plain reference.
   */
  private FragmentMyConfig1Binding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.tvId = rootView.findViewById(R.id.tv_id);
    this.tvCopyId = rootView.findViewById(R.id.tv_copy_id);
    this.layoutOpenVip = rootView.findViewById(R.id.layout_open_vip);
    this.ivVipSign = rootView.findViewById(R.id.iv_vip_sign);
    this.tvVipType = rootView.findViewById(R.id.tv_vip_type);
    this.tvExpire = rootView.findViewById(R.id.tv_expire);
    this.tvBalance = rootView.findViewById(R.id.tv_balance);
    this.llBookVideo = rootView.findViewById(R.id.ll_book_video);
    this.etMoveId = rootView.findViewById(R.id.et_move_id);
    this.tvMoveDevice = rootView.findViewById(R.id.tv_move_device);
    this.llBookSource = rootView.findViewById(R.id.ll_book_source);
    this.tvSourceTitle = rootView.findViewById(R.id.tv_source_title);
    this.tvBackup = rootView.findViewById(R.id.tv_backup);
    this.tvSetting = rootView.findViewById(R.id.tv_setting);
    this.tvGeneralSetting = rootView.findViewById(R.id.tv_general_setting);
    this.tvStyleSetting = rootView.findViewById(R.id.tv_style_setting);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyConfig1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyConfig1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false sizes the root for that parent. The add is done
    // explicitly on the next line.
    View root = inflater.inflate(R.layout.fragment_my_config1, parent, false);
    // attachToParent true with a null parent throws NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentMyConfig1Binding bind(@NonNull View rootView) {
    // Any root other than a ScrollView throws ClassCastException.
    return new FragmentMyConfig1Binding((ScrollView) rootView);
  }
}
