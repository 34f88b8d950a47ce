package javax.microedition.lcdui;

/**
 * Stand-in for the MIDP lcdui API: an image, wrapping an android.graphics.Bitmap (held as Object,
 * since javax.* classes load outside Robolectric's sandbox).
 */
public class Image {

	final Object bitmap;

	/**
	 * MIDP offers only createImage factories.
	 */
	public Image(Object bitmap) {
		this.bitmap = bitmap;
	}
}
