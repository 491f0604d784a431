/*
 * Opens WhistleSettingsActivity from WhistleFirstRun on click; activity.context is that activity
 * itself, set in its field initializer.
 */
package quavoza.whistle.whistletofindphone;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener 
{
	final WhistleFirstRun activity;
	

	
	SettingsClickListener(WhistleFirstRun ctx) 
	{
		this.activity = ctx;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity.context, WhistleSettingsActivity.class);
		activity.startActivity(intent);
	

		
	}
	
	

}
