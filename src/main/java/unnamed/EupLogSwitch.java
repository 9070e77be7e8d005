/*
 * enable and disable call the static a.l with true and false respectively.
 */
package unnamed;

public class EupLogSwitch {
    public static void enable() {
        com.tencent.feedback.eup.a.l(true);
    }

    public static void disable() {
        com.tencent.feedback.eup.a.l(false);
    }
}
