/*
 * A single instance is created lazily, and its key is derived once in the constructor, so the
 * 1000-iteration PBKDF2 cost is paid on first use only. encrypt reuses the one shared Cipher and
 * re-initialises it with a fresh IV on each call. Both methods are synchronized so that two
 * callers cannot interleave each other's init and doFinal on that cipher.
 */
package utility;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the credentials sent to the server: AES/CBC/PKCS5Padding with a key derived by
 * PBKDF2WithHmacSHA1 from the shared passphrase and salt, a random IV per call, and the IV
 * followed by the cipher text as Base64.
 */
public class AES1 {

    private static final String PASSPHRASE = "tracker-credentials";
    private static final String SALT = "tracker-salt";
    private static AES1 instance;
    private final SecretKeySpec key;
    private final Cipher cipher;

    private AES1() throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // 128 is the key length in bits, which yields a 16-byte AES-128 key. SALT.getBytes() uses
        // the platform's default charset.
        byte[] keyBytes = factory.generateSecret(new PBEKeySpec(PASSPHRASE.toCharArray(), SALT.getBytes(), 1000, 128)).getEncoded();
        key = new SecretKeySpec(keyBytes, "AES");
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchPaddingException e) {
            // The exception is rewrapped so the constructor and getInstance declare only two
            // checked exception types.
            throw new NoSuchAlgorithmException(e);
        }
    }

    public static synchronized AES1 getInstance() throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (instance == null) {
            instance = new AES1();
        }
        return instance;
    }

    public synchronized String encrypt(String plain) throws NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // 16 bytes is the AES block size, which CBC needs for its IV. For example, a 5-byte plain
        // text pads to one 16-byte block, making 32 output bytes that Base64 turns into 44
        // characters.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        // NO_WRAP keeps the Base64 output on a single line with no line breaks inserted.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
