/*
 * Makes a click on the privacy policy screen's back control behave the same as the system back
 * button.
 */
package quavoza.whistle.whistletofindphone;

import android.view.View;

class PolicyBackClickListener implements View.OnClickListener {
	final WhistlePrivacyPolicyActivity activity;

	PolicyBackClickListener(WhistlePrivacyPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	};
}
