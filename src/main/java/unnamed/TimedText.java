/*
 * Immutable text span with start and end times, plus a case-insensitive comparison that tolerates
 * one trailing carriage return on the stored text.
 */
package unnamed;

public class TimedText {
    private static final String CARRIAGE_RETURN = "\r";
    public final float end;
    private final String text;
    public final float start;

    public TimedText(String text, float start, float end) {
        this.text = text;
        this.end = end;
        this.start = start;
    }

    public float getEnd() {
        return this.end;
    }

    public String getText() {
        return this.text;
    }

    public float getStart() {
        return this.start;
    }

    /**
     * Only the stored side is trimmed: "Hi\r" matches "hi", but "Hi" does not match "hi\r".
     */
    public boolean matchesIgnoringTrailingCr(String other) {
        if (this.text.equalsIgnoreCase(other)) {
            return true;
        }
        if (!this.text.endsWith(CARRIAGE_RETURN)) {
            return false;
        }
        String current = this.text;
        return current.substring(0, current.length() - 1).equalsIgnoreCase(other);
    }
}
