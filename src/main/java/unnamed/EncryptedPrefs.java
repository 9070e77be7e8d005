/*
 * Abstract SharedPreferences wrapper that stores both keys and values encrypted. The key comes
 * from KeyUtils and is derived lazily from the subclass seed. Plaintext pairs are kept in a
 * weak-keyed cache, so repeat reads skip decryption. put encrypts, commits and then caches; get
 * checks the cache before reading and decrypting storage.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.WeakHashMap;

public abstract class EncryptedPrefs {
	protected String mEncryptKey;
	/**
	 * Keys are held weakly, so an entry can drop out once nothing else references the key string.
	 * The cache is best-effort and may miss.
	 */
	private WeakHashMap<String, String> mCache = new WeakHashMap<String, String>();

	protected abstract SharedPreferences getPrefs();

	protected abstract String getKeySeed();

	private String encrypt(String data) {
		if (data == null) {
			return data;
		}

		ensureKey();
		try {
			return CryptUtils.encrypt(mEncryptKey, data);
		} catch (Throwable e) {
			GathererLog.logErrorWithCause(e);
			return null;
		}
	}

	/**
	 * synchronized so that concurrent first calls derive the key only once.
	 */
	private synchronized void ensureKey() {
		if (mEncryptKey == null) {
			mEncryptKey = KeyUtils.generateKey(getKeySeed());
			GathererLog.logDebug("mEncryptKey initialized");
		}
	}

	private String decrypt(String data) {
		if (data == null) {
			return data;
		}
		try {
			ensureKey();
			return CryptUtils.decrypt(mEncryptKey, data);
		} catch (Throwable e) {
			GathererLog.logErrorWithCause(e);
			// If decryption fails, the stored ciphertext is returned unchanged rather than null.
			return data;
		}
	}

	public final void put(String key, String value) {
		String encryptedKey = encrypt(key);
		String encryptedValue = encrypt(value);
		// Skips the write when encryption failed for a non-null input. A null key or value passes
		// through as null.
		if ((key != null && encryptedKey == null) || (value != null && encryptedValue == null)) {
			return;
		}
		getPrefs().edit().putString(encryptedKey, encryptedValue).commit();
		if (mCache == null) {
			return;
		}
		mCache.put(key, value);
	}

	public final String get(String key) {
		if (mCache != null && mCache.containsKey(key)) {
			return mCache.get(key);
		}

		String encryptedKey = encrypt(key);
		String result = getPrefs().getString(encryptedKey, "");
		// A missing entry and an empty stored value both return null, and neither is cached.
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		result = decrypt(result);
		// If decryption failed, result is still ciphertext, and that is what gets cached.
		mCache.put(key, result);
		return result;
	}
}
