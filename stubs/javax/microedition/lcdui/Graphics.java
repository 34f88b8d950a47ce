package javax.microedition.lcdui;

/**
 * Stand-in for the MIDP lcdui API: draws onto the android.graphics.Canvas it wraps (held as
 * Object and reached by reflection, since javax.* classes load outside Robolectric's sandbox).
 * Anchors as in MIDP: 1 HCENTER, 8 RIGHT, 2 VCENTER, 0x20 BOTTOM, otherwise left / top. Only the
 * untransformed region (transform 0) is drawn.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int RIGHT = 8;
	public static final int BOTTOM = 32;

	private final Object canvas;

	public Graphics(Object canvas) {
		this.canvas = canvas;
	}

	/**
	 * transform is ignored, so any value draws unrotated; unlike MIDP, an invalid anchor such as
	 * HCENTER|RIGHT raises no IllegalArgumentException, and the source region is not
	 * bounds-checked.
	 */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform,
			int x_dest, int y_dest, int anchor) {
		if ((anchor & HCENTER) != 0) {
			x_dest -= width / 2;
		} else if ((anchor & RIGHT) != 0) {
			x_dest -= width;
		}
		if ((anchor & VCENTER) != 0) {
			y_dest -= height / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y_dest -= height;
		}
		try {
			ClassLoader loader = canvas.getClass().getClassLoader();
			Class<?> bitmap = loader.loadClass("android.graphics.Bitmap");
			Class<?> rect = loader.loadClass("android.graphics.Rect");
			Class<?> paint = loader.loadClass("android.graphics.Paint");
			java.lang.reflect.Constructor<?> newRect = rect.getConstructor(int.class, int.class, int.class, int.class);
			Object from = newRect.newInstance(x_src, y_src, x_src + width, y_src + height);
			Object to = newRect.newInstance(x_dest, y_dest, x_dest + width, y_dest + height);
			canvas.getClass().getMethod("drawBitmap", bitmap, rect, rect, paint)
					.invoke(canvas, src.bitmap, from, to, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
