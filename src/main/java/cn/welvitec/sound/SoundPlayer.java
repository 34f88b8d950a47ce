/*
 * Plays one short sound clip from a raw resource through a javax.microedition.media player, but
 * only while the page-sound option is on. startPlayer checks the index and the option, stops
 * whatever is playing, loads a new player through loadSound when needed, resets the volume and
 * starts playback. stopPlayer stops and closes the player and clears the state. Every field is
 * static, so all instances share one player, one volume control, one loop count and one current
 * index.
 */
package cn.welvitec.sound;

import android.content.Context;

import cn.welvitec.book.data.OptionConfig;
import cn.welvitec.singlebook118342.R;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer implements PlayerListener {
	/**
	 * Index into playerSrc; loadSound also uses it to choose the MP3 content type.
	 */
	public final static short BOOK_SOUND_PAGE = 0;

	public static final int SOUND_VOLUME = 100;
	public static VolumeControl vc = null;

	public static Player player = null;
	public static int loopCount = -1;
	public static int curPlayer = -1;
	/**
	 * Raw resource ids indexed by sound number; its length sets the valid range checked in
	 * startPlayer and stopPlayer.
	 */
	public static int playerSrc[] = { R.raw.page };

	@Override
	public void playerUpdate(Player player, String event, Object eventData) {
	}

	/**
	 * Creates, prefetches and sets the loop count and full volume on player. On any failure the
	 * new player is closed and dropped silently.
	 */
	private void loadSound(Context applicationContext, int soundNumber,
			int loopcnt) throws Exception {
		String type;
		// Only index 0 is treated as MP3, and any other index is loaded as MIDI.
		switch (soundNumber) {
		case BOOK_SOUND_PAGE:
			type = "audio/mp3";
			break;
		default:
			type = "audio/midi";
			break;
		}

		try {
			player = Manager.createPlayer(applicationContext,
					playerSrc[soundNumber], type);
			// Moves the player through the realized and prefetched states so that start can begin
			// playback without loading first.
			player.realize();
			player.prefetch();
			player.setLoopCount(loopcnt);
			player.addPlayerListener(this);
			vc = (VolumeControl) player.getControl("VolumeControl");
			vc.setLevel(SOUND_VOLUME);

		} catch (Exception ex) {
			// can't create sound.
			if (player != null) {
				player.close();
				player = null;
			}
		}
	}

	public void startPlayer(Context applicationContext, int soundnumber,
			int loopcnt) {
		if (soundnumber < 0 || soundnumber >= playerSrc.length
				|| !OptionConfig.getPageSound()) {
			return;
		}
		// Closes the previous player before a new one replaces the shared player field.
		if (curPlayer >= 0 && curPlayer < playerSrc.length) {
			stopPlayer(curPlayer);
		}
		try {
			if (curPlayer != soundnumber) {
				loadSound(applicationContext, soundnumber, loopcnt);
			}
			// player is still null when loadSound failed; in that case nothing starts and
			// loopCount and curPlayer keep their values.
			if (player != null) {
				vc.setLevel(SOUND_VOLUME);
				player.start();
				loopCount = loopcnt;
				curPlayer = soundnumber;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stopPlayer(int soundnumber) {
		try {
			// Returns without changing any state when no player is open; the index is only
			// range-checked, not compared with curPlayer.
			if (soundnumber < 0 || soundnumber >= playerSrc.length
					|| player == null) {
				return;
			}
			player.stop();
			player.close();
			player = null;
			// Resets to the idle values, so the next startPlayer sees curPlayer as -1 and reloads
			// the sound.
			loopCount = -1;
			curPlayer = -1;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
