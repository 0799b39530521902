/*
 * Binds the activity_replace_edit layout, whose root is a ScrollView, to typed fields: three
 * EditTexts, a CheckBox and two TextViews. inflate builds the tree and bind casts its root to
 * ScrollView before the private constructor resolves each id once. The layout must keep a
 * ScrollView root and every id below.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class ActivityReplaceEditBinding implements ViewBinding {
  @NonNull private final android.widget.ScrollView rootView;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.EditText etName;
  @NonNull public final android.widget.EditText etPattern;
  @NonNull public final android.widget.EditText etReplacement;
  @NonNull public final android.widget.CheckBox cbRegex;
  @NonNull public final android.widget.TextView tvSave;

  /**
   * findViewById on the ScrollView searches through its single child into the whole subtree. Each
   * generic result is cast to the field's type on assignment.
   */
  private ActivityReplaceEditBinding(@NonNull android.widget.ScrollView rootView) {
    this.rootView = rootView;
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.etName = rootView.findViewById(R.id.et_name);
    this.etPattern = rootView.findViewById(R.id.et_pattern);
    this.etReplacement = rootView.findViewById(R.id.et_replacement);
    this.cbRegex = rootView.findViewById(R.id.cb_regex);
    this.tvSave = rootView.findViewById(R.id.tv_save);
  }

  @Override
  @NonNull
  public android.widget.ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplaceEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplaceEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root matching layout params; attaching is left to the next line.
    View root = inflater.inflate(R.layout.activity_replace_edit, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityReplaceEditBinding bind(@NonNull View rootView) {
    // Requires a ScrollView root; a LinearLayout or any other type throws ClassCastException here.
    return new ActivityReplaceEditBinding((android.widget.ScrollView) rootView);
  }
}
