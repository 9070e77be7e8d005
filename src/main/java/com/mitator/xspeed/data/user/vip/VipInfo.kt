/*
 * Holds a user's VIP entries as parsed by Gson and answers lookups over them. Every query scans
 * vipList: type lookups match case-insensitively and take the first hit, while the WithTemp
 * queries take the first entry whose isValid is true. Copies can be made two ways: clone is
 * shallow, so the copy shares vipList, whereas serializedDeepCopy writes and reads the object
 * through Java serialization.
 */
package com.mitator.xspeed.data.user.vip

import com.google.gson.annotations.SerializedName
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import unnamed.JsonUtil

/**
 * 用户Vip信息
 */
class VipInfo : Serializable,Cloneable{
    @SerializedName("vipExpiredDays")
    @JvmField
    var vipExpiredDays: Int = 0

    @SerializedName("vipList")
    @JvmField
    var vipList: List<VipItem> = mutableListOf()

    fun hasBuyVip(vipType: String?): Boolean {
        // A null type is looked up as an empty string, and when no entry matches, the result is
        // true, not false.
        val vipInfo = getVipInfo(vipType ?: "")
        return vipInfo?.isBuy ?: true
    }

    fun checkVipByKind(vipType: String): Boolean {
        return getVipInfo(vipType)?.isValid ?: false
    }

    fun isVipWithTemp(): Boolean {
        return vipList.any { it.isValid }
    }

    val isVipWithTemp: Boolean
        /**
         * The getter is renamed so it does not clash on the JVM with the isVipWithTemp() function.
         */
        @JvmName("isVipWithTempValue") get() = isVipWithTemp()

    fun getCurrentVipTypeWithTemp(): String {
        return vipList.firstOrNull { it.isValid }?.vipType ?: ""
    }

    fun getCurrentVipExpiredWithTemp(): Long {
        return vipList.firstOrNull { it.isValid }?.vipExp ?: 0
    }

    fun getVipInfo(vipType: String): VipItem? {
        return vipList.firstOrNull { it.vipType.equals(vipType, ignoreCase = true) }
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    fun serializedDeepCopy(): VipInfo {
        val bos = ByteArrayOutputStream()
        ObjectOutputStream(bos).use { oos ->
            oos.writeObject(this)
        }
        val bis = ByteArrayInputStream(bos.toByteArray())
        ObjectInputStream(bis).use { ois ->
            return ois.readObject() as VipInfo
        }
    }

    override fun toString(): String {
        return JsonUtil.toJson(this)!!
    }
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): VipInfo {
        return super.clone() as VipInfo
    }
}

const val VIP_TYPE_VIP = "vvip"   //会员标识
const val VIP_TYPE_NONE = ""  //非会员标识
