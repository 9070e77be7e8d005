/*
 * Encrypts and decrypts byte arrays with an RSA key pair kept in the Android KeyStore under a
 * caller-chosen alias. encrypt and decrypt both go through doCipher, which creates the key pair on
 * first use of an alias, loads the entry and hands the public or private key to RsaCipher with the
 * caller's transformation. Failures are printed and reported as a null result rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.zallalia.android.lib.utils.os.BuildUtils;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * 提供基于 Android KeyStore 的加解密能力
 */
public class KeyStoreCipher {

    public static final String PROVIDER_NAME = "AndroidKeyStore";


    /**
     * 创建密钥
     * @param alias 密钥别名
     */
    public static void createKeyPair(Context context, String alias) {

        try {
            // The pair is generated inside the AndroidKeyStore provider and stored there under
            // alias; nothing is returned to the caller.
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", PROVIDER_NAME);
            long now = TimeUtil.adjustTime(System.currentTimeMillis());
            Date notBefore = new Date(now);
            Date notAfter = new Date(now + 31072896000000L);  // 密钥有效期为 999 × 360 天
            // When BuildUtils.a.f() is at least M, KeyGenParameterSpec is used with PKCS1 padding
            // and SHA-512 for encrypt and decrypt; otherwise the older KeyPairGeneratorSpec is
            // used with subject CN=<alias> and serial number 10.
            AlgorithmParameterSpec spec = BuildUtils.a.f() >= Build.VERSION_CODES.M ?
                    new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setDigests(KeyProperties.DIGEST_SHA512)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .setCertificateNotBefore(notBefore)
                            .setCertificateNotAfter(notAfter).build() :
                    new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                            .setAlias(alias)  // 别名
                            .setSubject(new X500Principal("CN=" + alias))  // DN
                            .setSerialNumber(BigInteger.TEN)  //序列号
                            .setStartDate(notBefore).setEndDate(notAfter)
                            .build();
            kpg.initialize(spec);
            kpg.generateKeyPair();  // 生成密钥
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    public static byte[] decrypt(Context context, String transformation, String alias, byte[] cipherText) {

        return doCipher(context, transformation, alias, cipherText, Cipher.DECRYPT_MODE);

    }

    public static byte[] doCipher(Context context, String transformation, String alias, byte[] data,  int mode) {

        // Creates the key pair lazily. containsAlias also returns false on a keystore error, which
        // leads to another creation attempt.
        if(!containsAlias(alias)) {

            createKeyPair(context, alias);

        }

        try{

            KeyStore keyStore = KeyStore.getInstance(PROVIDER_NAME);

            // The AndroidKeyStore must be loaded, with null parameters, before its entries can be
            // read.
            keyStore.load(null);

            byte[] ret = null;

            KeyStore.Entry entry = keyStore.getEntry(alias, null);

            // An entry that is not a private key entry, including a missing one, leaves ret null.
            if(entry instanceof KeyStore.PrivateKeyEntry){

                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)entry;

                // Encryption uses the public key from the entry's certificate; every other mode
                // value decrypts with the private key.
                if(Cipher.ENCRYPT_MODE == mode){

                    Certificate certificate = privateKeyEntry.getCertificate();

                    PublicKey pk = certificate.getPublicKey();

                    ret =  RsaCipher.encrypt(transformation, pk, data);

                }else{

                    PrivateKey pk = privateKeyEntry.getPrivateKey();

                    ret =  RsaCipher.decrypt(transformation, pk, data);

                }

            }

            return ret;

        }catch (Exception e){

            e.printStackTrace();

        }

        return null;
    }

    public static byte[] encrypt(Context context, String transformation, String alias, byte[] data) {

        return doCipher(context, transformation, alias, data, Cipher.ENCRYPT_MODE);

    }

    public static boolean containsAlias(String alias) {

        boolean ret = false;

        try{

            KeyStore keyStore = KeyStore.getInstance(PROVIDER_NAME);

            keyStore.load(null);

            ret = keyStore.containsAlias(alias);

        }catch (Exception e){

            e.printStackTrace();

        }

        return ret;
    }
}
