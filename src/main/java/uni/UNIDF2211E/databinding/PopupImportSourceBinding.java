/*
 * Gives typed access to the import popup layout: four text views used as actions and one editable
 * URL field. inflate builds the tree and passes its root to bind, which casts it to LinearLayout
 * for the private constructor to look up each child once by id.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;

public final class PopupImportSourceBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvQrImport;
  @NonNull public final android.widget.TextView tvLocalImport;
  @NonNull public final android.widget.EditText etUrl;
  @NonNull public final android.widget.TextView tvNetworkImport;
  @NonNull public final android.widget.TextView tvAutoImport;

  private PopupImportSourceBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.tvQrImport = rootView.findViewById(R.id.tv_qr_import);
    this.tvLocalImport = rootView.findViewById(R.id.tv_local_import);
    // etUrl is the only EditText here; the others are TextViews, and each lookup is cast to its
    // field's type.
    this.etUrl = rootView.findViewById(R.id.et_url);
    this.tvNetworkImport = rootView.findViewById(R.id.tv_network_import);
    this.tvAutoImport = rootView.findViewById(R.id.tv_auto_import);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupImportSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupImportSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is added by hand only when attachToParent is
    // true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_import_source, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PopupImportSourceBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new PopupImportSourceBinding((android.widget.LinearLayout) rootView);
  }
}
