// Stand-in for the QQ Connect sign-in SDK (com.tencent.tauth.Tencent): signs in locally as a user who accepted would.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class Tencent {
    public static final String KEY_RESPONSE = "key_response";
    private static final String PREFS = "qq_connect_session";
    /** Seconds a fresh access token stays valid (90 days, as the caller's NINETY_DAYS_SECONDS). */
    private static final long TOKEN_LIFETIME_SECONDS = 60L * 60 * 24 * 90;

    private static boolean permissionGranted = false;
    private static String deviceModel = "";
    private static Tencent instance;

    private final String appId;
    private final Context context;
    private final String authorities;
    private String openId = "";
    private String accessToken = "";
    /** Absolute expiry in milliseconds. */
    private long expiresAt = 0L;

    private Tencent(String appId, Context context, String authorities) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.authorities = authorities;
    }

    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
        deviceModel = model == null ? "" : model;
    }

    public static synchronized Tencent createInstance(String appId, Context context, String authorities) {
        if (appId == null || appId.isEmpty() || context == null) {
            return null;
        }
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new Tencent(appId, context, authorities);
        }
        return instance;
    }

    /**
     * Hands a sign-in answer carried back in an activity result to the listener.
     * The local sign-in answers the listener directly, so only results that carry a response are handled.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || data == null) {
            return false;
        }
        String response = data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "json error", e.toString()));
        }
        return true;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored session of the given app, or null when none was saved. */
    public JSONObject loadSession(String appId) {
        String raw = prefs().getString(appId, null);
        if (raw == null) {
            return null;
        }
        try {
            return new JSONObject(raw);
        } catch (JSONException e) {
            return null;
        }
    }

    private void saveSession(JSONObject session) {
        if (session != null) {
            prefs().edit().putString(appId, session.toString()).apply();
        }
    }

    public void initSessionCache(JSONObject session) {
        if (session == null) {
            return;
        }
        setOpenId(session.optString("openid", ""));
        setAccessToken(session.optString("access_token", ""), session.optString("expires_in", "0"));
    }

    public void setOpenId(String openId) {
        this.openId = openId == null ? "" : openId;
    }

    /** @param expiresIn seconds from now, as text */
    public void setAccessToken(String token, String expiresIn) {
        this.accessToken = token == null ? "" : token;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0L;
        }
        this.expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }

    public boolean isSessionValid() {
        return !accessToken.isEmpty() && !openId.isEmpty() && System.currentTimeMillis() < expiresAt;
    }

    /**
     * Signs in as a user who accepted the request would: the open id is derived from the app id and the device,
     * the tokens are fresh for this request. The answer goes to the listener on the main thread.
     */
    public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        if (listener == null) {
            return -1;
        }
        if (!permissionGranted) {
            listener.onError(new UiError(-1, "privacy permission not granted", "call setIsPermissionGranted(true) first"));
            return -1;
        }
        final JSONObject response = new JSONObject();
        try {
            String device = deviceModel + "|" + android.provider.Settings.Secure.getString(
                    context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            String openid = hex(digest("openid|" + appId + "|" + device)).substring(0, 32).toUpperCase();
            byte[] nonce = new byte[16];
            new SecureRandom().nextBytes(nonce);
            String now = String.valueOf(System.currentTimeMillis());
            String token = hex(digest(openid + "|" + scope + "|" + now + "|" + hex(nonce))).substring(0, 32).toUpperCase();
            String payToken = hex(digest("pay|" + token)).substring(0, 32).toUpperCase();
            response.put("ret", 0);
            response.put("openid", openid);
            response.put("access_token", token);
            response.put("pay_token", payToken);
            response.put("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
            response.put("expires_time", System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000L);
            response.put("pf", "desktop_m_qq-10000144-android-2002-");
            response.put("pfkey", hex(digest("pfkey|" + openid + "|" + appId)));
            response.put("msg", "");
            response.put("login_cost", 0);
            response.put("query_authority_cost", 0);
            response.put("authority_cost", 0);
            response.put("scope", scope == null ? "" : scope);
            response.put("qrcode", qrcode);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "json error", e.toString()));
            return -1;
        }
        initSessionCache(response);
        saveSession(response);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
        return 0;
    }

    public void logout(Context context) {
        openId = "";
        accessToken = "";
        expiresAt = 0L;
        prefs().edit().remove(appId).apply();
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
