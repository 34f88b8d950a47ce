/*
 * Provides symmetric encryption helpers in two parallel families: one keyed by a DESKeySpec (the
 * static desKeySpec or one passed in) and one keyed by the static desedeKeySpec. Each family loads
 * or creates a key from a key file, turns strings into Base64 ciphertext and back, encrypts or
 * decrypts whole files, and converts keys to and from Base64 text. Algorithm names, key file paths
 * and log text are rebuilt once in the static initializer by unscramble. Callers load or build a
 * key and store it in the matching public static field before calling the methods that read that
 * field: encryptFile, decryptFile, getDesKeyText, the Desede byte and text methods, and
 * getDesedeKeyText.
 */
package app.crypto;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Log text used only by decryptFile: element 1 is the log tag and element 0 is the prefix
     * placed before the logged length.
     */
    private static final String[] logStrings;

    static {
        // The final fields are declared further down; Java allows this block to assign them before
        // their textual declaration because they are only written here, never read.
        desKeyFilePath = unscramble("");
        desedeKeyFilePath = unscramble("");
        desAlgorithm = unscramble("");
        desedeAlgorithm = unscramble("");
        logStrings = new String[]{unscramble(""), unscramble("")};
    }

    // 还原经过异或混淆的字符串（密钥循环 114, 78, 85, 123, 9）
    private static String unscramble(String str) {
        // Each character is XORed with key[k % 5], so the key repeats every five characters; for
        // example, index 7 uses key[2]. Applying the same XOR twice restores the input, so the
        // transform is its own inverse.
        char[] key = {114, 78, 85, 123, 9};
        char[] chars = str.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            chars[k] ^= key[k % 5];
        }
        // intern returns the pooled instance, so equal results share one String object.
        return String.valueOf(chars).intern();
    }


	/**
	 * These are shared keys read by the file, text and key-text methods; they stay null until a
	 * caller assigns them, for example from loadDesKey or loadDesedeKey.
	 */
	public static DESKeySpec desKeySpec;
	public static SecretKeySpec desedeKeySpec;
	

	

	
	private static final String desKeyFilePath ;
	private static final String desedeKeyFilePath ; 
	private static final String desAlgorithm;
	private static final String desedeAlgorithm;
	
	/**
	 * 获得DES密匙
	 * 
	 * @return DESKeySpec
	 * @throws java.io.IOException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static DESKeySpec loadDesKey() throws IOException,NoSuchAlgorithmException, InvalidKeyException {
		// Eight bytes is the length DESKeySpec reads. An existing key file is read into this
		// buffer, while a newly generated key replaces the array with the generator's encoding.
		byte key[] = new byte[8];
		File keyFile = new File(desKeyFilePath);
		if (keyFile.exists()) {
			FileInputStream fis = new FileInputStream(keyFile);
			fis.read(key);
			fis.close();
		} else {
			KeyGenerator keyGenerator = KeyGenerator.getInstance(desAlgorithm);
			// The new key is written to desKeyFilePath so that later calls read the same key
			// instead of generating another. The key is returned but not stored in desKeySpec.
			keyGenerator.init(56);
			SecretKey secretKey = keyGenerator.generateKey();
			key = secretKey.getEncoded();
			FileOutputStream fos = new FileOutputStream(keyFile);
			fos.write(key);
			fos.close();
		}
		return new DESKeySpec(key);
	}

	/**
	 * 用密匙加密String
	 * 
	 * @param desKeySpec
	 * @param str
	 * @return String
	 */
	public static final String encryptString(String str,DESKeySpec desKeySpec) {
		try {
			// getBytes uses the platform default charset, and decryptString rebuilds the String
			// with that same default. The NO_WRAP Base64 output has no line breaks, and any
			// exception yields null instead of propagating.
			byte result[] = encryptDes(str.getBytes(), desKeySpec);
			return Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 用密匙解密String
	 * 
	 * @param desKeySpec
	 * @param str
	 * @return String
	 */
	public static final String decryptString(String str, DESKeySpec desKeySpec) {
		try {
			// Base64.DEFAULT decoding accepts the single-line text that encryptString produces.
			// Invalid Base64, a wrong key or a failing decryption all end in the catch and return
			// null.
			byte result[] = decryptDes(Base64.decode(str.getBytes(), Base64.DEFAULT), desKeySpec);
			return new String(result);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 用密匙加密文件
	 * 
	 * @param fileIN
	 * @param fileOUT
	 * @return File，失败时为 null
	 */
	public static File encryptFile(File fileIN, String fileOUT, boolean isNew) {
		// The output file is created up front, and a failure here is only printed; a real problem
		// then surfaces when FileOutputStream opens the file inside the outer try, which returns
		// null.
		File fileO = new File(fileOUT);
		if (!fileO.exists()) {
			try {
				fileO.createNewFile();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		try (FileInputStream fis = new FileInputStream(fileIN)) {
			// The buffer is sized from available(), so the first read takes the file in one piece
			// and the whole content goes through a single doFinal. For an empty file the buffer
			// has length 0, read returns 0, the loop never runs and an empty output file is
			// written.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(fis.available());
			byte buf[] = new byte[fis.available()];
            while (fis.read(buf) > 0) {
                byte result[] = null;
                // isNew selects the static desedeKeySpec family; otherwise the static desKeySpec
                // is used. If the chosen field is unset, the failure happens inside the try and
                // the method returns null.
                if (isNew) {
                    result = encryptDesede(buf);
                }else {
                    result = encryptDes(buf, desKeySpec);
                }
				baos.write(result, 0, result.length);
            }
			fis.close();
			baos.close();
			// Encrypted bytes are collected in memory and written in one pass only after every
			// chunk has been encrypted, so a cipher failure leaves the output file unwritten.
			FileOutputStream fos = new FileOutputStream(fileO);
			BufferedOutputStream bfos = new BufferedOutputStream(fos);
			bfos.write(baos.toByteArray());
			bfos.close();
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return fileO;
	}

	/**
	 * 用密匙解密文件
	 * 
	 * @param fileIN
	 * @param fileOUT
	 * @return File，失败时为 null
	 */
	public static File decryptFile(File fileIN, String fileOUT, boolean isNew) {
		File fileO = new File(fileOUT);
		if (!fileO.exists()) {
			try {
				fileO.createNewFile();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		try (FileInputStream fis = new FileInputStream(fileIN)) {
			// The input length is rounded down to a multiple of 8, and that sets the buffer size.
			// For a 20-byte file, nD is 4 and nE becomes 16.
			int nE = fis.available();
            int nD = nE % 8;
            nE -= nD;

			Log.i(logStrings[1], logStrings[0] + nE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(nE);
			byte buf[] = new byte[nE];
            // Each filled buffer goes through one doFinal with the key family chosen by isNew,
            // which must match the choice made in encryptFile.
            while (fis.read(buf) > 0) {
				byte result[] = null;
                if (isNew) {
                    result = decryptDesede(buf);
                }else {
                    result = decryptDes(buf, desKeySpec);
                }
				baos.write(result, 0, result.length);
            }
			fis.close();
			baos.close();
			FileOutputStream fos = new FileOutputStream(fileO);
			BufferedOutputStream bfos = new BufferedOutputStream(fos);
			bfos.write(baos.toByteArray());
			bfos.close();
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return fileO;
	}

	/**
	 * 字符串转DES密匙
	 * 
	 * @param str
	 * @return DESKeySpec
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static DESKeySpec decodeDesKeySpec(String str) throws NoSuchAlgorithmException, InvalidKeyException {
		// This is the inverse of getDesKeyText: the decoded bytes form the key, and fewer than 8
		// bytes make DESKeySpec throw InvalidKeyException.
		byte result[] = Base64.decode(str.getBytes(), Base64.DEFAULT);
		return new DESKeySpec(result);
	}

	/**
	 * 字符串转DES密匙
	 * 
	 * @param str
	 * @return DESKeySpec
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 */
	public static DESKeySpec createDesKeySpec(String str) throws NoSuchAlgorithmException, InvalidKeyException {
		// Keys on the string's raw default-charset bytes rather than on Base64 text; a string
		// shorter than 8 bytes throws InvalidKeyException.
		return new DESKeySpec(str.getBytes());
	}

	/**
	 * DES密匙转字符串
	 * 
	 * @return String
	 */
	public static String getDesKeyText() {
		// Requires desKeySpec to be assigned. Its 8 key bytes become single-line Base64 that
		// decodeDesKeySpec turns back into a key.
		return Base64.encodeToString(desKeySpec.getKey(), Base64.NO_WRAP);
	}

	/**
	 * 字符串转DES密匙
	 * 
	 * @param src
	 * @return DESKeySpec
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static DESKeySpec decodeDesKeySpecText(String src) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
		// Decodes the Base64 text, passes the bytes through a default-charset String and back, and
		// builds the key from the resulting bytes.
		String ds = new String(Base64.decode(src.getBytes(), Base64.DEFAULT));
		return new DESKeySpec(ds.getBytes());
	}

	/**
	 * 加密
	 * 
	 * @param datasource
	 *            byte[]
	 * @return byte[]
	 */
	public static byte[] encryptDes(byte[] datasource, DESKeySpec key) throws Exception {
		// A new key object and Cipher are built on every call, so calls share no cipher state; the
		// mode and padding come from the name held in desAlgorithm.
		SecureRandom random = new SecureRandom();
		// 创建一个密匙工厂，然后用它把DESKeySpec对象转换成
		// 一个SecretKey对象
		SecretKey securekey = SecretKeyFactory.getInstance(desAlgorithm).generateSecret(key);
		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance(desAlgorithm);
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
		// 正式执行加密操作
		return cipher.doFinal(datasource);
	}

	/**
	 * 解密
	 * 
	 * @param src
	 *            byte[]
	 * @param key
	 *            DESKeySpec
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] decryptDes(byte[] src, DESKeySpec key) throws Exception {
		// A round trip returns the original bytes only with the same key spec and algorithm name
		// that encryptDes used.
		SecureRandom random = new SecureRandom();
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成
		// 一个SecretKey对象
		SecretKey securekey = SecretKeyFactory.getInstance(desAlgorithm).generateSecret(key);
		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance(desAlgorithm);
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, random);
		// 真正开始解密操作
		return cipher.doFinal(src);
	}

	/**
	 * 取得密匙
	 * 
	 * @return SecretKeySpec
	 * @throws java.io.IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static SecretKeySpec loadDesedeKey() throws IOException, NoSuchAlgorithmException {
		// Holds the 24-byte encoding produced by the generator at size 168. As in loadDesKey, a
		// missing file triggers generation and saving, and the caller must store the result in
		// desedeKeySpec before the Desede methods can work.
		byte key[] = new byte[24];
		File keyFile = new File(desedeKeyFilePath);
		if (keyFile.exists()) {
			FileInputStream fis = new FileInputStream(keyFile);
			fis.read(key);
			fis.close();
		} else {
			KeyGenerator keyGenerator = KeyGenerator.getInstance(desedeAlgorithm);
			keyGenerator.init(168);
			SecretKey secretKey = keyGenerator.generateKey();
			key = secretKey.getEncoded();
			FileOutputStream fos = new FileOutputStream(keyFile);
			fos.write(key);
			fos.close();
		}
		return new SecretKeySpec(key, desedeAlgorithm);
	}

	/**
	 * 用密匙加密String
	 * 
	 * @param str
	 * @return String
	 */
	public static final String encryptText(String str) {
		try {
			// Follows the same text pattern as encryptString but is keyed by the static
			// desedeKeySpec; decryptText reverses it.
			byte result[] = encryptDesede(str.getBytes());
            return Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 加密
	 * 
	 * @param datasource
	 *            byte[]
	 * @return byte[]
	 */
	public static byte[] encryptDesede(byte[] datasource) throws Exception {

        // The static desedeKeySpec is read at call time, so a null field makes init throw, and the
        // exception propagates to the caller.
        Cipher cipher = Cipher.getInstance(desedeAlgorithm);
        cipher.init(Cipher.ENCRYPT_MODE, desedeKeySpec);
        return cipher.doFinal(datasource);
	}

	/**
	 * 用密匙解密String
	 * 
	 * @param str
	 * @return String
	 */
	public static final String decryptText(String str) {
		try {
			byte result[] = decryptDesede(Base64.decode(str.getBytes(), Base64.DEFAULT));
			return new String(result);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密
	 * 
	 * @param src
	 *            byte[]
	 * @return byte[]
	 * @throws java.lang.Exception
	 */
	public static byte[] decryptDesede(byte[] src) throws Exception {

        // Decryption only recovers data encrypted by encryptDesede under the same desedeKeySpec.
        Cipher cipher = Cipher.getInstance(desedeAlgorithm);
        cipher.init(Cipher.DECRYPT_MODE, desedeKeySpec);
        return cipher.doFinal(src);
	}

	/**
	 * 编码字符串转换成SecretKeySpec
	 * 
	 * @param str
	 *            String
	 * @return SecretKeySpec
	 * @throws NoSuchAlgorithmException
	 */
	public static SecretKeySpec createDesedeKeyDecoded(String str) throws NoSuchAlgorithmException {
		// This is the inverse of getDesedeKeyText. SecretKeySpec rejects only a null or empty
		// array, so a wrong key length surfaces later, when a cipher is initialized.
		byte key[] = Base64.decode(str.getBytes(), Base64.DEFAULT);
		return new SecretKeySpec(key, desedeAlgorithm);
	}

	/**
	 * 字符串转换成SecretKeySpec
	 * 
	 * @param key
	 *            String
	 * @return SecretKeySpec
	 * @throws NoSuchAlgorithmException
	 */
	public static SecretKeySpec createDesedeKey(String key) throws NoSuchAlgorithmException {
		// Uses the string's default-charset bytes directly as key material instead of decoding
		// Base64.
		return new SecretKeySpec(key.getBytes(), desedeAlgorithm);
	}

	/**
	 * 密匙转换成String
	 * 
	 * @return String
	 */
	public static String getDesedeKeyText() {
		// Needs desedeKeySpec to be set; the output is single-line Base64 that
		// createDesedeKeyDecoded accepts.
		return Base64.encodeToString(desedeKeySpec.getEncoded(), Base64.NO_WRAP);
	}
}
