/*
 * Holds a size and x/y scale factors. Width and height are stored crosswise, so the value given to
 * setWidth comes back from getHeight, and setHeight's value comes back from getWidth.
 */
package unnamed;

public class SizeInfo {
    private int width;//width 是实际需要设置的高度
    private int height;//height 是实际需要设置的宽度
    private float scaleX;
    private float scaleY;

    public int getHeight() {
        return width;
    }

    public int getWidth() {
        return height;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
