/*
 * Binds the fragment_book_store layout, whose root is a LinearLayout. The inflate overloads create
 * the tree and hand it to bind. bind checks the root type and builds the holder. The constructor
 * resolves one search text view, three Banner views and eight RecyclerView lists into public final
 * fields. Every entry point ends in bind, so the root cast and the lookups are the same however
 * the view was obtained.
 */
package uni.UNIDF2211E.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.youth.banner.Banner;
import uni.UNIDF2211E.R;
import uni.UNIDF2211E.widget.VerticalScrollTextViewLib;

public final class FragmentBookStoreBinding implements ViewBinding {
  /**
   * The private root; all the lookups in the constructor are scoped under it.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final VerticalScrollTextViewLib tvSearch;
  @NonNull public final Banner banner;
  @NonNull public final RecyclerView rvGallery;
  @NonNull public final RecyclerView rvGrid2;
  @NonNull public final RecyclerView rvHaowen;
  @NonNull public final Banner bannerSex;
  @NonNull public final RecyclerView rvRemen;
  @NonNull public final RecyclerView rvNew;
  @NonNull public final RecyclerView rvLijian;
  @NonNull public final Banner bannerAd;
  @NonNull public final RecyclerView rvGrid3;
  @NonNull public final RecyclerView rvZaikan;

  /**
   * Every child is found once here. Because the fields are final, the holder always points at the
   * tree it was built from.
   */
  private FragmentBookStoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvSearch = rootView.findViewById(R.id.tv_search);
    this.banner = rootView.findViewById(R.id.banner);
    this.rvGallery = rootView.findViewById(R.id.rv_gallery);
    this.rvGrid2 = rootView.findViewById(R.id.rv_grid2);
    this.rvHaowen = rootView.findViewById(R.id.rv_haowen);
    this.bannerSex = rootView.findViewById(R.id.banner_sex);
    this.rvRemen = rootView.findViewById(R.id.rv_remen);
    this.rvNew = rootView.findViewById(R.id.rv_new);
    this.rvLijian = rootView.findViewById(R.id.rv_lijian);
    this.bannerAd = rootView.findViewById(R.id.banner_ad);
    this.rvGrid3 = rootView.findViewById(R.id.rv_grid3);
    this.rvZaikan = rootView.findViewById(R.id.rv_zaikan);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params that fit that parent
    // while leaving the add to the next line.
    View root = inflater.inflate(R.layout.fragment_book_store, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentBookStoreBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless rootView is a LinearLayout.
    return new FragmentBookStoreBinding((LinearLayout) rootView);
  }
}
