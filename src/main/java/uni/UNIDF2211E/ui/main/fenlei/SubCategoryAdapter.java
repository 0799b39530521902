/*
 * Shows search-result books in a refreshable list and merges batches of results into it.
 * mergeSearchResults builds a new list from a copy of the current books plus the incoming batch. A
 * new book with the same name and author as an existing one is folded into that book's origins.
 * The list is then ranked by similarity to the keyword and handed to the UI thread, where
 * applyDataAction ADD makes it the adapter's list. Both methods are synchronized on the adapter,
 * so a merge and a list swap never overlap. Binding sets padding by position and author colour by
 * isMale, loads the cover, and shows the intro only when it is not blank.
 */
package uni.UNIDF2211E.ui.main.fenlei;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import format.TextFormatter;

import image.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import text.TextSimilarity;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.base.BaseListAdapter;
import uni.UNIDF2211E.data.entities.SearchBook;
import uni.UNIDF2211E.widget.NiceImageView;
import uni.UNIDF2211E.widget.recycler.refresh.RefreshRecyclerViewAdapter;

import app.prefs.DensityUtils;

public class SubCategoryAdapter extends RefreshRecyclerViewAdapter {
    /**
     * A weak reference does not keep the Activity reachable. Each use reads it again, and a
     * cleared reference ends a merge without updating the list.
     */
    public WeakReference<Activity> activityRef;
    public BaseListAdapter.OnItemClickListener itemClickListener;
    /**
     * Replaced as a whole by applyDataAction ADD, so after a merge it is the list built there, not
     * the one created in the constructor.
     */
    public List<SearchBook> books;
    /**
     * Chooses the author text colour in binding. The one-argument constructor leaves it true.
     */
    public boolean isMale=true;

    public SubCategoryAdapter(Activity activity) {
        super(Boolean.TRUE);
        this.activityRef = new WeakReference<>(activity);
        this.books = new ArrayList<>();
    }

    public SubCategoryAdapter(Activity activity,boolean isMale) {
        super(Boolean.TRUE);
        this.activityRef = new WeakReference<>(activity);
        this.isMale=isMale;
        this.books = new ArrayList<>();
    }

