/*
 * Three callbacks: onSeeking receives the progress values while the bar moves, and the other two
 * receive the bar at the start and end of a touch.
 */
package seekbar;

import uni.UNIDF2211E.ui.widget.seekbar.custom.IndicatorSeekBar;

/** Told of the changes of an IndicatorSeekBar. */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
