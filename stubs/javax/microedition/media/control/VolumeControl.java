package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Stand-in for the MIDP media API: the volume of a player, 0..100.
 */
public interface VolumeControl extends Control {

	/**
	 * This stub declares only setLevel; MIDP also has getLevel, setMute and isMuted.
	 */
	public int setLevel(int level);
}
