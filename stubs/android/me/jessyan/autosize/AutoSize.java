/*
 * STAND-IN for AndroidAutoSize (me.jessyan.autosize), which the package registry does not serve.
 * Only the member the app calls; it leaves the density as it is.
 */
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    private AutoSize() {
    }

    /**
     * Unlike the library, sizeInDp never rescales density here.
     */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
    }
}
