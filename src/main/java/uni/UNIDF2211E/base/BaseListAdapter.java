/*
 * Only a holder for the shared OnItemClickListener type; it has no adapter code.
 */
package uni.UNIDF2211E.base;

import android.view.View;

/** The item click listener of the list adapters. */
public abstract class BaseListAdapter {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
