/*
 * Reads two semicolon-separated device lists from KeyValueStore, each with a built-in default, and
 * checks the current device code from DeviceUtils against them. isManufacturerDualWifiSupport
 * answers true unless an entry whose first field is a prefix of the device code has 0 as its third
 * field. isManufacturerDualWifiWihteListSupport splits the white-list string into entries and
 * parses them into DualWifiDeviceInfo records. It returns true when a record's device equals the
 * device code, ignoring case; official builds also need that record's flag to be 1.
 */
package com.mitator.xspeed.base.dualwifi.cloud

import com.zallalia.android.framework.ZixieContext
import com.mitator.xspeed.core.MnaContext
import unnamed.DeviceInfoUtils as DeviceUtils
import unnamed.DualWifiDeviceInfo
import unnamed.KeyValueStore
import unnamed.Logger

object DualWifiCloud {

    // 每项格式: 厂商|设备名%标志|设备名%标志...
    fun getManufacturerDualWifiDeviceInfoWihteList(manufacturerDualWifiWihteListDevices: List<String?>?): List<DualWifiDeviceInfo>? {
        // Returns null for a null or empty input; otherwise it returns a list, which may be empty.
        manufacturerDualWifiWihteListDevices?.let {
            if (manufacturerDualWifiWihteListDevices.size > 0) {
                val list: MutableList<DualWifiDeviceInfo> = ArrayList()
                val builder = StringBuilder()
                for (entry in manufacturerDualWifiWihteListDevices) {
                    entry?.let {
                        if (entry.isNotEmpty()) {
                            // Example: "begonia|G7%1|X%0" gives manufacturer begonia with the
                            // parts G7%1 and X%0. An entry with no | is skipped.
                            val deviceNames = entry.split("\\|".toRegex()).toTypedArray()
                            if (deviceNames != null && deviceNames.size > 1) {
                                val manufacturer = deviceNames[0]
                                for (index in 1 until deviceNames.size) {
                                    if (deviceNames[index] != null) {
                                        if (deviceNames[index].length >= 0) {
                                            val flagsAndUiNames = deviceNames[index].split("%".toRegex())
                                                .toTypedArray()
                                            // A part without % is dropped, so the default entries
                                            // such as begonia|G7 give no records. With those
                                            // defaults the white-list check returns false.
                                            if (flagsAndUiNames != null && flagsAndUiNames.size >= 2) {
                                                val deviceName = flagsAndUiNames[0]
                                                // The device field takes the device code from field 0.
                                                val device = DualWifiDeviceInfo().apply {
                                                    this.manufacturer = manufacturer
                                                    this.deviceName = deviceName
                                                    this.flag = flagsAndUiNames[1]
                                                    this.device = manufacturer
                                                }
                                                // Release builds keep only records whose flag is 1;
                                                // other builds keep records with any flag.
                                                if (MnaContext.isRelease()) {
                                                    // Duplicates are found by exact name among the
                                                    // devices already accepted.
                                                    if ("1"
                                                            .equals(
                                                                device.flag, ignoreCase = true
                                                            ) && builder.toString() != null && list.none { it.deviceName == device.deviceName }
                                                    ) {
                                                        list.add(device)
                                                        builder.append(device.deviceName)
                                                    }
                                                } else {
                                                    if (builder.toString() != null && list.none { it.deviceName == device.deviceName }) {
                                                        list.add(device)
                                                        builder.append(device.deviceName)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Records keep the input order, and the first record with a given name is the one
                // kept.
                return list
            }
        }
        return null
    }

    /**
     * Never returns null; an empty stored value gives an empty list. Splitting keeps empty pieces,
     * so "a;;b" gives three items, and the parser skips the empty one.
     */
    fun getManufacturerDualWifiWihteListDevices(): List<String>? {
        val manufacturerDualWifiWhiteList = KeyValueStore.getString(
                "manufacturerDualWifiWhiteList",
                "begonia|G7;OP46C3|oppo reno10;PD1824|iQOO",
            )
        Logger.w("manufacturerDualWifiWhiteList = $manufacturerDualWifiWhiteList")
        val list: MutableList<String> = ArrayList()
        manufacturerDualWifiWhiteList?.let {
            if (manufacturerDualWifiWhiteList.isNotEmpty()) {
                val split = manufacturerDualWifiWhiteList.split(";".toRegex()).toTypedArray()
                if (split != null && split.size > 0) {
                    for (strings in split) {
                        list.add(strings)
                    }
                }
            }
        }
        return list
    }

    fun isManufacturerDualWifiSupport(): Boolean {
        // Each entry is code|name|flag; only the first and third fields are read.
        val manufacturerDualWifi = KeyValueStore.getString("manufacturerDualWifi",
            "ASUS_I001|ASUS_I001|1;darklighter|DLT|1;begonia|begonia|1;OP46C3|PAFM00|1;PD1824|V1824A|1;klein|klein|1;m1971|m1971|1",
        )

        Logger.w("manufacturerDualWifi = $manufacturerDualWifi")
        manufacturerDualWifi?.let {

            if (manufacturerDualWifi.isNotEmpty()) {
                val manufacturerDualWifiWihteListDevices =
                    manufacturerDualWifi.split(";".toRegex()).toTypedArray()
                if (manufacturerDualWifiWihteListDevices != null && manufacturerDualWifiWihteListDevices.size > 0) {
                    for (str in manufacturerDualWifiWihteListDevices) {
                        str?.let {
                            if (str.isNotEmpty()) {
                                val deviceInfo =
                                    str.split("\\|".toRegex()).toTypedArray()
                                if (deviceInfo.size >= 3) {
                                    // This is a prefix match, so the code begonia also matches a
                                    // device code such as begonia2. A matching entry with flag 1
                                    // does not stop the loop, so a later matching entry with 0
                                    // still returns false.
                                    if (DeviceUtils.getDevice().startsWith(deviceInfo[0])) {
                                        if (deviceInfo[2]
                                                .equals("0", ignoreCase = true)
                                        ) {
                                            return false
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reaching here means support: no entries, an empty value, or no matching entry with flag
        // 0.
        return true
    }

    fun isManufacturerDualWifiWihteListSupport(): Boolean {
        val manufacturerDualWifiWihteListDevices = getManufacturerDualWifiWihteListDevices()
        if (manufacturerDualWifiWihteListDevices != null && manufacturerDualWifiWihteListDevices.isNotEmpty()) {
            val manufacturerDualWifiDeviceInfoWihteList =
                getManufacturerDualWifiDeviceInfoWihteList(manufacturerDualWifiWihteListDevices)
            if (manufacturerDualWifiDeviceInfoWihteList != null && manufacturerDualWifiDeviceInfoWihteList.isNotEmpty()) {
                for (wifiDeviceInfo in manufacturerDualWifiDeviceInfoWihteList) {
                    wifiDeviceInfo?.let {
                        // Compares the whole manufacturer field, ignoring case, unlike the prefix
                        // match above. For example, the stored entry "PD1824|V1%1" matches the
                        // device code pd1824.
                        if (wifiDeviceInfo.device.equals(DeviceUtils.getDevice(), ignoreCase = true)) {
                            // In release builds the parser has already dropped records whose flag
                            // is not 1, so this check adds a limit only for official builds that
                            // are not release builds.
                            if (ZixieContext.isOfficial()) {
                                if ("1".equals(wifiDeviceInfo.flag, ignoreCase = true)) {
                                    return true
                                }
                            } else {
                                return true
                            }
                        }
                    }
                }
            }
        }
        // Also reached when no record matches or when every matching record fails the flag check.
        return false
    }
}
