package javax.microedition.media;

/**
 * Stand-in for the MIDP media API: creates a Player for one of the app's raw resources, played
 * through android.media.MediaPlayer. javax.* classes load outside Robolectric's sandbox, so the
 * Android context is taken as Object and reached through reflection.
 */
public class Manager {

	/**
	 * type is ignored; MIDP takes a stream or locator.
	 */
	public static Player createPlayer(Object context, int resourceId, String type) throws Exception {
		return new Player(context, resourceId);
	}
}
