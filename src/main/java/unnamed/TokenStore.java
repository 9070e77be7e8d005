/*
 * Keeps a token split into thirds under three SharedPrefUtils keys, alongside random values made
 * once when the class loads.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

public class TokenStore {

    public static byte[] randomKey = new byte[40];
    public static String randomKeyAscii ;

    public static String salt;

    static {
        // One SecureRandom fills the key and supplies the int appended to the salt prefix.
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(randomKey);

        try {
            randomKeyAscii = new String(randomKey, "ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            randomKeyAscii = new String(randomKey);
        }

        salt = "1234567890123456" + sr.nextInt();
    }

    public String baseValue = "base";

    public String token = "";

    public String loadToken(){
        // If any part is missing, falls back to the in-memory token, which is "" until saveToken
        // runs.
        if(SharedPrefUtils.getStringWithDefault(SharedPrefUtils.flModelKey,null )==null
                ||SharedPrefUtils.getStringWithDefault(SharedPrefUtils.slModelKey,null )==null
                ||SharedPrefUtils.getStringWithDefault(SharedPrefUtils.tlModelKey,null )==null){
            return token;
        } else {
            return SharedPrefUtils.getString2(SharedPrefUtils.flModelKey) + SharedPrefUtils.getString2(SharedPrefUtils.slModelKey) + SharedPrefUtils.getString2(SharedPrefUtils.tlModelKey);
        }
    }

    public void saveToken(String token){
        if(token != null) {
            // Thirds use integer division: a 10-character token splits at 3 and 6, giving parts of
            // length 3, 3 and 4, so the last part takes the remainder.
            SharedPrefUtils.putString2(SharedPrefUtils.flModelKey, token.substring(0,token.length()/3));
            SharedPrefUtils.putString2(SharedPrefUtils.slModelKey,token.substring(token.length()/3,token.length()/3*2) );
            SharedPrefUtils.putString2(SharedPrefUtils.tlModelKey,token.substring(token.length()/3*2) );
        }
        // A null token leaves the stored parts untouched but sets the in-memory token to null.
        this.token = token;
    }
}
