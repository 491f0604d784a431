/*
 * On click, offers a plain-text share of the app's store page link through a system chooser titled
 * "Share via". The link is built from the package name, and the subject is the app name.
 */
package quavoza.whistle.whistletofindphone;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener 
{
	final WhistleFirstRun activity;
	
	
	
	ShareClickListener(WhistleFirstRun ctx) 
	{
		this.activity = ctx;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent share= new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");

				String link = ("Download Find phone Using this app  "+" \n\n "+"https://play.google.com/store/apps/details?id=" + activity.context.getPackageName());
				share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
				share.putExtra(Intent.EXTRA_TEXT, link);
				// Any exception while building or starting the chooser is swallowed, so the click
				// then does nothing.
				activity.startActivity(Intent.createChooser(share, "Share via"));
		} catch (Exception e) {
		}
		
	}
	
	

}
