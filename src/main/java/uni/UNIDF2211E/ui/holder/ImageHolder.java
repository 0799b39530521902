/*
 * Wraps a row whose whole item view is a NiceImageView and exposes it as image.
 */
package uni.UNIDF2211E.ui.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import uni.UNIDF2211E.widget.NiceImageView;

public class ImageHolder extends RecyclerView.ViewHolder {

    public NiceImageView image;

    public ImageHolder(@NonNull View itemView) {
        super(itemView);
        // The item view must itself be a NiceImageView, or this cast throws ClassCastException
        // when the holder is built.
        image = (NiceImageView) itemView;
    }

}
