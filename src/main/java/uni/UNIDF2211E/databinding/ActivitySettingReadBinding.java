/*
 * Binds the activity_setting_read layout: a LinearLayout root whose setting rows, value labels,
 * switches, preview area, scroll view and scroll bar are each located by id once and exposed as
 * final fields. Creation flows from inflate to bind to the private constructor, where each field
 * is filled by a findViewById search of the root's subtree. Two fields, ivBack and tvReset, are
 * typed only as View, so callers can attach click listeners to them directly but need a cast for
 * any TextView-specific call. The class holds no other state.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivitySettingReadBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View ivBack;
  @NonNull public final View tvReset;
  @NonNull public final android.widget.LinearLayout llFont;
  @NonNull public final android.widget.TextView tvFontSize;
  @NonNull public final android.widget.LinearLayout llLine;
  @NonNull public final android.widget.TextView tvLine;
  @NonNull public final android.widget.LinearLayout llParagraph;
  @NonNull public final android.widget.TextView tvParagraphSpacing;
  @NonNull public final android.widget.LinearLayout llBackground;
  @NonNull public final android.widget.LinearLayout llPageAnim;
  @NonNull public final android.widget.TextView tvMode;
  @NonNull public final android.widget.LinearLayout llClickAction;
  @NonNull public final android.widget.TextView tvClickAction;
  @NonNull public final android.widget.LinearLayout llOrientation;
  @NonNull public final android.widget.TextView tvOrientation;
  @NonNull public final android.widget.LinearLayout llKeepLight;
  @NonNull public final android.widget.TextView tvKeepLight;
  @NonNull public final android.widget.FrameLayout bgPreview;
  @NonNull public final android.widget.ImageView imgDayNight;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton swAutoChangeSource;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton swVolumeKey;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton swVolumeKeyOnPlay;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton swMouseWheelPage;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton swSelectText;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton swExpandTextMenu;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton swHideNavigationBar;
  /**
   * scrollView and scrollBar are looked up independently and nothing here links them, so any
   * coupling between the scroll position and the bar is set up by whoever uses this binding.
   */
  @NonNull public final android.widget.ScrollView scrollView;
  @NonNull public final uni.UNIDF2211E.ui.widget.ScrollBarView scrollBar;

  /**
   * The lookups run in declaration order but do not depend on one another; each returns null when
   * its id is not in the root's subtree, so renaming an id in the layout requires changing the
   * matching line here.
   */
  private ActivitySettingReadBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.iv_back);
    this.tvReset = rootView.findViewById(R.id.tv_reset);
    this.llFont = rootView.findViewById(R.id.ll_font);
    this.tvFontSize = rootView.findViewById(R.id.tv_font_size);
    this.llLine = rootView.findViewById(R.id.ll_line);
    this.tvLine = rootView.findViewById(R.id.tv_line);
    this.llParagraph = rootView.findViewById(R.id.ll_paragraph);
    this.tvParagraphSpacing = rootView.findViewById(R.id.tv_paragraph_spacing);
    this.llBackground = rootView.findViewById(R.id.ll_background);
    this.llPageAnim = rootView.findViewById(R.id.ll_page_anim);
    this.tvMode = rootView.findViewById(R.id.tv_mode);
    this.llClickAction = rootView.findViewById(R.id.ll_click_action);
    this.tvClickAction = rootView.findViewById(R.id.tv_click_action);
    this.llOrientation = rootView.findViewById(R.id.ll_orientation);
    this.tvOrientation = rootView.findViewById(R.id.tv_orientation);
    this.llKeepLight = rootView.findViewById(R.id.ll_keep_light);
    this.tvKeepLight = rootView.findViewById(R.id.tv_keep_light);
    this.bgPreview = rootView.findViewById(R.id.bg_preview);
    this.imgDayNight = rootView.findViewById(R.id.img_day_night);
    this.swAutoChangeSource = rootView.findViewById(R.id.sw_auto_change_source);
    this.swVolumeKey = rootView.findViewById(R.id.sw_volume_key);
    this.swVolumeKeyOnPlay = rootView.findViewById(R.id.sw_volume_key_on_play);
    this.swMouseWheelPage = rootView.findViewById(R.id.sw_mouse_wheel_page);
    this.swSelectText = rootView.findViewById(R.id.sw_select_text);
    this.swExpandTextMenu = rootView.findViewById(R.id.sw_expand_text_menu);
    this.swHideNavigationBar = rootView.findViewById(R.id.sw_hide_navigation_bar);
    this.scrollView = rootView.findViewById(R.id.scroll_view);
    this.scrollBar = rootView.findViewById(R.id.scroll_bar);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater builds no layout params for the root and its own
   * layout_width and layout_height attributes are dropped; setContentView supplies its own params
   * in that case.
   */
  @NonNull
  public static ActivitySettingReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; attaching is a separate addView call, which
    // throws a NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_setting_read, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivitySettingReadBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException unless the view passed is a LinearLayout, so bind only
    // suits the root of activity_setting_read or a view of the same shape.
    return new ActivitySettingReadBinding((LinearLayout) rootView);
  }
}
