/*
 * Saves the flash checkbox state to preferences as soon as it changes, then has the settings
 * screen redraw its button image to match.
 */
package quavoza.whistle.whistletofindphone;

import android.widget.CompoundButton;

class FlashCheckListener implements CompoundButton.OnCheckedChangeListener {

	final WhistleSettingsActivity activity;

	FlashCheckListener(WhistleSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.prefs.edit().putBoolean(WhistlePreferenceKeys.FLASH_KEY, isChecked).commit();
		activity.updateButtonImage();
	}
}
