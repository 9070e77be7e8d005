/*
 * Builds tables that map SVGA shape enum ordinals to small case numbers, with one table each for
 * shape type, line cap and line join. Code that switches on these enums can then branch on an int.
 */
package unnamed

import com.opensource.svgaplayer.proto.ShapeEntity

// Maps each shape enum's ordinal to its switch case number.
object ShapeSwitchMap {
    /**
     * Each array is sized to the enum's full value count. Any ordinal that is not assigned below
     * keeps the value 0, which matches none of the case numbers 1 through 4.
     */
    @JvmField
    val shapeTypeSwitchMap = IntArray(ShapeEntity.ShapeType.values().size).also {
        it[ShapeEntity.ShapeType.SHAPE.ordinal] = 1
        it[ShapeEntity.ShapeType.RECT.ordinal] = 2
        it[ShapeEntity.ShapeType.ELLIPSE.ordinal] = 3
        it[ShapeEntity.ShapeType.KEEP.ordinal] = 4
    }

    @JvmField
    val lineCapSwitchMap = IntArray(ShapeEntity.ShapeStyle.LineCap.values().size).also {
        it[ShapeEntity.ShapeStyle.LineCap.LineCap_BUTT.ordinal] = 1
        it[ShapeEntity.ShapeStyle.LineCap.LineCap_ROUND.ordinal] = 2
        it[ShapeEntity.ShapeStyle.LineCap.LineCap_SQUARE.ordinal] = 3
    }

    @JvmField
    val lineJoinSwitchMap = IntArray(ShapeEntity.ShapeStyle.LineJoin.values().size).also {
        it[ShapeEntity.ShapeStyle.LineJoin.LineJoin_BEVEL.ordinal] = 1
        it[ShapeEntity.ShapeStyle.LineJoin.LineJoin_MITER.ordinal] = 2
        it[ShapeEntity.ShapeStyle.LineJoin.LineJoin_ROUND.ordinal] = 3
    }
}
