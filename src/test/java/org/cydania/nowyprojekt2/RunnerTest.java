/*
 * Drives Runner.main with command-line style arguments and captures standard output to check
 * printed digests. It round-trips a file through Encrypt and Decrypt, then checks FileEncryption's
 * failure exceptions.
 */
package org.cydania.nowyprojekt2;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class RunnerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String file(byte[] content) throws IOException {
        return Files.write(folder.newFile().toPath(), content).toString();
    }

    private static String run(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured));
        try {
            Runner.main(args);
        } finally {
            // Restoring in finally keeps later output visible even when main throws.
            System.setOut(out);
        }
        return captured.toString().trim();
    }

    @Test
    public void checksums() throws Exception {
        String abc = file("abc".getBytes());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", run("MD5", abc));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", run("SHA1", abc));
    }

    @Test
    public void encryptAndDecrypt() throws Exception {
        // 20000 zero bytes take several 8192-byte reads in copy, so the chunked loop is exercised.
        byte[] content = new byte[20000];
        String plain = file(content), encrypted = plain + ".enc", decrypted = plain + ".dec";
        run("Encrypt", plain, encrypted, "pass word");
        run("Decrypt", decrypted, encrypted, "pass word");
        assertArrayEquals(content, Files.readAllBytes(Path.of(decrypted)));

        assertThrows(FileEncryption.InvalidPasswordException.class, () -> run("Decrypt", decrypted, encrypted, "wrong"));
        // Keeps 50 bytes: the intact 35-byte header plus 15 ciphertext bytes, less than one AES
        // block. The password check passes, but doFinal fails.
        String damaged = file(java.util.Arrays.copyOf(Files.readAllBytes(Path.of(encrypted)), 50));
        assertThrows(FileEncryption.InvalidAESStreamException.class, () -> run("Decrypt", decrypted, damaged, "pass word"));
        // Null streams are harmless here: the length check throws first, and try-with-resources
        // skips closing null resources.
        assertThrows(FileEncryption.InvalidKeyLengthException.class, () -> FileEncryption.encrypt(100, null, null, null));
    }
}
