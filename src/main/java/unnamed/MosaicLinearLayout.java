/*
 * Linear container that places its children in one row or one column each time onLayout runs.
 * setDirection and setAlignItems only store state, and onLayout reads that state to pick a pass.
 * Each pass first sums the children's extents along the main axis and turns the alignment tokens
 * into a starting offset. It then walks the children again, placing each after the previous one,
 * aligning it on the cross axis, and handing computeBounds' result to the child's o method.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ams.mosaic.jsengine.animation.layer.b;
import com.tencent.ams.mosaic.jsengine.component.container.Linear;

public class MosaicLinearLayout extends MosaicContainer implements Linear {
    public static final String COLUMN = "column";
    public static final String ROW = "row";
    /**
     * Tokens split from the setAlignItems string; both passes check every token in order, and a
     * later token overrides an earlier one on the same axis.
     */
    private String[] alignItems;
    private String direction;

    public MosaicLinearLayout(Context context, String id, float width, float height) {
        super(context, id, width, height);
    }

    // Stacks children vertically; a size of -1 means the child fills the parent minus its margins.
    private void layoutColumns() {
        float width = getWidth();
        float height = getHeight();
        // Summed as an int, truncating after each child: two children 30.6 tall with h() and e()
        // of 0 give 30, then 60, not 61.
        int contentHeight = 0;
        for (b layer : this.children) {
            float layerHeight = layer.getHeight();
            // Resolved the same way as in the placement loop, so the summed height matches what is
            // later placed.
            if (layerHeight == -1.0f) {
                layerHeight = height - layer.h() - layer.e();
            }
            contentHeight = (int) (contentHeight + (layer.h() + layerHeight + layer.e()));
        }
        String[] alignments = this.alignItems;
        float offset = 0.0f;
        if (alignments != null) {
            // Main-axis alignment: with height 200 and contentHeight 120, "bottom" gives offset 80
            // and "center" 40. Tokens like "end" are ignored here, and content taller than the
            // column gives a negative offset.
            for (String align : alignments) {
                switch (align) {
                    case "bottom":
                        offset = height - contentHeight;
                        break;
                    case "center":
                    case "center_vertical":
                        offset = (height - contentHeight) / 2.0f;
                        break;
                    case "top":
                        offset = 0.0f;
                        break;
                    default:
                        break;
                }
            }
        }
        for (b layer : this.children) {
            float top = offset + layer.h();
            float layerWidth = layer.getWidth();
            if (layerWidth == -1.0f) {
                layerWidth = width - layer.f() - layer.g();
            }
            float layerHeight = layer.getHeight();
            if (layerHeight == -1.0f) {
                layerHeight = height - layer.h() - layer.e();
            }
            float left = layer.f();
            String[] itemAlignments = this.alignItems;
            if (itemAlignments != null) {
                for (String align : itemAlignments) {
                    switch (align) {
                        // The "center" token that centered vertically above also applies here, so
                        // it centers on both axes; the centered left ignores f() and g().
                        case "center":
                        case "center_horizontal":
                            left = (width - layerWidth) / 2.0f;
                            break;
                        case "end":
                            left = width - layerWidth - layer.g();
                            break;
                        case "start":
                            left = layer.f();
                            break;
                        default:
                            break;
                    }
                }
            }
            // Advances past this child: top 40, height 50 and e() 10 give 100, and the next
            // child's top is 100 plus its own h().
            offset = top + layerHeight + layer.e();
            float[] bounds = computeBounds(left, top, layerWidth, layerHeight, width, height);
            // The first two computeBounds values pass as floats, while the third and fourth are
            // truncated to int.
            layer.o(bounds[0], bounds[1], (int) bounds[2], (int) bounds[3]);
        }
    }

    // Places children side by side; a size of -1 means the child fills the parent minus its margins.
    private void layoutRows() {
        float width = getWidth();
        float height = getHeight();
        // Row counterpart: widths with f() and g() around each, and -1 resolved against the parent
        // width, summed with the same per-child int truncation.
        int contentWidth = 0;
        for (b layer : this.children) {
            float layerWidth = layer.getWidth();
            if (layerWidth == -1.0f) {
                layerWidth = width - layer.f() - layer.g();
            }
            contentWidth = (int) (contentWidth + (layer.f() + layerWidth + layer.g()));
        }
        String[] alignments = this.alignItems;
        float offset = 0.0f;
        if (alignments != null) {
            // With width 300 and contentWidth 180, "end" gives offset 120 and "center" 60;
            // vertical-only tokens are ignored here.
            for (String align : alignments) {
                switch (align) {
                    case "center":
                    case "center_horizontal":
                        offset = (width - contentWidth) / 2.0f;
                        break;
                    case "end":
                        offset = width - contentWidth;
                        break;
                    case "start":
                        offset = 0.0f;
                        break;
                    default:
                        break;
                }
            }
        }
        for (b layer : this.children) {
            float layerWidth = layer.getWidth();
            if (layerWidth == -1.0f) {
                layerWidth = width - layer.f() - layer.g();
            }
            float layerHeight = layer.getHeight();
            if (layerHeight == -1.0f) {
                layerHeight = height - layer.h() - layer.e();
            }
            float left = offset + layer.f();
            float top = layer.h();
            String[] itemAlignments = this.alignItems;
            if (itemAlignments != null) {
                for (String align : itemAlignments) {
                    // "center" also applies here, so a row aligned "center" is centered both
                    // horizontally and vertically; "bottom" keeps the child's e() above the bottom
                    // edge.
                    switch (align) {
                        case "bottom":
                            top = height - layerHeight - layer.e();
                            break;
                        case "center":
                        case "center_vertical":
                            top = (height - layerHeight) / 2.0f;
                            break;
                        case "top":
                            top = layer.h();
                            break;
                        default:
                            break;
                    }
                }
            }
            offset = left + layerWidth + layer.g();
            float[] bounds = computeBounds(left, top, layerWidth, layerHeight, width, height);
            layer.o(bounds[0], bounds[1], (int) bounds[2], (int) bounds[3]);
        }
    }

    @Override
    protected void onLayout() {
        // equalsIgnoreCase on the constant tolerates null, so an unset or unknown direction falls
        // to the final row branch.
        if (ROW.equalsIgnoreCase(this.direction)) {
            layoutRows();
        } else if (COLUMN.equalsIgnoreCase(this.direction)) {
            layoutColumns();
        } else {
            layoutRows();
        }
    }

    @Override // com.tencent.ams.mosaic.jsengine.component.container.Linear
    public void setAlignItems(String alignItems) {
        // Empty or null input leaves the previous tokens in place rather than clearing them.
        if (TextUtils.isEmpty(alignItems)) {
            return;
        }
        // The character class matches a literal pipe, so "center|bottom" yields two tokens.
        this.alignItems = alignItems.split("[|]");
    }

    @Override // com.tencent.ams.mosaic.jsengine.component.container.Linear
    public void setDirection(String direction) {
        this.direction = direction;
    }
}
