// Stand-in for the backend's storage: the catalogue read from data.json and the accounts, message states and claims kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Thread-safe: every method that touches the in-memory state is synchronized. */
public final class BackendState {

    /** The error code of a missing or stale login (ErrorCodes2.ERR_AUTH range, 1010xx). */
    public static final int ERR_NOT_LOGGED_IN = 101001;
    public static final int ERR_BAD_TICKET = 101002;

    private final JsonObject data;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Set<Long>> readMessages = new HashMap<>();
    private final Map<String, Set<Long>> deletedMessages = new HashMap<>();
    private final Map<String, Set<String>> claimedActivities = new HashMap<>();
    private final Map<String, Long> notifyReported = new HashMap<>();
    private final Map<String, String> qrLogins = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** One local account made from a sign-in. */
    public static final class Account {
        public final String openid;
        public final String platform;
        public final long created;
        String accessToken;
        String refreshToken;
        String nickname;
        /** Nothing here grants VIP; only test code may set this. */
        public volatile long vipUntilMs;
        /** The server ended this account's session: its next score answer says so (logOff 1), once. */
        public volatile boolean sessionExpired;

        Account(String openid, String platform, String nickname) {
            this.openid = openid;
            this.platform = platform;
            this.nickname = nickname;
            this.created = System.currentTimeMillis();
        }

        public String getAccessToken() {
            return accessToken;
        }
    }

    private BackendState(JsonObject data) {
        this.data = data;
    }

    /**
     * Reads dataFile, else the system property "backend.data", else stubs/backend/data.json below
     * the working directory, else data.json next to this class on the class path.
     */
    public static BackendState load(File dataFile) throws IOException {
        File file = dataFile;
        if (file == null && System.getProperty("backend.data") != null) {
            file = new File(System.getProperty("backend.data"));
        }
        if (file == null) {
            File candidate = new File("stubs/backend/data.json");
            if (candidate.isFile()) {
                file = candidate;
            }
        }
        if (file != null) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                return new BackendState(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        InputStream in = BackendState.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IOException("backend data.json not found (set -Dbackend.data=PATH)");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new BackendState(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    // ---- catalogue ----

    public JsonObject data() {
        return data;
    }

    public JsonArray array(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public JsonObject object(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public List<JsonObject> games() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array("games")) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Integer.compare(Json.i(b, "weight", 0), Json.i(a, "weight", 0)));
        return list;
    }

    public JsonObject game(long appId) {
        for (JsonObject g : games()) {
            if (Json.l(g, "appId", -1) == appId) {
                return g;
            }
        }
        return null;
    }

    public int pageSize() {
        return Math.max(1, Json.i(data, "pageSize", 20));
    }

    // ---- accounts ----

    /**
     * The account for a sign-in: the same ticket subject always gives the same id
     * (platform prefix + the first 16 hex digits of SHA-256 of the subject).
     */
    public synchronized Account signIn(String platform, String subject) {
        String openid = platform + sha256Hex(platform + ":" + subject).substring(0, 16);
        Account account = accounts.get(openid);
        if (account == null) {
            String prefix = Json.s(object("profile"), "nicknamePrefix", "Player");
            account = new Account(openid, platform, prefix + openid.substring(openid.length() - 4));
            accounts.put(openid, account);
            // data.json "expiredAccounts": openids whose session here is answered as ended, once
            account.sessionExpired = array("expiredAccounts").contains(new JsonPrimitive(openid));
        }
        if (account.refreshToken != null) {
            refreshTokens.remove(account.refreshToken);
        }
        account.accessToken = newToken();
        account.refreshToken = newToken();
        refreshTokens.put(account.refreshToken, openid);
        return account;
    }

    /** A new access token for the owner of refreshToken, or null when the refresh token is unknown. */
    public synchronized Account refresh(String refreshToken) {
        String openid = refreshTokens.get(refreshToken);
        if (openid == null) {
            return null;
        }
        Account account = accounts.get(openid);
        account.accessToken = newToken();
        return account;
    }

    /** The account whose openid and access token the request carries, or null. */
    public synchronized Account authenticate(JsonObject request) {
        String openid = Json.s(request, "openid", "");
        String token = Json.s(request, "accessToken", "");
        Account account = accounts.get(openid);
        if (account == null || token.isEmpty() || !token.equals(account.accessToken)) {
            return null;
        }
        return account;
    }

    public synchronized Account account(String openid) {
        return accounts.get(openid);
    }

    public synchronized boolean isVip(Account account) {
        return account != null && account.vipUntilMs > System.currentTimeMillis();
    }

    public synchronized long vipUntilMs(Account account) {
        return account == null ? 0 : account.vipUntilMs;
    }

    // ---- messages ----

    public synchronized boolean isRead(String owner, long id) {
        return readMessages.getOrDefault(owner, Set.of()).contains(id);
    }

    public synchronized boolean isDeleted(String owner, long id) {
        return deletedMessages.getOrDefault(owner, Set.of()).contains(id);
    }

    public synchronized void markRead(String owner, long id) {
        readMessages.computeIfAbsent(owner, k -> new HashSet<>()).add(id);
    }

    public synchronized void delete(String owner, long id) {
        deletedMessages.computeIfAbsent(owner, k -> new HashSet<>()).add(id);
    }

    // ---- VIP guide activity and notices ----

    public synchronized boolean hasClaimed(String owner, String activityId) {
        return claimedActivities.getOrDefault(owner, Set.of()).contains(activityId);
    }

    public synchronized void claim(String owner, String activityId) {
        claimedActivities.computeIfAbsent(owner, k -> new HashSet<>()).add(activityId);
    }

    public synchronized long notifyReportedAt(String owner) {
        return notifyReported.getOrDefault(owner, 0L);
    }

    public synchronized void reportNotify(String owner) {
        notifyReported.put(owner, System.currentTimeMillis());
    }

    // ---- PC QR login ----

    /** openid null: the session was cancelled. */
    public synchronized void qrLogin(String uuid, String openid) {
        if (openid == null) {
            qrLogins.remove(uuid);
            return;
        }
        qrLogins.put(uuid, openid);
    }

    public synchronized String qrLoginOwner(String uuid) {
        return qrLogins.get(uuid);
    }

    // ---- helpers ----

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
