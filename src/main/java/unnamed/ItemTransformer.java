package unnamed;

public interface ItemTransformer extends Content {
    /**
     * Takes one ShapeData and returns the ShapeData to use in its place.
     */
    ShapeData transform(ShapeData data);
}
