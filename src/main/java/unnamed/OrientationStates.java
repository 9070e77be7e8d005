/*
 * Five int option constants valued 1 to 5, inherited by implementing classes.
 */
package unnamed;

public interface OrientationStates {

    int OPTION_ONE = 1;

    int OPTION_TWO = 2;

    int OPTION_THREE = 3;

    int OPTION_FOUR = 4;

    int OPTION_FIVE = 5;
}
