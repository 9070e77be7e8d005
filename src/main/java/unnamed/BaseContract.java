package unnamed;

/** The parts of a screen-and-logic pair. */
public interface BaseContract {
    /** The part that shows things. */
    interface View {
    }
}
