package unnamed;

public class ViewportCheck implements IntQuadFunction {

    @Override
    public Boolean check(int width, int height, int viewWidth, int viewHeight) {
        // Exceeded when either side is larger than the view side scaled by the ratio
        float ratio = BitmapSizeThreshold.getRatio();
        // Strictly greater: with ratio 2 and a 100x100 view, 250x50 is flagged and 200x200 is not.
        return width > viewWidth * ratio || height > viewHeight * ratio;
    }
}
