/*
 * Saves the screen-off option to preferences as soon as the checkbox changes, then has the
 * settings screen redraw its button image to match.
 */
package quavoza.whistle.whistletofindphone;

import android.widget.CompoundButton;

class ScreenCheckListener implements CompoundButton.OnCheckedChangeListener {

	final WhistleSettingsActivity activity;

	ScreenCheckListener(WhistleSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.prefs.edit().putBoolean(WhistlePreferenceKeys.SCREEN_KEY, isChecked).commit();
		activity.updateButtonImage();
	}
}
