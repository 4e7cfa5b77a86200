/*
 * Encrypts bytes with DES under a fixed built-in key and returns Base64 text; decrypt reverses
 * both steps.
 */
package me.gall.tinybee.utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the SDK's key, as the logger's server expects it: the cipher text travels as Base64.
 */
public class DESUtils {
	/**
	 * DESKeySpec reads the first 8 bytes of this array as the key.
	 */
	private static final byte[] KEY = { 'T', 'B', 'l', 'o', 'g', 'K', 'e', 'y' };

	private static Cipher getCipher(int mode) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException {
		// A new Cipher is built on each call, so no cipher object is shared between callers.
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY));
		// PKCS5 padding pads to the next multiple of 8 bytes and adds a full block when the input
		// is already aligned: 5 bytes become 8, and 8 bytes become 16.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher;
	}

	public static String encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// NO_WRAP puts no line breaks in the text; the 16 cipher bytes of an 8-byte input become
		// 24 characters.
		return Base64.encodeToString(getCipher(Cipher.ENCRYPT_MODE).doFinal(data), Base64.NO_WRAP);
	}

	/** The server's side of encrypt: Base64 text back to the plain bytes. */
	public static byte[] decrypt(String text) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Decoding must use the same flag; text made with another key or altered text usually
		// fails with BadPaddingException.
		return getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
	}
}
