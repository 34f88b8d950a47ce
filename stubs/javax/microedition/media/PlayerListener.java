package javax.microedition.media;

/**
 * Stand-in for the MIDP media API (javax.microedition.media): receives a player's events.
 */
public interface PlayerListener {

	public void playerUpdate(Player player, String event, Object eventData);
}
