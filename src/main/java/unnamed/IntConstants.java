/*
 * Defines three int constants, 1, 2 and 3, which implementing classes can use unqualified.
 */
package unnamed;

public interface IntConstants
{
    public static final int VALUE_A = 1;
    public static final int VALUE_B = 2;
    public static final int VALUE_C = 3;
}
