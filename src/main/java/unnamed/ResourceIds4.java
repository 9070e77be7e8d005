/*
 * Integer resource ids for six short date-unit strings, from day to year, grouped in a nested
 * holder class; private constructors prevent instantiation of either class.
 */
package unnamed;

public final class ResourceIds4 {

  public static final class DateStrings {
    public static final int date_day_short = 0x7f11013c;
    public static final int date_hour_short = 0x7f11013d;
    public static final int date_minute_short = 0x7f11013e;
    public static final int date_month_short = 0x7f11013f;
    public static final int date_second_short = 0x7f110140;
    public static final int date_year_short = 0x7f110141;

    private DateStrings() {

    }
  }

  private ResourceIds4() {

  }
}
