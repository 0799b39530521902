/*
 * View binding for the reading screen. It has a FrameLayout root that holds the page view, the
 * battery indicator, the ad container and the read menu, each found by id once in the constructor.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import uni.UNIDF2211E.R;
import uni.UNIDF2211E.ui.book.read.ReadMenu;
import uni.UNIDF2211E.ui.book.read.page.ReadView;

public final class ActivityBookReadBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ReadView readView;
  @NonNull public final uni.UNIDF2211E.ui.widget.BatteryView batteryView;
  @NonNull public final FrameLayout adContainer;
  @NonNull public final ReadMenu bookMenu;

  private ActivityBookReadBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.readView = rootView.findViewById(R.id.read_view);
    this.batteryView = rootView.findViewById(R.id.battery_view);
    this.adContainer = rootView.findViewById(R.id.ad_container);
    this.bookMenu = rootView.findViewById(R.id.book_menu);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout parameters. The root is added to the
    // parent separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_book_read, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityBookReadBinding bind(@NonNull View rootView) {
    // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
    return new ActivityBookReadBinding((FrameLayout) rootView);
  }
}
