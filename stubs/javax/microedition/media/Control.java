package javax.microedition.media;

/**
 * Stand-in for the MIDP media API: a control obtained from Player.getControl.
 */
public interface Control {
}
