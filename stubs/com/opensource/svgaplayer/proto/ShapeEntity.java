// Stand-in for SVGAPlayer's shape description (com.opensource.svgaplayer.proto.ShapeEntity).
package com.opensource.svgaplayer.proto;

public final class ShapeEntity {
    public final ShapeType type;

    public ShapeEntity(ShapeType type) {
        this.type = type;
    }

    public enum ShapeType {
        SHAPE, RECT, ELLIPSE, KEEP
    }

    public static final class ShapeStyle {
        public enum LineCap {
            LineCap_BUTT, LineCap_ROUND, LineCap_SQUARE
        }

        public enum LineJoin {
            LineJoin_MITER, LineJoin_ROUND, LineJoin_BEVEL
        }
    }
}
