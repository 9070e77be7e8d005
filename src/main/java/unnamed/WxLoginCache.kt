/*
 * Caches one WXUserLoginRet in KeyValueStore. checkLogin Java-serializes it, encrypts the bytes
 * with CryptoHelper's AES-CBC under the name MnaLoginInfo, then stores the Base64 ciphertext under
 * MNA_WX_DATA and the hex IV under MNA_WX_DATA_IV. getLoginRet reverses each step, and
 * getLoginStatus blanks the ciphertext entry. Reads and writes must use the same name and
 * encodings, or decryption fails.
 */
package unnamed

import android.text.TextUtils
import android.util.Base64

import androidx.compose.runtime.internal.StabilityInferred

import com.mitator.xspeed.common.login.impl.wx.WXUserLoginRet
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.user.MnaUser

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@StabilityInferred(parameters = 1)
object WxLoginCache : WxLoginStorage {

    private const val prefKey = "MNA_WX_DATA"
    private const val ivKey = "MNA_WX_DATA_IV"

    /**
     * Never returns null. An empty entry, any decoding, decryption or deserialization exception,
     * or a stored object of another type each yield a fresh WXUserLoginRet.
     */
    override fun getLoginRet(): WXUserLoginRet {
        var ret: WXUserLoginRet? = null
        val wxInfo = KeyValueStore.getString(prefKey, "")
        if (!TextUtils.isEmpty(wxInfo)) {
            LogHelper.logDebug(prefKey + wxInfo)
            try {
                val iv = HexConverter.hexToBytes(KeyValueStore.getString(ivKey, ""))
                val wxData = CryptoHelper.decryptAesCbc(
                    MnaContext.appContext,
                    "MnaLoginInfo", iv, Base64.decode(
                        wxInfo
                        , Base64.DEFAULT
                    )
                )
                val objectIn = ObjectInputStream(ByteArrayInputStream(wxData))
                val wxRet = objectIn.readObject()
                objectIn.close()
                if (wxRet != null && wxRet is WXUserLoginRet) {
                    LogHelper.logVerbose(MnaUser.getLogTag() + prefKey + wxRet)
                    ret = wxRet
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (null == ret) {
            ret = WXUserLoginRet()
        }
        return ret
    }

    /**
     * Only the ciphertext entry is blanked and the IV entry stays. It returns 0 in every case, and
     * the next getLoginRet then yields an empty result.
     */
    override fun getLoginStatus(): Int {
        // Clears the cached login data.
        KeyValueStore.putString(prefKey, "")
        return 0
    }

    override fun checkLogin(ret: WXUserLoginRet?): Boolean {
        if (ret != null) {
            try {
                val wxOuts = ByteArrayOutputStream()
                val oos = ObjectOutputStream(wxOuts)
                oos.writeObject(ret)
                val wxData = CryptoHelper.encryptAesCbc(
                    MnaContext.appContext, "MnaLoginInfo", wxOuts.toByteArray()
                )
                // The pair's first element is the IV and its second is the ciphertext, so they go
                // to the IV key and the data key respectively.
                KeyValueStore.putString(
                    prefKey,
                    String(Base64.encode(wxData.second, Base64.DEFAULT))
                )
                KeyValueStore.putString(ivKey, HexConverter.bytesToHex(wxData.first))
                oos.close()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached for a null argument, or when serialization, encryption or storing throws.
        return false
    }
}
