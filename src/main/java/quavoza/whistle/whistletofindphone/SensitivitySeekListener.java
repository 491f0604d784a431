/*
 * Saves the sensitivity slider value to preferences on every progress change, including changes
 * made from code since fromUser is not checked, then refreshes the settings button image. Touch
 * start and stop are ignored.
 */
package quavoza.whistle.whistletofindphone;

import android.widget.SeekBar;

class SensitivitySeekListener implements SeekBar.OnSeekBarChangeListener {

	final WhistleSettingsActivity activity;

	SensitivitySeekListener(WhistleSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.prefs.edit().putInt(WhistlePreferenceKeys.SENSITIVITY_KEY, progress).commit();
		activity.updateButtonImage();
	}
}
