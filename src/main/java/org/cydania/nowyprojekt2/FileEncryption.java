/*
 * Encrypts and decrypts streams with AES in CBC mode under a key stretched from a password by
 * PBKDF2. encrypt writes a random header and then the ciphertext. decrypt reads that header back,
 * rederives the key, and rejects a wrong password by comparing two check bytes before decrypting.
 * Both close the streams they are given.
 */
package org.cydania.nowyprojekt2;

import java.io.*;
import java.security.*;
import java.util.*;
import javax.crypto.*;
import javax.crypto.spec.*;

/**
 * AES/CBC under a PBKDF2 key. An encrypted stream starts with a 35-byte header: key length in
 * bytes, salt (16), password check (2) and IV (16); the ciphertext follows.
 */
public class FileEncryption {
    /**
     * Sizes are in bits; the header stores bytes, so 16, 24 and 32 are the only length bytes
     * decrypt accepts.
     */
    private static final List<Integer> KEY_LENGTHS = List.of(128, 192, 256);

    public static class InvalidKeyLengthException extends Exception {}
    public static class StrongEncryptionNotAvailableException extends Exception {}
    public static class InvalidPasswordException extends Exception {}
    public static class InvalidAESStreamException extends Exception {}

    public static void encrypt(int keyLength, char[] password, InputStream input, OutputStream output)
            throws InvalidKeyLengthException, StrongEncryptionNotAvailableException, IOException {
        try (input; output) {
            if (!KEY_LENGTHS.contains(keyLength)) throw new InvalidKeyLengthException();
            if (keyLength > Cipher.getMaxAllowedKeyLength("AES")) throw new StrongEncryptionNotAvailableException();
            byte[] header = new byte[35];
            new SecureRandom().nextBytes(header);
            header[0] = (byte) (keyLength / 8);
            byte[] key = deriveKeyAndCheck(password, header);
            // The derivation returns keyLength/8 + 2 bytes. For AES-256 that is 34 bytes, and
            // bytes 32 and 33 become the password check at header positions 17 and 18. The random
            // salt and IV around them stay as filled.
            System.arraycopy(key, keyLength / 8, header, 17, 2);
            output.write(header);
            copy(Cipher.ENCRYPT_MODE, key, header, input, output);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void decrypt(char[] password, InputStream input, OutputStream output)
            throws InvalidPasswordException, InvalidAESStreamException, IOException {
        try (input; output) {
            byte[] header = input.readNBytes(35);
            // An empty or truncated stream, or an unknown length byte, fails here before any
            // costly key derivation.
            if (header.length < 35 || !KEY_LENGTHS.contains(header[0] * 8)) throw new InvalidAESStreamException();
            byte[] key = deriveKeyAndCheck(password, header);
            if (!Arrays.equals(header, 17, 19, key, key.length - 2, key.length)) throw new InvalidPasswordException();
            copy(Cipher.DECRYPT_MODE, key, header, input, output);
        } catch (GeneralSecurityException e) {
            throw new InvalidAESStreamException();
        }
    }

    private static byte[] deriveKeyAndCheck(char[] password, byte[] header) throws GeneralSecurityException {
        // Asks for 16 bits beyond the AES key, so the returned array is the key followed by the
        // two check bytes that copy strips off.
        PBEKeySpec spec = new PBEKeySpec(password, Arrays.copyOfRange(header, 1, 17), 65536, header[0] * 8 + 16);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }

    private static void copy(int mode, byte[] key, byte[] header, InputStream input, OutputStream output)
            throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, key.length - 2, "AES"), new IvParameterSpec(header, 19, 16));
        // result is larger than buffer because update may also emit a block buffered from earlier
        // calls.
        byte[] buffer = new byte[8192], result = new byte[buffer.length + 32];
        for (int read; (read = input.read(buffer)) > 0; ) {
            output.write(result, 0, cipher.update(buffer, 0, read, result));
        }
        // On bad padding or an incomplete final block this throws, and decrypt turns that into
        // InvalidAESStreamException.
        output.write(cipher.doFinal());
    }
}
