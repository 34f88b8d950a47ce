package app.crypto;

import android.util.Base64;

/**
 * 密钥与密文的文本形式（Base64）
 */
public class TextCodec {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
