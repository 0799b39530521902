/*
 * An immutable holder of the bar, its progress and the fromUser flag, all set once in the
 * constructor.
 */
package seekbar;

import uni.UNIDF2211E.ui.widget.seekbar.custom.IndicatorSeekBar;

/** The state of a seek bar while it is moved. */
public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    public SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
