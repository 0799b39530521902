/*
 * Binds the dialog_import_book_source layout: a LinearLayout root containing a message TextView, a
 * ListView and two Buttons named tvCancel and tvOk. inflate passes the inflated root to bind,
 * which casts it and lets the constructor find each child by id.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class DialogImportBookSourceBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvMsg;
  @NonNull public final android.widget.ListView listView;
  /**
   * tvCancel and tvOk are Buttons here, so the views under tv_cancel and tv_ok must be Button
   * instances or construction throws ClassCastException.
   */
  @NonNull public final android.widget.Button tvCancel;
  @NonNull public final android.widget.Button tvOk;

  private DialogImportBookSourceBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.tvMsg = rootView.findViewById(R.id.tv_msg);
    this.listView = rootView.findViewById(R.id.list_view);
    this.tvCancel = rootView.findViewById(R.id.tv_cancel);
    this.tvOk = rootView.findViewById(R.id.tv_ok);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportBookSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportBookSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView call below, never inside inflate, and it requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_import_book_source, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogImportBookSourceBinding bind(@NonNull View rootView) {
    return new DialogImportBookSourceBinding((android.widget.LinearLayout) rootView);
  }
}
