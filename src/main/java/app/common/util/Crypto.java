/*
 * Static helpers for an MD5 hex digest and for AES in CBC mode with PKCS5 padding. Ciphertext
 * travels as Base64 without line breaks, so encrypt output feeds straight into decrypt. Each
 * method is synchronized on the class, so calls never overlap.
 */
package app.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    public static final synchronized String md5(String s) throws NoSuchAlgorithmException
    {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(s.getBytes());
        // BigInteger with signum 1 reads the digest as positive, and %032x pads leading zeros, so
        // the result is always 32 lowercase hex digits; a digest whose first byte is 0x0f would
        // otherwise print only 31.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    public static final synchronized String decrypt(String cipherText, String key, String ivString) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // A key that is not exactly 16 characters gives null instead of throwing; 16 ASCII
        // characters make a 128-bit AES key.
        if (key == null || key.length() != 16) {
            return null;
        }

        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ASCII"), "AES");
        // CBC needs a 16-byte IV, so an IV string of any other byte length makes init throw
        // InvalidAlgorithmParameterException.
        IvParameterSpec iv = new IvParameterSpec(ivString.getBytes());

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

        byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));

        return new String(decrypted);
    }

    public static final synchronized String encrypt(String plainText, String key, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        if (key == null || key.length() != 16) {
            return null;
        }

        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

        byte[] encrypted = cipher.doFinal(plainText.getBytes());

        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
