/*
 * Runs Blowfish over whole 8-byte blocks; setKey must come first, and until setEncrypting(true) is
 * called it decrypts.
 */
package com.honeywell.oemconfig.config;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish in ECB mode over whole 8-byte blocks; the caller pads the data.
 */
public class BlockCipher {
    private byte[] key;
    private boolean encrypting;

    /**
     * Copies exactly bits/8 bytes: a longer key is cut and a shorter one is filled with zero
     * bytes, so bits 128 always gives a 16-byte key.
     */
    public void setKey(byte[] key, int bits) {
        this.key = Arrays.copyOf(key, bits / 8);
    }

    public void setEncrypting(boolean encrypting) {
        this.encrypting = encrypting;
    }

    /**
     * A fresh Cipher is built on every call; input whose length is not a multiple of 8 fails and
     * surfaces as IllegalStateException.
     */
    public byte[] process(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
            cipher.init(encrypting ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "Blowfish"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Blowfish failed", e);
        }
    }
}
