/*
 * Opens WhistlePrivacyPolicyActivity from the WhistleFirstRun screen on click, building the intent
 * with the application context.
 */
package quavoza.whistle.whistletofindphone;

import android.content.Intent;
import android.view.View;

class PrivacyClickListener implements View.OnClickListener 
{
	final WhistleFirstRun activity;

	PrivacyClickListener(WhistleFirstRun ctx) 
	{
		this.activity = ctx;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),WhistlePrivacyPolicyActivity.class);
		activity.startActivity(intent);
	}
	
	

}
