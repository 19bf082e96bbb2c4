package com.esri.wfs.util;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class Cryptographer
{
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;
    private Base64 codec = new Base64();

    /**
     * The created Cryptographer is always the same! It uses a fixed number
     * to initialize it, and the key set in the system property
     * <code>wfs.cryptographer.key</code> (by default the shipped one, which the
     * stored admin password of the shipped properties file is encrypted with).
     * @throws SecurityException if the Cryptographer cannot be initialized
     */
    public Cryptographer() throws SecurityException
    {
        int iterCount = 1023;
        // PBEWithMD5AndDES needs an 8-byte salt
        byte[] salt = {
                (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
                (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
        };
        char[] key = System.getProperty("wfs.cryptographer.key", "CHANGE_ME").toCharArray();
        initialize(key, salt, iterCount);
    }

    private void initialize(char[] key, byte[] salt, int iterCount)
            throws SecurityException
    {
        try
        {
            // Create the PBE parameters
            PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt,
                    iterCount);

            // Create a pbe secret key
            SecretKeyFactory keyFac = SecretKeyFactory.getInstance(
                    "PBEWithMD5AndDES");
            PBEKeySpec pbeKeySpec = new PBEKeySpec(key);
            SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);

            // Create the encryption Cipher object
            encryptCipher = Cipher.getInstance(
                    "PBEWithMD5AndDES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);

            // Create the decryption Cipher object
            decryptCipher = Cipher.getInstance(
                    "PBEWithMD5AndDES/CBC/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new SecurityException(
                    "Could not initialize Cryptographer: " + e.getMessage());
        }
    }

    public synchronized String encrypt(String plainText)
            throws SecurityException, UnsupportedEncodingException
    {
        try
        {
            byte[] bytes = plainText.getBytes("UTF8");

            byte[] enc = encryptCipher.doFinal(bytes);

            // encode the encrypted data
            enc = codec.encode(enc);

            StringBuffer sb=new StringBuffer(enc.length);
            for (int i=0;i<enc.length;i++)
            sb.append((char)(enc[i]));
            return sb.toString();
        }
        catch (Exception e)
        {
            throw new SecurityException("Could not encrypt: " + e.getMessage());
        }
    }

    public synchronized String decrypt(String secret)
            throws SecurityException, UnsupportedEncodingException
    {
        try
        {
            byte[] dec = codec.decode(secret.getBytes());

            byte[] bytes = decryptCipher.doFinal(dec);

            return (new String(bytes, "UTF8"));
        }
        catch (Exception e)
        {
            throw new SecurityException("Could not decrypt: " + e.getMessage());
        }
    }

}
