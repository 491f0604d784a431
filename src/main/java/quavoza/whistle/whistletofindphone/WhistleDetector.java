/*
 * Runs whistle detection on a worker thread. It pulls loud buffers from an AudioRecorder, asks the
 * musicg WhistleApi whether each is a whistle, and keeps the last three results in a sliding
 * window. Quiet reads push false into the window too. When hits reach the threshold of 3, meaning
 * all three slots, the window is cleared and the listener is notified. start begins the loop, and
 * stopDetecting ends it after the current read.
 */
package quavoza.whistle.whistletofindphone;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.util.LinkedList;

public class WhistleDetector extends Thread {

	private Thread worker;
	private AudioRecorder source;
	private WhistleListener listener;	
	private LinkedList<Boolean> window=new LinkedList<Boolean>();
	private int hitCount;
	private int detectionCount=0;

	private com.musicg.wave.WaveHeader audioConfig;
	private com.musicg.api.WhistleApi detector;
	
	private int windowSize=3;
	private int threshold = 3;

	public WhistleDetector(AudioRecorder src) {
		this.source=src;
		AudioRecord rec = this.source.getRecorder();
		
		// With AudioRecorder's PCM 16-bit mono at 44100 Hz this gives 16 bits, 1 channel and 44100
		// Hz; any other format or channel setting maps to 0.
		int bitDepth = rec.getAudioFormat()  == AudioFormat.ENCODING_PCM_16BIT ? 16: rec.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 0;
		int channels = rec.getChannelConfiguration() == AudioFormat.CHANNEL_IN_MONO ? 1 : 0;
		
		audioConfig = new com.musicg.wave.WaveHeader();
		audioConfig.setChannels(channels);
		audioConfig.setBitsPerSample(bitDepth);
		audioConfig.setSampleRate(rec.getSampleRate());
		
		detector = new com.musicg.api.WhistleApi(audioConfig);
		
	}
	
	/**
	 * Restores the invariant that the window holds windowSize entries and hitCount equals its
	 * number of true entries.
	 */
	private void resetWindow(){
		this.hitCount = 0;
		this.window.clear();
		for(int i=0; i< this.windowSize;i++){
			this.window.add(false);
		}
	}


	public void stopDetecting() {
		this.worker = null;
	}
	
	public void setListener(WhistleListener listenerToSet){		
		this.listener = listenerToSet;
		
	}

	@Override
	public void run() {
		try {
			
			this.resetWindow();
			
			Thread thisThread = Thread.currentThread();		 
			// The loop runs only while worker is this thread, so stopDetecting's null, or a later
			// start that replaces worker, stops it.
			while (worker == thisThread) {
				byte[] buf = this.source.readLoudBuffer();
				if(buf == null){
					if(this.window.getFirst()){
						this.hitCount--;	
					}
					
					this.window.removeFirst();
					this.window.add(false);
					continue;
				}
				
		        // Exceptions from the detector or the window update are swallowed, and the loop
		        // goes on with the next read.
		        try{
		        	
		        	boolean hit = detector.isWhistle(buf);
					
					// Drops the oldest result, subtracting it from hitCount if it was a hit, then
					// appends the new one. For example, window F,T,T plus a hit becomes T,T,T with
					// hitCount 3.
					if(this.window.getFirst()){
						this.hitCount--;						
					}
					this.window.removeFirst();
					this.window.add(hit);
					if(hit){		
						this.hitCount++;												
					}
					
					// The window is reset before the listener is notified, so the next detection
					// needs three fresh hits.
					if(this.hitCount >= this.threshold){							
						this.resetWindow();
						this.detectionCount++;
																				
						if(this.listener != null){
							this.listener.onWhistleDetected();													    							
						}						
					}
					
		        }catch(Exception e){		        	
		        	
		        }	    
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void start() {
		worker = new Thread(this);
		worker.start();

	}
}
