/*
 * Stand-in for the vendor's SM2 licence library (com.dsj.sm), not the real one. It holds no vendor
 * key, so it never verifies a licence: decrypt refuses and verify always answers a refusal.
 */
package com.dsj.sm;

public class DsjSM2 {
    // Without the key nothing can be decrypted. NumberFormatException is the refusal both
    // controllers' verifyLicense handle (status -2 for RFID, -1 for the barcode module).
    public static byte[] decrypt(byte[] data) {
        throw new NumberFormatException("no key: the licence cannot be decrypted");
    }

    // Non-zero means the signature is not verified.
    public static int verify(byte[] key, byte[] signature) {
        return -1;
    }
}
