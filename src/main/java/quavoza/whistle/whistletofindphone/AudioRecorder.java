/*
 * Wraps one AudioRecord that captures 44.1 kHz mono 16-bit microphone audio, and hands back
 * 2048-byte chunks only when they are loud enough. The recorder is built with the object, so
 * startRecording must come before readLoudBuffer. stopRecording releases the recorder for good, so
 * recording again needs a new AudioRecorder.
 */
package quavoza.whistle.whistletofindphone;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecorder {
	private int sampleRate= 44100 ;
	private int bufferSize= 2048 ;
		
	private int channelConfig= AudioFormat.CHANNEL_IN_MONO;
	private int audioFormat=AudioFormat.ENCODING_PCM_16BIT;
	private AudioRecord recorder= new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat));

	public AudioRecord getRecorder(){
		return this.recorder;
	}
	
	public void startRecording() {		
		try{
			this.recorder.startRecording();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void stopRecording() {
		try{
			this.recorder.stop();
			this.recorder.release();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The same array is reused on every call, so a returned buffer is overwritten by the next read
	 * and must be used first.
	 */
	byte[] buffer = new byte[bufferSize];
	// reads one buffer and returns it only if its average amplitude is loud enough
	public byte[] readLoudBuffer() {

		recorder.read(buffer, 0, buffer.length);		 
		
		int avg = 0;
		for(int i=0; i<bufferSize; i+=2) {
			// Samples are little-endian: the low byte is masked and the high byte is
			// sign-extended. For example, bytes 0x10 and 0xFF give -240, and its absolute value
			// 240 is added.
			int val = ((buffer[i] & 0xff) | buffer[i+1] << 8);
			val = Math.abs((short)val);
			avg += val;
		}
		// The sum is divided by 4096 in integer steps. So the buffer is kept only if its 1024
		// samples sum to at least 122880, for example an average absolute sample of 120.
		avg = avg/bufferSize/2;

		if(avg < 30){
			return null;
		}else{
			return buffer;

		}
	}
}
