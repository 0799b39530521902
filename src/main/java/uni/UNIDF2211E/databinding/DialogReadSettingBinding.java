/*
 * Turns the dialog_read_setting layout into one object with typed fields, so callers do not have
 * to call findViewById themselves. Every inflate overload builds the view tree and then passes it
 * to bind. bind casts the root to FrameLayout and runs the private constructor, which looks up
 * each child by id once and stores it in a public final field. The fields cover text size and
 * spacing labels, style views, page-animation and click-action labels, background and keep-screen
 * labels, six SwitchButton toggles, a ScrollBarView and a mask view. getRoot returns the same
 * FrameLayout that bind received.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class DialogReadSettingBinding implements ViewBinding {
  /**
   * The tree root that every lookup in the constructor starts from. It is private, so callers
   * reach it only through getRoot.
   */
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.ScrollView scrollView;
  @NonNull public final android.widget.TextView tvSizeText;
  @NonNull public final android.widget.TextView tvSize;
  @NonNull public final android.widget.TextView tvLineSpacing;
  @NonNull public final android.widget.TextView tvLineSpacingText;
  @NonNull public final android.widget.TextView tvParagraphSpacing;
  @NonNull public final android.widget.TextView tvParagraphSpacingText;
  @NonNull public final android.widget.TextView tvStyleText;
  /**
   * Typed only as View, so anything beyond View's own methods needs a cast at the call site.
   */
  @NonNull public final android.view.View ivStyleIndex;
  @NonNull public final android.widget.ImageView ivStyle;
  @NonNull public final android.widget.TextView tvPageAnim;
  @NonNull public final android.widget.TextView tvPageAnimText;
  @NonNull public final android.widget.TextView tvClickAction;
  @NonNull public final android.widget.TextView tvClickActionText;
  @NonNull public final android.widget.TextView tvSwitchBg;
  @NonNull public final android.widget.TextView tvSwitchBgValue;
  @NonNull public final android.widget.TextView tvKeepScreenActionText;
  @NonNull public final android.widget.TextView tvKeepScreenActionValueText;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton switchAutoChangeSource;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton switchVolumeKeyPage;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton switchMouseWheelPage;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton switchSelectText;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton switchExpandTextMenu;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton switchHideNavigationBar;
  @NonNull public final uni.UNIDF2211E.ui.widget.ScrollBarView scrollBar;
  @NonNull public final android.view.View flMaskSetting;

  /**
   * Each findViewById call searches the root and all of its descendants, so a view nested deep
   * inside the scroll view is still found. The lookups run once here, and every later use of a
   * field is a plain read with no tree search.
   */
  private DialogReadSettingBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.scrollView = rootView.findViewById(R.id.scroll_view);
    this.tvSizeText = rootView.findViewById(R.id.tv_size_text);
    this.tvSize = rootView.findViewById(R.id.tv_size);
    this.tvLineSpacing = rootView.findViewById(R.id.tv_line_spacing);
    this.tvLineSpacingText = rootView.findViewById(R.id.tv_line_spacing_text);
    this.tvParagraphSpacing = rootView.findViewById(R.id.tv_paragraph_spacing);
    this.tvParagraphSpacingText = rootView.findViewById(R.id.tv_paragraph_spacing_text);
    this.tvStyleText = rootView.findViewById(R.id.tv_style_text);
    this.ivStyleIndex = rootView.findViewById(R.id.iv_style_index);
    this.ivStyle = rootView.findViewById(R.id.iv_style);
    this.tvPageAnim = rootView.findViewById(R.id.tv_page_anim);
    this.tvPageAnimText = rootView.findViewById(R.id.tv_page_anim_text);
    this.tvClickAction = rootView.findViewById(R.id.tv_click_action);
    this.tvClickActionText = rootView.findViewById(R.id.tv_click_action_text);
    this.tvSwitchBg = rootView.findViewById(R.id.tv_switch_bg);
    this.tvSwitchBgValue = rootView.findViewById(R.id.tv_switch_bg_value);
    this.tvKeepScreenActionText = rootView.findViewById(R.id.tv_keep_screen_action_text);
    this.tvKeepScreenActionValueText = rootView.findViewById(R.id.tv_keep_screen_action_value_text);
    this.switchAutoChangeSource = rootView.findViewById(R.id.switch_auto_change_source);
    this.switchVolumeKeyPage = rootView.findViewById(R.id.switch_volume_key_page);
    this.switchMouseWheelPage = rootView.findViewById(R.id.switch_mouse_wheel_page);
    this.switchSelectText = rootView.findViewById(R.id.switch_select_text);
    this.switchExpandTextMenu = rootView.findViewById(R.id.switch_expand_text_menu);
    this.switchHideNavigationBar = rootView.findViewById(R.id.switch_hide_navigation_bar);
    this.scrollBar = rootView.findViewById(R.id.scroll_bar);
    this.flMaskSetting = rootView.findViewById(R.id.fl_mask_setting);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, and the returned
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. Passing parent still lets
    // the inflater build layout params that suit that parent, and adding the view is left to the
    // next line.
    View root = inflater.inflate(R.layout.dialog_read_setting, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogReadSettingBinding bind(@NonNull View rootView) {
    // The cast requires a FrameLayout root; any other root type throws ClassCastException before
    // any child is looked up.
    return new DialogReadSettingBinding((android.widget.FrameLayout) rootView);
  }
}
