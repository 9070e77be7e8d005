/*
 * String constants naming the login kinds: first login, automatic login and timer-triggered login.
 */
package unnamed;

public class LoginTypes {
    /**
     * 首次登录
     */
    public static final String  FIRST_LOGIN = "Login_FirstLogin";

    /**
     * 自动登录
     */
    public static final String AUTO_LOGIN = "Login_AutoLogin";

    public static final String TIMER_LOGIN = "Login_TimerLogin";
}
