/*
 * Checks Tools' char split, substring replace and UTF-8 URL encoding. It also checks that
 * g_drawString copies each glyph's cell from a font strip to the anchored position.
 */
package cn.welvitec.book.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void splitReplaceAndUrlEncode() {
		// Each '#' ends a piece, so '##' yields an empty piece and the trailing '#' an empty last
		// one.
		assertArrayEquals(new String[] { "a", "", "b", "" }, Tools.stringBlt("a##b#", '#'));
		assertArrayEquals(new String[] { "ab" }, Tools.stringBlt("ab", '#'));
		// Matches do not overlap: "aa" at 0 is replaced and the single "a" left over stays.
		assertEquals("ba", Tools.replaceString("aaa", "aa", "b"));
		assertEquals("x", Tools.replaceString("x", "", "y"));
		// 中 becomes its three UTF-8 bytes, the space becomes '+' and '&' becomes %26.
		assertEquals("a+b%E4%B8%AD%26", Tools.Utf8URLencode("a b中&"));
	}

	@Test
	public void drawStringTakesGlyphsOutOfTheImageAtTheAnchor() {
		// a font strip of two 4x4 glyphs: "A" red, "B" blue
		Bitmap font = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 4; y++) {
				font.setPixel(x, y, x < 4 ? Color.RED : Color.BLUE);
			}
		}
		Bitmap screen = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(screen));

		// "BxA" centred on (20, 10): the string (15 wide) starts at x 13 and its glyphs (4 high) at
		// y 8, each glyph drawn from its top left corner; 'x' is not in the map and leaves a gap
		Tools.g_drawString(g, "BxA", 20, 10, 1 | 2, 0, 4, 4, 5, new Image(font), "AB");

		// Cells are 5 pixels apart, so three characters take 15. They start at 13, 18 and 23,
		// where 13 = 20 - 15 / 2 in integer division, which leaves x 12 empty.
		assertEquals(0, screen.getPixel(12, 8));
		assertEquals(Color.BLUE, screen.getPixel(13, 8));
		assertEquals(Color.BLUE, screen.getPixel(16, 11));
		assertEquals(0, screen.getPixel(20, 9));
		assertEquals(Color.RED, screen.getPixel(23, 8));
		assertEquals(0, screen.getPixel(13, 7));
	}
}
