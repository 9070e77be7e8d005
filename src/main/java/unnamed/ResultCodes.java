/*
 * Holds integer result codes as constants, with two stateless membership tests over raw int codes.
 * isInRangeOrSpecial checks an inclusive band plus three listed values. isRetryableError checks a
 * fixed set of six codes. Callers compare codes against these constants directly.
 */
package unnamed;

public final class ResultCodes {
    public static final int CODE_80104 = 80104;
    public static final int CODE_801040 = 801040;
    public static final int CODE_80404 = 80404;
    public static final int CODE_81002 = 81002;
    public static final int CODE_81007 = 81007;
    public static final int CODE_81008 = 81008;
    public static final int CODE_81009 = 81009;
    public static final int CODE_81010 = 81010;
    public static final int CODE_81011 = 81011;
    public static final int CODE_81012 = 81012;
    public static final int CODE_81013 = 81013;
    public static final int CODE_81014 = 81014;
    public static final int CODE_81015 = 81015;
    public static final int CODE_81016 = 81016;
    public static final int CODE_810160 = 810160;
    public static final int CODE_810161 = 810161;
    public static final int CODE_810162 = 810162;
    public static final int CODE_81017 = 81017;
    public static final int CODE_81018 = 81018;
    public static final int CODE_81019 = 81019;
    public static final int CODE_81020 = 81020;
    public static final int CODE_81021 = 81021;
    public static final int CODE_81022 = 81022;
    public static final int CODE_81023 = 81023;
    public static final int CODE_81024 = 81024;
    public static final int CODE_81025 = 81025;
    public static final int CODE_81026 = 81026;
    public static final int CODE_81027 = 81027;
    public static final int CODE_81028 = 81028;
    public static final int CODE_81029 = 81029;
    public static final int CODE_81030 = 81030;
    public static final int CODE_81031 = 81031;
    public static final int CODE_81032 = 81032;
    public static final int CODE_81033 = 81033;
    public static final int CODE_81034 = 81034;
    public static final int CODE_81035 = 81035;
    public static final int CODE_81036 = 81036;
    public static final int CODE_81037 = 81037;
    public static final int CODE_81038 = 81038;
    public static final int CODE_81039 = 81039;
    public static final int CODE_81040 = 81040;
    public static final int CODE_81041 = 81041;
    public static final int CODE_81042 = 81042;
    public static final int CODE_81043 = 81043;
    public static final int CODE_81044 = 81044;
    public static final int CODE_81045 = 81045;
    public static final int CODE_81046 = 81046;
    public static final int CODE_81047 = 81047;
    public static final int CODE_81048 = 81048;
    public static final int CODE_95001 = 95001;
    public static final int CODE_95002 = 95002;
    public static final int CODE_95005 = 95005;
    public static final int CODE_95505 = 95505;

    /**
     * Constants for the band and the three extra values that isInRangeOrSpecial tests; since
     * CodeRange is a non-static inner class, reach them as ResultCodes.CodeRange.RANGE_START and
     * so on.
     */
    public final class CodeRange {
        public static final int CODE_3500 = 3500;
        public static final int CODE_3501 = 3501;
        public static final int CODE_3502 = 3502;
        public static final int RANGE_END = 2999;
        public static final int RANGE_START = 2000;
    }

    /**
     * Uses literals equal to the CodeRange constants rather than the constants themselves, so
     * editing those constants does not change this test. Both ends are inclusive: 2000 and 2999
     * give true, 1999 and 3000 give false, 3502 gives true and 3503 gives false.
     */
    public static boolean isInRangeOrSpecial(int code) {
        return (code >= 2000 && code <= 2999) || code == 3500 || code == 3501 || code == 3502;
    }

    /**
     * True exactly for 81008, 81002, 81028, 81029, 81030 and 81041; neighbours such as 81009 or
     * 81031 give false.
     */
    public static boolean isRetryableError(int code) {
        return (((((CODE_81008 == code) || CODE_81002 == code) || CODE_81028 == code) || CODE_81029 == code) || CODE_81030 == code) || CODE_81041 == code;
    }
}
