/*
 * Every 100 ms, while WhistleNotifyActivity.running is true, posts a new BackgroundBlinker to the
 * activity's UI thread. An interrupt during the sleep ends the loop at once.
 */
package quavoza.whistle.whistletofindphone;

class UiUpdateThread extends Thread
{
	
	final WhistleNotifyActivity activity;	

	UiUpdateThread(WhistleNotifyActivity activity){
		this.activity=activity;
	}

	@Override
	public void run()
	{
		while (WhistleNotifyActivity.running) {

			try {
				sleep( 100 );
				activity.runOnUiThread( new BackgroundBlinker( this ) );
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
