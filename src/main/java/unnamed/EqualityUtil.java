package unnamed;

public class EqualityUtil {

    /**
     * @param a Pass in null or an object that has an equals() method
     * @param b Pass in null or an object that has an equals() method
     * @return <code>true</code> iff a and b are "equal",
     * being null or equal as defined by the object's equals() method.
     */
    public static boolean equal(Object a, Object b) {
        // The reference check comes first, so two nulls are equal. A null a with a non-null b
        // gives false.
        return a == b || (a != null && a.equals(b));
    }

}
