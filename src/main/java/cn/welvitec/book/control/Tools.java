package cn.welvitec.book.control;

import android.content.Context;
import android.content.res.AssetManager;

import cn.welvitec.book.debug.Console;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers for string handling, glyph drawing, asset decoding and dp/px conversion. The key
 * fields and regCode are shared state read by getBytesFromIS.
 */
public class Tools {

	// 注册码种子（占位值）
	public static char[] RegisterCode = { 'x', 'x', 'x', 'x', 'x', 'x', 'x',
			'x' };
	public static long aaa = 4;
	public static long bbb = 6;
	public static long ccc = 5179313;
	public static String regCode = "";

	/* String字符串替换 */
	public static String replaceString(String text, String repl, String with) {
		// i starts at -1, so neither i == 0 test is ever met and every occurrence is replaced,
		// left to right, without overlap: "aaa" with "aa" → "b" gives "ba".
		int i = -1;
		if ((text == null) || (repl == null) || (with == null)
				|| (repl.length() == 0) || (i == 0)) {
			return text;
		}

		StringBuffer buf = new StringBuffer(text.length());
		int start = 0, end = 0;
		while ((end = text.indexOf(repl, start)) != -1) {
			buf.append(text.substring(start, end)).append(with);
			start = end + repl.length();

			if (--i == 0) {
				break;
			}
		}
		buf.append(text.substring(start));
		return buf.toString();
	}

	/* 统计标记符个数 */
	public static int symbolNum(String sybolString, char sybol) {
		// Starts at 1 so the result is the field count for stringBlt: "a#b#c" with '#' gives 3,
		// and a string without the mark gives 1.
		int count = 1;
		for (int i = 0; i < sybolString.length(); i++) {
			if (sybolString.charAt(i) == sybol) {
				count++;
			}
		}
		return count;
	}

	/* 字符串分割 */
	public static String[] stringBlt(String souce, char separator) {
		// Empty fields are kept: "a##b" splits into "a", "", "b", and a trailing mark yields a
		// trailing "".
		String[] fields = new String[symbolNum(souce, separator)];
		for (int i = 0; i < fields.length; i++) {
			if (i < fields.length - 1) {
				fields[i] = souce.substring(0, souce.indexOf(separator));
				souce = souce.substring(souce.indexOf(separator) + 1);
			} else {
				fields[i] = souce;
			}
		}
		return fields;
	}

	public static byte getKey(long c) {
		// Only the low 8 bits of the difference are kept.
		int key = (byte) (c - (aaa * bbb * ccc));
		return (byte) key;
	}

	/* 读取本地资源文件 */
	public static byte[] readRes(AssetManager res, String fileName) {
		byte[] bytes = null;
		// Any failure, including a regCode that does not parse, yields null rather than an
		// exception; the asset stream is closed either way.
		try (InputStream in = res.open(fileName)) {
			bytes = getBytesFromIS(in);
		} catch (Exception e) {
			bytes = null;
		}
		return bytes;
	}

	/* 生成注册码 */
	public static String createRegisterCode() {
		char[] w = new char[26];
		char[] c = new char[8];
		int rCode[] = new int[8];

		for (int i = 0; i < 26; i++) {
			w[i] = (char) (97 + i);
		}
		for (int i = 0; i < 8; i++) {
			c[i] = RegisterCode[i];
		}
		// Each digit is (c / 10 + c % 8) mod 10; for 'a' (97) that is 9 + 1 = 10, digit 0. Digits
		// are appended to the static regCode, which is not cleared first.
		for (int i = 0; i < 8; i++) {
			rCode[i] = (c[i]) / 10;
			rCode[i] = (c[i]) % 8 + rCode[i];
			regCode = regCode + String.valueOf(rCode[i] - rCode[i] / 10 * 10);
		}
		Console.println("regCode:" + regCode);
		// Returns the copied seed characters, not the digits.
		return new String(c);
	}

	/* 绘制字符串 */
	public static void g_drawString(Graphics g, String str, int x, int y,
			int anchor, int srcy, int cw, int ch, int cspacew, Image img,
			String charmap) {
		// anchor uses the MIDP Graphics bits 1 HCENTER, 8 RIGHT, 2 VCENTER, 0x20 BOTTOM. Five
		// characters at cspacew 8 span 40, so HCENTER moves x left by 20; each glyph is then drawn
		// with its top left corner at (x, y).
		int strWidth = str.length() * cspacew;
		if ((anchor & Graphics.HCENTER) != 0) {
			strWidth >>= 1;
			x -= strWidth;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= strWidth;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= (ch >> 1);
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= ch;
		}
		for (int i = 0, t = str.length(); i < t; i++) {
			// The glyph for charmap index n sits at n * cw on row srcy of img; characters not in
			// charmap draw nothing but still advance x.
			int charIdx = charmap.indexOf(str.charAt(i));
			if (charIdx != -1) {
				g.drawRegion(img, charIdx * cw, srcy, cw, ch, 0, x, y, 0);
			}
			x += cspacew;
		}
	}

	/** 从输入流中取得byte[]，逐字节与密钥异或解码 */
	public static byte[] getBytesFromIS(InputStream is) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int value;
		// regCode must already hold digits from createRegisterCode, or parsing throws
		// NumberFormatException.
		byte key = getKey(Long.parseLong(regCode));
		Console.println("key:" + key);
		while (true) {
			if ((value = is.read()) == -1)
				break;
			// The key is sign-extended to int, but write keeps only the low 8 bits, so each byte
			// is XORed correctly; applying the same key again restores the input.
			value = value ^ key;
			baos.write(value);

		}
		return baos.toByteArray();

	}

	/* URLencode函数 */
	public static String Utf8URLencode(String text) {
		String s = text;
		// Spaces become '+'; ASCII letters, digits and "-_.*" are copied; every other character is
		// written as the %XX escapes of its UTF-8 bytes.
		s = s.replace(" ", "+");
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 128 && (Character.isLetterOrDigit(c) || "+-_.*".indexOf(c) >= 0)) {
				result.append(c);
			} else {
				byte[] b = new byte[0];
				try {
					b = String.valueOf(c).getBytes("UTF-8");
				} catch (Exception ex) {
				}
				// Each byte gives two hex digits: '&' → %26, 'é' → %C3%A9, '中' → %E4%B8%AD.
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					if (k < 0)
						k += 256;
					result.append("%" + (k < 16 ? "0" : "") + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return result.toString();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive results to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// giving 17 px.
		return (int) (dpValue * scale + 0.5f);
	}
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
