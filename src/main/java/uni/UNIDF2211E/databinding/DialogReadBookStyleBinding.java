/*
 * Binds the dialog_read_book_style layout, the largest here: a FrameLayout root holding text-size
 * controls, line-spacing and paragraph-spacing options, two RecyclerViews, click-side and
 * page-mode labels, two switches, a reset label and a mask view. Each spacing option has both a
 * FrameLayout field and a TextView field, so callers can address the two separately. All
 * thirty-four fields are found by id once in the private constructor. The constructor is reached
 * through bind, after inflate has inflated the layout detached and optionally added it to a
 * parent.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class DialogReadBookStyleBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.TextView btnClose;
  @NonNull public final android.widget.TextView btnTextSizeMinus;
  @NonNull public final android.widget.TextView tvTextSize;
  @NonNull public final android.widget.TextView btnTextSizePlus;
  @NonNull public final android.widget.TextView btnFont;
  @NonNull public final android.widget.TextView btnMore;
  /**
   * Each line-spacing and paragraph-spacing option is held as a FrameLayout plus the TextView
   * declared after it; every field is its own lookup, so changing one id affects only that field.
   */
  @NonNull public final android.widget.FrameLayout btnLineSpacingSmall;
  @NonNull public final android.widget.TextView tvLineSpacingSmall;
  @NonNull public final android.widget.FrameLayout btnLineSpacingMedium;
  @NonNull public final android.widget.TextView tvLineSpacingMedium;
  @NonNull public final android.widget.FrameLayout btnLineSpacingLarge;
  @NonNull public final android.widget.TextView tvLineSpacingLarge;
  @NonNull public final android.widget.FrameLayout btnResetSpacing;
  @NonNull public final android.widget.TextView tvLineSpacingXLarge;
  @NonNull public final android.widget.FrameLayout btnParagraphSmall;
  @NonNull public final android.widget.TextView tvParagraphSpacingSmall;
  @NonNull public final android.widget.FrameLayout btnParagraphMedium;
  @NonNull public final android.widget.TextView tvParagraphSpacingMedium;
  @NonNull public final android.widget.FrameLayout btnParagraphLarge;
  @NonNull public final android.widget.TextView tvParagraphSpacingLarge;
  @NonNull public final android.widget.FrameLayout btnParagraphXLarge;
  @NonNull public final android.widget.TextView tvParagraphSpacingXLarge;
  /**
   * This class only stores the two RecyclerView references and sets no adapter on either.
   */
  @NonNull public final androidx.recyclerview.widget.RecyclerView rvStyle;
  @NonNull public final androidx.recyclerview.widget.RecyclerView rvPageMode;
  @NonNull public final android.widget.TextView tvClickLeft;
  @NonNull public final android.widget.TextView tvClickRight;
  /**
   * tvPageMode0 to tvPageMode3 are four separate fields with the numbered ids tv_page_mode0 to
   * tv_page_mode3; no array groups them, so code that treats them as a set must list all four.
   */
  @NonNull public final android.widget.TextView tvPageMode0;
  @NonNull public final android.widget.TextView tvPageMode1;
  @NonNull public final android.widget.TextView tvPageMode2;
  @NonNull public final android.widget.TextView tvPageMode3;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton swVolumeKeyPage;
  @NonNull public final uni.UNIDF2211E.widget.SwitchButton swAutoRead;
  @NonNull public final android.widget.TextView btnResetDefault;
  /**
   * flMaskSetting is typed as plain View, so any view class under fl_mask_setting satisfies the
   * assignment.
   */
  @NonNull public final android.view.View flMaskSetting;

  /**
   * Lookups search the whole subtree of the FrameLayout root, so the ids must be unique within
   * dialog_read_book_style; if two views share an id, the first one reached in that search is the
   * one stored.
   */
  private DialogReadBookStyleBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.btnClose = rootView.findViewById(R.id.btn_close);
    this.btnTextSizeMinus = rootView.findViewById(R.id.btn_text_size_minus);
    this.tvTextSize = rootView.findViewById(R.id.tv_text_size);
    this.btnTextSizePlus = rootView.findViewById(R.id.btn_text_size_plus);
    this.btnFont = rootView.findViewById(R.id.btn_font);
    this.btnMore = rootView.findViewById(R.id.btn_more);
    this.btnLineSpacingSmall = rootView.findViewById(R.id.btn_line_spacing_small);
    this.tvLineSpacingSmall = rootView.findViewById(R.id.tv_line_spacing_small);
    this.btnLineSpacingMedium = rootView.findViewById(R.id.btn_line_spacing_medium);
    this.tvLineSpacingMedium = rootView.findViewById(R.id.tv_line_spacing_medium);
    this.btnLineSpacingLarge = rootView.findViewById(R.id.btn_line_spacing_large);
    this.tvLineSpacingLarge = rootView.findViewById(R.id.tv_line_spacing_large);
    this.btnResetSpacing = rootView.findViewById(R.id.btn_reset_spacing);
    this.tvLineSpacingXLarge = rootView.findViewById(R.id.tv_line_spacing_x_large);
    this.btnParagraphSmall = rootView.findViewById(R.id.btn_paragraph_small);
    this.tvParagraphSpacingSmall = rootView.findViewById(R.id.tv_paragraph_spacing_small);
    this.btnParagraphMedium = rootView.findViewById(R.id.btn_paragraph_medium);
    this.tvParagraphSpacingMedium = rootView.findViewById(R.id.tv_paragraph_spacing_medium);
    this.btnParagraphLarge = rootView.findViewById(R.id.btn_paragraph_large);
    this.tvParagraphSpacingLarge = rootView.findViewById(R.id.tv_paragraph_spacing_large);
    this.btnParagraphXLarge = rootView.findViewById(R.id.btn_paragraph_x_large);
    this.tvParagraphSpacingXLarge = rootView.findViewById(R.id.tv_paragraph_spacing_x_large);
    this.rvStyle = rootView.findViewById(R.id.rv_style);
    this.rvPageMode = rootView.findViewById(R.id.rv_page_mode);
    this.tvClickLeft = rootView.findViewById(R.id.tv_click_left);
    this.tvClickRight = rootView.findViewById(R.id.tv_click_right);
    this.tvPageMode0 = rootView.findViewById(R.id.tv_page_mode0);
    this.tvPageMode1 = rootView.findViewById(R.id.tv_page_mode1);
    this.tvPageMode2 = rootView.findViewById(R.id.tv_page_mode2);
    this.tvPageMode3 = rootView.findViewById(R.id.tv_page_mode3);
    this.swVolumeKeyPage = rootView.findViewById(R.id.sw_volume_key_page);
    this.swAutoRead = rootView.findViewById(R.id.sw_auto_read);
    this.btnResetDefault = rootView.findViewById(R.id.btn_reset_default);
    this.flMaskSetting = rootView.findViewById(R.id.fl_mask_setting);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadBookStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadBookStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent never receives the view during inflation; a true attachToParent adds it afterwards
    // and throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_read_book_style, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogReadBookStyleBinding bind(@NonNull View rootView) {
    // The cast requires a FrameLayout; calling bind on any other root throws ClassCastException
    // before any lookup runs.
    return new DialogReadBookStyleBinding((android.widget.FrameLayout) rootView);
  }
}
