// Stand-in for the fusion ad SDK's report event: id, value, timing and the order it concerns.
package unnamed;

public class ReportEvent {
    public boolean immediate;
    public int eventId;
    public long value;
    public final Timing timing = new Timing();
    public final OrderInfo orderInfo = new OrderInfo();

    public static class Timing {
        public long elapsed;
    }

    public static class OrderInfo {
        public String cl;
        public String traceId;
    }

    @Override
    public String toString() {
        return "event " + eventId + " value=" + value + " elapsed=" + timing.elapsed + " cl=" + orderInfo.cl
                + " traceId=" + orderInfo.traceId + (immediate ? " immediate" : "");
    }
}
