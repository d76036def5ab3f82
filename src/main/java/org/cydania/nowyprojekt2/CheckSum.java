/*
 * Prints the MD5 or SHA-1 digest of a named file as lowercase hex on standard output. Both public
 * methods hand the algorithm name to printHash, which reads the file in chunks rather than loading
 * it whole.
 */
package org.cydania.nowyprojekt2;

import java.io.*;
import java.security.*;
import java.util.HexFormat;

public class CheckSum {
    public static void createHashMD5(String name) throws NoSuchAlgorithmException, IOException {
        printHash("MD5", name);
    }

    public static void createHashSHA1(String name) throws NoSuchAlgorithmException, IOException {
        printHash("SHA-1", name);
    }

    private static void printHash(String algorithm, String name) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        try (InputStream input = new DigestInputStream(new FileInputStream(name), digest)) {
            // Draining into a null sink is what pushes every byte through the digest; the data
            // itself is discarded.
            input.transferTo(OutputStream.nullOutputStream());
        }
        System.out.println(HexFormat.of().formatHex(digest.digest()));
    }
}
