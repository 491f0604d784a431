/*
 * Callback that WhistleDetector calls from its worker thread each time its hit window fills.
 */
package quavoza.whistle.whistletofindphone;

public interface WhistleListener {	
	void onWhistleDetected();
}
