/*
 * Binds the activity_bookmark_detail layout to typed fields: one editable EditText, several
 * TextViews and a LinearLayout root. inflate builds the tree, bind casts the root, and the private
 * constructor resolves each id once with findViewById. The layout must supply every id read in the
 * constructor, with a matching view class.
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

public final class ActivityBookmarkDetailBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView btnBack;
  @NonNull public final TextView tvChapterName;
  @NonNull public final TextView tvBookName;
  @NonNull public final TextView tvBookText;
  @NonNull public final EditText etContent;
  @NonNull public final TextView btnOpenChapter;
  @NonNull public final TextView ivSave;
  @NonNull public final TextView ivDelete;

  /**
   * Generic findViewById casts on assignment, so an id bound to a view of another class throws
   * ClassCastException here. Lookups search the entire subtree under rootView.
   */
  private ActivityBookmarkDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.btnBack = rootView.findViewById(R.id.btn_back);
    this.tvChapterName = rootView.findViewById(R.id.tv_chapter_name);
    this.tvBookName = rootView.findViewById(R.id.tv_book_name);
    this.tvBookText = rootView.findViewById(R.id.tv_book_text);
    this.etContent = rootView.findViewById(R.id.et_content);
    this.btnOpenChapter = rootView.findViewById(R.id.btn_open_chapter);
    this.ivSave = rootView.findViewById(R.id.iv_save);
    this.ivDelete = rootView.findViewById(R.id.iv_delete);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root comes back detached with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape the root's layout params; attaching is left to the next
    // line.
    View root = inflater.inflate(R.layout.activity_bookmark_detail, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkDetailBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless rootView is a LinearLayout.
    return new ActivityBookmarkDetailBinding((LinearLayout) rootView);
  }
}
