/*
 * Wraps an item view that must be a ViewGroup. The constructor casts it once into container so
 * binding code can add or swap the hosted view. Any other view type throws ClassCastException.
 */
package uni.UNIDF2211E.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A banner slide that hosts a ready-made view (e.g. an ad view); the item view is its container. */
public class AdViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup container;

    public AdViewHolder(@NonNull View itemView) {
        super(itemView);
        container = (ViewGroup) itemView;
    }
}
