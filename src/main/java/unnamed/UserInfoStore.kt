/*
 * Persists a single UserInfo in KeyValueStore. saveUserInfo Java-serializes the user, encrypts the
 * bytes with CryptoHelper.encryptAesCbc, and stores the Base64 ciphertext under one key and the
 * pair's first value, hex-encoded, under the IV key. loadUserInfo reverses this: it
 * Base64-decodes, decrypts with the hex-decoded IV, and deserializes. It returns the stored user
 * only if its openId equals the current login's userId. An empty store, a failure or a user
 * mismatch all yield a fresh UserInfo() rather than null.
 */
package unnamed

import android.text.TextUtils
import android.util.Base64
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.data.user.UserInfo
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object UserInfoStore {
    private val userDataKey = "MNA_USER_DATA"
    private val ivKey = "MNA_USER_DATA_IV"

    /**
     * Blanks only the data entry and leaves the IV in place. loadUserInfo treats empty data as
     * nothing stored. Always returns 0.
     */
    fun clearStoredUser():Int {
        KeyValueStore.putString(userDataKey, "")
        return 0
    }

    fun loadUserInfo(): UserInfo {
        val dataStore = KeyValueStore.getString(userDataKey, "")
        if (!TextUtils.isEmpty(dataStore)) {
            LogHelper.logDebug(userDataKey + dataStore)
            try {
                val de =
                    CryptoHelper.decryptAesCbc(
                        MnaContext.getAppContext(), "MnaUserInfo",
                        HexConverter.hexToBytes(
                            KeyValueStore.getString(
                                (ivKey),
                                ""
                            )
                        ), Base64.decode(dataStore, Base64.DEFAULT)
                    )
                val ois = ObjectInputStream(
                    ByteArrayInputStream(de)
                )
                val obj = ois.readObject()
                ois.close()
                if (obj != null && obj is UserInfo) {
                    LogHelper.logDebug(userDataKey + obj)
                    // A record belonging to another user is wiped instead of returned, and the
                    // method falls through to the empty default.
                    if (obj.openId.equals(MnaLogin.loginRet.userId)) {
                        return obj
                    } else {
                        clearStoredUser()
                    }
                }
            } catch (e: Exception) {
                // Any decode, decrypt or deserialization exception is printed and falls through to
                // an empty UserInfo.
                e.printStackTrace()
            }
        }
        return UserInfo()
    }

    /**
     * Returns false for a null user or when serialization, encryption or storage throws.
     */
    fun saveUserInfo(user: UserInfo?): Boolean {
        if (user != null) {
            try {
                val byteArrayOutputStream = ByteArrayOutputStream()
                val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
                objectOutputStream.writeObject(user)
                val encrypt =
                    CryptoHelper.encryptAesCbc(
                        MnaContext.getAppContext(), "MnaUserInfo",
                        byteArrayOutputStream.toByteArray()
                    )
                val enData = Base64.encode(encrypt.second, Base64.DEFAULT)
                // Data and IV are written as two separate puts, and loadUserInfo needs both to
                // decrypt.
                KeyValueStore.putString(userDataKey, String(enData))
                KeyValueStore.putString((ivKey), (HexConverter.bytesToHex(encrypt.first)))
                objectOutputStream.close()
                return true
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        return false
    }
}
