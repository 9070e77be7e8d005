/*
 * Holds integer resource IDs for short date and time unit strings, from year down to second;
 * neither the class nor its nested holder can be instantiated.
 */
package unnamed;

public final class ResourceIds3 {
    private ResourceIds3() {
    }

    public static final class StringIds {
        public static final int date_day_short = 2131820860;

        public static final int date_hour_short = 2131820861;

        public static final int date_minute_short = 2131820862;

        public static final int date_month_short = 2131820863;

        public static final int date_second_short = 2131820864;

        public static final int date_year_short = 2131820865;

        private StringIds() {
        }
    }
}