    /**
     * Does nothing until setItemClickListener is called. The listener receives only the view and
     * position, and can fetch the book with getBook.
     */
    private void dispatchItemClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }

    public void setItemClickListener(BaseListAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_shelf_flat, parent, false));
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchBook book = books.get(position);
        Activity activity = activityRef.get();
        BookViewHolder bookViewHolder = (BookViewHolder) holder;
        // The first row gets 22dp top padding, the last row 22dp bottom padding, and other rows
        // 13dp on both, with 15dp sides throughout, converted by dp2px. A single book is both
        // first and last, but the first branch wins, so its bottom padding is 13dp.
        if (position == 0) {
            bookViewHolder.itemView.setPadding(
                    DensityUtils.dp2px(activity,15.0),
                    DensityUtils.dp2px(activity,22.0),
                    DensityUtils.dp2px(activity,15.0),
                    DensityUtils.dp2px(activity,13.0)
            );
        } else if (position == getRealItemCount() - 1) {
            bookViewHolder.itemView.setPadding(
                    DensityUtils.dp2px(activity,15.0),
                    DensityUtils.dp2px(activity,13.0),
                    DensityUtils.dp2px(activity,15.0),
                    DensityUtils.dp2px(activity,22.0)
            );
        } else {
            bookViewHolder.itemView.setPadding(
                    DensityUtils.dp2px(activity,15.0),
                    DensityUtils.dp2px(activity,13.0),
                    DensityUtils.dp2px(activity,15.0),
                    DensityUtils.dp2px(activity,13.0)
            );
        }
        if(isMale){
            bookViewHolder.authorView.setTextColor(ContextCompat.getColor(activity,R.color.author_male));
        }else{
            bookViewHolder.authorView.setTextColor(ContextCompat.getColor(activity,R.color.author_female));
        }
        // Captures the bind-time position. Every list change here calls notifyDataSetChanged,
        // which rebinds the rows and refreshes it.
        bookViewHolder.container.setOnClickListener(v -> dispatchItemClick(position, v));
        //加载图片
        if (!activity.isFinishing()) {
            // Skipped while the Activity is finishing. The same drawable serves as both
            // placeholder and error image.
            ImageLoader.INSTANCE.load(activity, book.getCoverUrl())
                    .placeholder(R.drawable.image_cover_default)
                    .error(R.drawable.image_cover_default)
                    .into(bookViewHolder.coverView);
        }
        //设置文字
        bookViewHolder.nameView.setText(book.getName());
        bookViewHolder.authorView.setText(book.getAuthor());
        // Intros that TextFormatter.isBlank judges blank hide the view. Other intros are cleaned,
        // trimmed and shown. Visibility is set in both branches because RecyclerView reuses row
        // views.
        if (TextFormatter.isBlank(book.getIntro())) {
            bookViewHolder.introView.setVisibility(View.GONE);
        } else {
            bookViewHolder.introView.setText(TextFormatter.clean(book.getIntro()).trim());
            bookViewHolder.introView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getRealItemCount() {
        return books.size();
    }

    @Override
    public int getRealItemViewType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    public SearchBook getBook(int pos) {
        return books.get(pos);
    }

    /**
     * Does nothing for a null or empty batch. It works on a copy of books, so the bound list only
     * changes when setBooks runs on the UI thread. The book objects are shared, though, so
     * addOrigin changes a displayed book at once.
     */
    public synchronized void mergeSearchResults(List<SearchBook> newDataS, String keyword) {
        List<SearchBook> oldData = new ArrayList<>(books);
        if (newDataS != null && newDataS.size() > 0) {
            prepareData(newDataS);
            List<SearchBook> dataAdd = new ArrayList<>();
            // When the list already has books, an entry is dropped if its name contains either
            // no-result prompt or its name or author is empty. Each remaining entry is compared
            // only with books present before this call, so two equal entries in the same batch are
            // both added.
            if (oldData.size() != 0) {
                for (SearchBook newData : newDataS) {
                    if (newData.getName().contains("没有找到你要的内容") || newData.getName().contains("进行深度搜索") || TextUtils.isEmpty(newData.getName()) || TextUtils.isEmpty(newData.getAuthor())) {
                        continue;
                    }
                    boolean hasSame = false;
                    int oldSize = oldData.size();
                    for (int x = 0; x < oldSize; x++) {
                        SearchBook oldBook = oldData.get(x);
                        // Name and author must both match. The duplicate itself is not added; only
                        // its origin name is recorded on the existing book.
                        if (TextUtils.equals(newData.getName(), oldBook.getName()) && TextUtils.equals(newData.getAuthor(), oldBook.getAuthor())) {
                            hasSame = true;
                            oldBook.addOrigin(newData.getOriginName());
                            break;
                        }
                    }
                    if (!hasSame) {
                        dataAdd.add(newData);
                    }
                }
                // A name equal to the keyword is inserted before the first entry whose name
                // differs from it. For example, with [kw, B, C] it goes in at index 1. An author
                // equal to the keyword goes before the first entry matching the keyword in neither
                // name nor author. With no such entry, and for any other book, it is appended.
                for (SearchBook book : dataAdd) {
                    if (TextUtils.equals(keyword, book.getName())) {
                        for (int i = 0; i <= oldData.size(); i++) {
                            SearchBook item = i < oldData.size() ? oldData.get(i) : null;
                            if (item == null || !TextUtils.equals(keyword, item.getName())) {
                                oldData.add(i, book);
                                break;
                            }
                        }
                        continue;
                    }
                    if (TextUtils.equals(keyword, book.getAuthor())) {
                        for (int i = 0; i <= oldData.size(); i++) {
                            SearchBook item = i < oldData.size() ? oldData.get(i) : null;
                            if (item == null || !TextUtils.equals(keyword, item.getName()) && !TextUtils.equals(keyword, item.getAuthor())) {
                                oldData.add(i, book);
                                break;
                            }
                        }
                        continue;
                    }
                    oldData.add(book);
                }
            } else {
                //去除各种没有结果提示
                Iterator<SearchBook> iterator = newDataS.iterator();
                // With an empty list only the two prompt texts are filtered, not empty names or
                // authors. The removal edits the caller's list itself, and then all of it is
                // appended.
                while (iterator.hasNext()) {
                    SearchBook book = iterator.next();
                    if (book.getName().contains("没有找到你要的内容") ||
                            book.getName().contains("进行深度搜索")) {
                        iterator.remove();
                    }
                }
                oldData.addAll(newDataS);
            }
            // Orders by name similarity to the keyword, highest first, then by author similarity
            // on a tie. For example, name scores of 0.9 and 0.4 give a diff of 0.5, so compare
            // returns -1 and the first book comes first. Collections.sort is stable, so the
            // keyword placement above only decides order among books whose name and author scores
            // both tie.
            Collections.sort(oldData, new Comparator<SearchBook>() {
                @Override
                public int compare(SearchBook o1, SearchBook o2) {
                    float diff = TextSimilarity.score(o1.getName(), keyword) - TextSimilarity.score(o2.getName(), keyword);
                    int result = 0;
                    if (diff > 0.0F) {
                        result = -1;
                    } else if (diff < 0.0F) {
                        result = 1;
                    } else {
                        diff = TextSimilarity.score(o1.getAuthor(), keyword) - TextSimilarity.score(o2.getAuthor(), keyword);
                        if (diff > 0.0F) {
                            result = -1;
                        } else if (diff < 0.0F) {
                            result = 1;
                        }
                    }
                    return result;
                }
            });
            // If the Activity is gone, the merged list is discarded and books stays as it was.
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> setBooks(oldData));
            }
        }
    }

    /**
     * Called through runOnUiThread, so the backing list is only replaced on the UI thread.
     */
    private void setBooks(List<SearchBook> newData) {
        applyDataAction(DataAction.ADD, newData);
    }

    public final void prepareData(List<SearchBook> newDataS) {

    }

    /**
     * Empties the current list in place, without the Glide call that CLEAR makes. Since ADD stores
     * the given list itself, this also empties the list that ADD was given.
     */
    public void clearBooks() {
        books.clear();
        notifyDataSetChanged();
    }

    /**
     * ADD takes the given list as the new backing list without copying it, then redraws. CLEAR
     * acts only when there are books: it calls onDestroy on the Glide request manager for the
     * Activity, ignoring any exception, and then empties the list.
     */
    public synchronized void applyDataAction(DataAction dataAction, List<SearchBook> newDataS) {
        switch (dataAction) {
            case ADD:
                books = newDataS;
                notifyDataSetChanged();
                break;
            case CLEAR:
                if (!books.isEmpty()) {
                    try {
                        Glide.with(activityRef.get()).onDestroy();
                    } catch (Exception ignore) {
                    }
                    books.clear();
                    notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    public enum DataAction {
        ADD,
        CLEAR
    }

    /**
     * Holds the views of one flat book row, looked up once per inflation. container is the click
     * target.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public NiceImageView coverView;
        public TextView nameView;
        public TextView authorView;
        public TextView kindView;
        public TextView introView;

        public BookViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.item_book_shelf_container);
            this.coverView = view.findViewById(R.id.iv_cover);
            this.nameView = view.findViewById(R.id.item_book_name);
            this.authorView = view.findViewById(R.id.item_book_author);
            this.kindView = view.findViewById(R.id.item_book_kind);
            this.introView = view.findViewById(R.id.item_book_intro);
        }
    }
}
