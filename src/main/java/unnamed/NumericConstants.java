/*
 * Named int constants; several share values, such as NONE and ZERO_ALT at 0, and CODE_99 with
 * CODE_99_ALT.
 */
package unnamed;

public interface NumericConstants {
    int NONE = 0;
    int SIZE_8 = 8;
    int CODE_99 = 99;
    int FIRST = 1;
    int THREE = 3;
    int FIVE = 5;
    int SEVEN = 7;
    int NINE = 9;
    int MINUS_ONE = -1;
    int ZERO_ALT = 0;
    int CODE_99_ALT = 99;
    int ONE_ALT = 1;
    int TWO = 2;
    int THREE_ALT = 3;
}
