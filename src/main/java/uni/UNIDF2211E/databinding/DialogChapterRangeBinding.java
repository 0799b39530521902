/*
 * Binds the dialog_chapter_range layout, exposing two EditText fields, etStart and etEnd, and the
 * tvCancel and tvOk labels, all found by id in the private constructor under a LinearLayout root.
 * The static inflate overloads inflate the layout without attaching, add it to parent if asked,
 * and hand the root to bind, which does the cast and the construction.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class DialogChapterRangeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final EditText etStart;
  @NonNull public final EditText etEnd;
  @NonNull public final TextView tvCancel;
  @NonNull public final TextView tvOk;

  /**
   * Each field is resolved once; an id missing from the layout leaves that field null.
   */
  private DialogChapterRangeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.etStart = rootView.findViewById(R.id.et_start);
    this.etEnd = rootView.findViewById(R.id.et_end);
    this.tvCancel = rootView.findViewById(R.id.tv_cancel);
    this.tvOk = rootView.findViewById(R.id.tv_ok);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChapterRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChapterRangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_chapter_range, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogChapterRangeBinding bind(@NonNull View rootView) {
    return new DialogChapterRangeBinding((LinearLayout) rootView);
  }
}
