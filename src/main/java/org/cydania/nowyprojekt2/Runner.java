/*
 * Command-line entry point: the first argument picks an action, which is either an MD5 or SHA1
 * hash of one named file through CheckSum, or password-based encryption or decryption from one
 * file into another through FileEncryption. Each case first checks that enough arguments are
 * present, then reads them by position and hands off. Any exception from those helpers leaves main
 * unhandled.
 */
package org.cydania.nowyprojekt2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class Runner {
    /**
     * Only the Encrypt case passes this key size; decryption is not given one.
     */
    private static int keyLength = 128;

    /**
     * Matched case-sensitively against the first argument, so "md5" or "encrypt" fall back to
     * None.
     */
    private enum Action {
        None,
        MD5,
        SHA1,
        Encrypt,
        Decrypt
    }

    public static void main(String[] args) throws NoSuchAlgorithmException, FileNotFoundException, IOException, FileEncryption.InvalidKeyLengthException, FileEncryption.StrongEncryptionNotAvailableException, FileEncryption.InvalidPasswordException, FileEncryption.InvalidAESStreamException
    {
        // Guarantees args[0] exists before it is parsed.
        if (ensureParametersCount(args, 1, "You should insert parameters.")) return;

        String password = null;
        String inputName = null;
        String outputName = null;
        String name = null;
        Action action = parseToActionEnum(args[0]);

        switch (action)
        {
            case MD5 :
                if (ensureParametersCount(args, 2, "Wrong parameters count.")) return;

                name = args[1];
                CheckSum.createHashMD5(name);

                break;
            case SHA1:
                if (ensureParametersCount(args, 2, "Wrong parameters count.")) return;

                name = args[1];
                CheckSum.createHashSHA1(name);

                break;
            case Encrypt:
                // Encrypt and Decrypt need an action, two file names and a password; extra
                // arguments are ignored.
                if (ensureParametersCount(args, 4, "Wrong parameters count.")) return;

                inputName = args[1];
                outputName = args[2];
                password = args[3];

                FileEncryption.encrypt(keyLength, password.toCharArray(), new FileInputStream(inputName), new FileOutputStream(outputName));
                break;
            case Decrypt:
                if (ensureParametersCount(args, 4, "Wrong parameters count.")) return;

                inputName = args[1];
                outputName = args[2];
                password = args[3];

                // Same argument order as Encrypt: the encrypted file is read and the plain file is written
                FileEncryption.decrypt(password.toCharArray(), new FileInputStream(outputName), new FileOutputStream(inputName));

                break;
            // Reached for None, whether it came from an unknown action or the literal word "None".
            default:
                System.out.println("Wrong parameters.");
                break;
        }
    }

    /**
     * Returns true, after printing the message, when the caller must stop.
     */
    private static boolean ensureParametersCount(String[] args, int requiredCount, String message) {
        if (args.length < requiredCount) {
            System.out.println(message);
            return true;
        }
        return false;
    }

    private static Action parseToActionEnum(String action)
    {
        Action output;
        try{
            // Throws IllegalArgumentException for a name with no matching constant, caught below.
            output = Enum.valueOf(Action.class, action);
        }catch (Exception ex){
            output = Action.None;
        }
        return output;
    }

}
