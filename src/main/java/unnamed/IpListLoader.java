/*
 * Returns a tag-scoped list of IP strings, split on ';' from AES-decrypted data. A cached copy is
 * used, first from PreferenceHelper memory, then from Base64 bytes in KeyValueStore, only when the
 * stored version equals remoteVer and the cached bytes hash to remoteMd5. Otherwise the list is
 * downloaded, verified, decrypted and written back to all stores; any failure falls back to
 * loadLocalIpList.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talrolor.mnanetcomm.wrapper.NetComm;

public class IpListLoader {
    private static final String LOG_PREFIX = "IpListHelper:::";

    /**
     * 读取IpList：版本与MD5一致时使用内存或本地缓存，否则从CDN下载；下载或校验失败时回退到本地缓存的IpList
     */
    public static String[] getIpList(Context context, String tag, String remoteMd5, int remoteVer, String reqIpListUrl, boolean isDebug) {
        // Defaults to 0 when no version was saved for this tag.
        int localVer = KeyValueStore.getInt(tag + "iplist_ver", 0);
        String[] memIpList = PreferenceHelper.getInstance(context).getStringArray(tag + "iplist_mem_key");
        String cacheFileName = tag + "iplist";
        // The download branch rebuilds this same hashed key when writing, so the two must match.
        cacheFileName = DigestUtil.hashString(cacheFileName);
        String cacheIpListString = KeyValueStore.getString(cacheFileName, "");
        byte[] cacheIpListData = null;
        if (!TextUtils.isEmpty(cacheIpListString)) {
            cacheIpListData = Base64.decode(cacheIpListString, 0);
        }
        // The hash is taken over the still-encrypted bytes, as it is for downloaded data.
        String cacheFileIplistMd5 = DigestUtil.hashBytes(cacheIpListData);
        String cacheFileIplist = "";
        if (cacheFileIplistMd5.equalsIgnoreCase(remoteMd5)) {
            LogHelper.logWarning(LOG_PREFIX + "getIpList cacheFile right");
            byte[] resDecData = NetComm.aesCrypt(cacheIpListData, 1);
            if (resDecData != null) {
                cacheFileIplist = new String(resDecData);
            }
        }
        LogHelper.logWarning(LOG_PREFIX + "getIpList localIpListVer:" + localVer + ",remoteIpListVer:" + remoteVer + ",cacheFileIplistMd5:" + cacheFileIplistMd5 + ",AccAppInfo.getIpListMd5:" + remoteMd5);
        String[] iplist = null;
        // A version change alone forces a download even when the cached bytes still match.
        if ((memIpList != null) && (localVer == remoteVer) && (cacheFileIplistMd5.equalsIgnoreCase(remoteMd5))) {
            // The download branch leaves this source marker unchanged.
            AccGlobalState.ipListSource = "0";
            iplist = memIpList;
            LogHelper.logWarning(LOG_PREFIX + "getIpList use cache memory");
        } else if ((!cacheFileIplist.isEmpty()) && (localVer == remoteVer) && (cacheFileIplistMd5.equalsIgnoreCase(remoteMd5))) {
            AccGlobalState.ipListSource = "0";
            iplist = cacheFileIplist.split(";");
            if (iplist != null)
                PreferenceHelper.getInstance(context).putStringArray(tag + "iplist_mem_key", iplist);
            LogHelper.logWarning(LOG_PREFIX + "getIpList use cache file");
        } else {
            // On null, the same URL with its host replaced is tried before falling back to the old
            // cache.
            byte[] IpListData = ParallelNetworkRequester.requestBytes(reqIpListUrl, null, "application/x-www-form-urlencoded", isDebug, "IpList");
            if (IpListData == null) {
                IpListData = ParallelNetworkRequester.requestBytes(DownloadUrlHelper.INSTANCE.replaceHttpHost(reqIpListUrl), null, "application/x-www-form-urlencoded", isDebug, "IpListBackup");
                if (IpListData == null) {
                    return loadLocalIpList(cacheIpListData);
                }
            }
            byte[] resDecData;
            String iplistMd5 = DigestUtil.hashBytes(IpListData);
            LogHelper.logWarning(LOG_PREFIX + "getIpList reqCdn iplistMd5:" + iplistMd5 + ",mCurrentAccAppInfo.ipListMd5:" + remoteMd5);
            if (!iplistMd5.equalsIgnoreCase(remoteMd5)) {
                return loadLocalIpList(cacheIpListData);
            }
            resDecData = NetComm.aesCrypt(IpListData, 1);
            if (resDecData == null) {
                return loadLocalIpList(cacheIpListData);
            }
            String resString = new String(resDecData);
            iplist = resString.split(";");
            // Stores are written only after the hash check and decryption succeed; the encrypted
            // bytes, not the text, are cached.
            PreferenceHelper.getInstance(context).putStringArray(tag + "iplist_mem_key", iplist);

            KeyValueStore.putString(DigestUtil.hashString(tag + "iplist"),Base64.encodeToString(IpListData, 0));

            // Saving remoteVer last lets the next call with an unchanged version take a cached
            // branch.
            KeyValueStore.putInt(tag + "iplist_ver", remoteVer);
        }
        LogHelper.logWarning(LOG_PREFIX + "getIpList finished");
        return iplist;
    }

    /**
     * Decrypts the cached bytes and splits them on ';'; returns null for no cache, failed
     * decryption or empty text, and does not recheck the hash.
     */
    private static String[] loadLocalIpList(byte[] local) {
        LogHelper.logWarning("useLocalIpList");
        if (local == null) {
            return null;
        }
        byte[] resDecData = NetComm.aesCrypt(local, 1);
        String localIplistLightly = "";
        if (resDecData != null) {
            localIplistLightly = new String(resDecData);
        }
        if (localIplistLightly.isEmpty()) {
            return null;
        }
        return localIplistLightly.split(";");
    }
}
