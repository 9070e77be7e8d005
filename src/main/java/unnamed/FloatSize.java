/*
 * Mutable width and height pair, 1x1 when built without arguments, printed as width "x" height,
 * for example 2.0x3.0.
 */
package unnamed;

public class FloatSize {
    private float width;
    private float height;

    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public FloatSize() {
        this(1f, 1f);
    }

    // region Getters & Setters
    public boolean matches(float width, float height) {
        // Uses exact float equality, so NaN never matches and 0.0 matches -0.0.
        return this.width == width && this.height == height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
    // endregion

    @Override
    public String toString() {
        return getWidth() + "x" + getHeight();
    }
}
