package io;

import java.io.BufferedInputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class Son {

	//le bruit de la terre, null sans carte son
	private Clip terre;
	
	public Son() {
		try{
			terre = AudioSystem.getClip();
			terre.open(AudioSystem.getAudioInputStream(
					new BufferedInputStream(Son.class.getResourceAsStream("/terre.wav"))));
		}catch(Exception e){
			terre = null;
		}
	}
	
	//joue la terre en boucle depuis le début
	public void terre(){
		if(terre != null){
			terre.setFramePosition(0);
			terre.loop(Clip.LOOP_CONTINUOUSLY);
		}
	}
	
	public void stopTerre(){
		if(terre != null)
			terre.stop();
	}
}
