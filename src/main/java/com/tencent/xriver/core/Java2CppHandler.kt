/*
 * Declares the native functions Kotlin calls in the xriver_jni_acc library. The constructor loads
 * that library, so each external method needs an instance first.
 */
package com.tencent.xriver.core

//Only Cpp Call from JAVA!!!!
class Java2CppHandler {
    companion object {
        /**
         * Values for the useType argument of the local connector start and stop methods.
         */
        const val USE_TYPE_SUPPORT = 0
        const val USE_TYPE_ACC = 1
    }

    init {
        System.loadLibrary("xriver_jni_acc")
    }

    external fun exec(cmd: String)

    external fun hello(): String

    external fun startLocalConnector(localHost: String, localPort: Int, localMsgPath: String, appMsgPath: String, useType: Int)

    external fun startLocalConnectorWithNoServer(localMsgPath: String, appMsgPath: String, useType: Int)

    external fun stopLocalConnector(useType: Int)

    external fun setSystemNetworkType(networkType: Int)

    external fun bindProcessToNetwork(networkType: Int)

    external fun sendFd(fd: Int, sockPath: String):Int

    external fun encryption(key: String, bytes: ByteArray): ByteArray

    external fun decryption(key: String, bytes: ByteArray): ByteArray

    external fun jniClose(fd: Int)
}
