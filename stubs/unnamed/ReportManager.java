// Stand-in for the dynamic engine's report manager: keeps the user id its reports carry (nothing is sent).
package unnamed;

public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private volatile String userId;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
