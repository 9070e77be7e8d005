/*
 * Builds one square bitmap that tiles up to nine images. render first sets rowCount and
 * itemsPerRow from the item count and derives the cell size. It then loads each item through Glide
 * at that size, blocking, and draws every cell at positions fixed for that count. A failed load
 * falls back to the default icon resource. Loaded bitmaps are kept in the bitmaps map by index,
 * which loadAllBitmaps fills and drawItems reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class ImageGridRenderer {

    private List<Object> items = new ArrayList<>();
    private int defaultIconRes = AppRes.Drawables.default_head_icon;
    private Map<Integer, Bitmap> bitmaps = new HashMap<>();

    /**
     * setSize must be called before render: with the default of 0, Bitmap.createBitmap rejects the
     * size.
     */
    private int size;              // 输出图像尺寸
    /**
     * Set only by computeLayout. For 5 to 9 items it is the ceiling of count / 3.
     */
    private int itemsPerRow;
    /**
     * Set by computeLayout. It is the divisor for the cell size in render and the column modulus
     * in drawItems.
     */
    private int rowCount;
    private int backgroundColor = 0;        // 透明背景
    private boolean centerCrop = true;    // 是否中心裁剪（center-crop）
    private int spacing = 6;        // 格子与格子、格子与边缘的间隔
    private Context context;

    public ImageGridRenderer(Context context) {
        this.context = context;
    }

    /**
     * Uses the capped count. 0 to 2 items give 1 per row and count rows. 3 or 4 give 2 and 2. 5 to
     * 9 give ceil(n/3) and 3, so 7 items give 3 per row and 3 rows.
     */
    private void computeLayout() {
        int itemCount = getItemCount();
        if (itemCount < 3) {
            this.itemsPerRow = 1;
            this.rowCount = itemCount;
        } else if (itemCount <= 4) {
            this.itemsPerRow = 2;
            this.rowCount = 2;
        } else {
            this.itemsPerRow = itemCount / 3 + (itemCount % 3 == 0 ? 0 : 1);
            this.rowCount = 3;
        }
    }

    /**
     * Scales the whole bitmap into the rectangle (x,y)-(x2,y2). A missing bitmap is replaced by
     * decoding the default icon on every call. If that decode also gives null, the cell is left as
     * background.
     */
    private void drawCell(Canvas canvas, int x, int y, int x2, int y2, Bitmap bitmap) {

        if (bitmap == null) {
            // 默认图标
            bitmap = BitmapFactory.decodeResource(context.getResources(), getDefaultIconRes());
        }
        if (bitmap != null) {
            Rect srcRect = new Rect(x, y, x2, y2);
            canvas.drawBitmap(bitmap, null, srcRect, null);
        }
    }

    /**
     * Most counts use hand-placed coordinates. The generic x/y is used only for 2 items (x only),
     * 3 (y of the first cell), 4 and 9. positionA/C is the first pixel past the centre gap and
     * positionB/D the last one before it, while padding centres one cell. Example: size 300,
     * spacing 6 and 5 items give gridSize 92 and positionD 147, so cell 0 spans 55–147 and cell 1
     * starts at 153.
     */
    private void drawItems(Canvas canvas, int gridSize) {

        // 背景颜色
        canvas.drawColor(backgroundColor);

        final int itemCount = getItemCount();

        // position
        int size = this.size;
        int spacing = this.spacing;
        int positionA = (size + spacing) / 2;
        int positionB = (size - spacing) / 2;
        int positionC = (size + spacing) / 2;
        int positionD = (size - spacing) / 2;
        int padding = (size - gridSize) / 2;

        // local
        int x, x2, y, y2, i, col, row;
        Bitmap bitmap;

        for (int index = 0; index < itemCount; index++) {

            i = index;

            // (row col)
            col = i % rowCount;
            // With the values from computeLayout this gives a row-major grid for 4 and 9 items.
            // For 9 items, index 5 is row 1, col 2.
            row = i / itemsPerRow;

            // 起点坐标
            x = (int) ((gridSize * (rowCount == 1 ? col + 0.5 : col)) + spacing * (col + 1));
            // A cell starts at gridSize times its column plus one spacing before each cell. With
            // gridSize 92 and spacing 6, col 2 gives x = 184 + 18 = 202, ending at 294.
            y = (int) ((gridSize * (rowCount == 1 ? row + 0.5 : row)) + spacing * (row + 1));

            // 对角坐标
            x2 = (x + gridSize);
            y2 = (y + gridSize);

            // bitmap
            bitmap = bitmaps.get(index);

            // One item fills a square from the origin, and gridSize equals size in that case.
            if (itemCount == 1) {
                drawCell(canvas, 0, 0, gridSize, gridSize, bitmap);
                continue;
            }

            if (itemCount == 2) {
                // Two cells sit side by side, vertically centred by padding. Size 300 gives
                // gridSize 141, x at 6 and 153, and y from 79.
                drawCell(canvas, x, padding, x2, padding + gridSize, bitmap);
                continue;
            }

            // One cell is centred on top at y = spacing, and two sit below it starting at
            // positionA.
            if (itemCount == 3) {
                if (i == 0) {
                    drawCell(canvas, padding, y, padding + gridSize, y2, bitmap);
                    continue;
                }
                drawCell(canvas, spacing * i + (i - 1) * gridSize, positionA, spacing * i + gridSize * i, positionA + gridSize, bitmap);
                continue;
            }

            if (itemCount == 4) {
                drawCell(canvas, x, y, x2, y2, bitmap);
                continue;
            }

            // Two cells sit on either side of the vertical centre line above the centre, with
            // three in a row below it.
            if (itemCount == 5) {
                if (i == 0) {
                    drawCell(canvas, positionD - gridSize, positionD - gridSize, positionD, positionD, bitmap);
                    continue;
                }
                if (i == 1) {
                    drawCell(canvas, positionC, positionD - gridSize, positionC + gridSize, positionD, bitmap);
                    continue;
                }
                drawCell(canvas, spacing * (i - 1) + (i - 2) * gridSize, positionA, spacing * (i - 1) + gridSize * (i - 1), positionA + gridSize, bitmap);
                continue;
            }

            // Two rows of three meet at the centre gap: the top row ends at positionB and the
            // bottom row starts at positionA.
            if (itemCount == 6) {
                if (i < 3) {
                    drawCell(canvas, spacing * (i + 1) + (i) * gridSize, positionB - gridSize, spacing * (i + 1) + gridSize * (i + 1), positionB, bitmap);
                    continue;
                }
                drawCell(canvas, spacing * (i - 2) + (i - 3) * gridSize, positionA, spacing * (i - 2) + gridSize * (i - 2), positionA + gridSize, bitmap);
                continue;
            }

            // Rows of 1, 3 and 3. The top row is at spacing, the middle row is centred by padding,
            // and the bottom row starts half a cell below positionA.
            if (itemCount == 7) {
                if (i == 0) {
                    drawCell(canvas, padding, spacing, padding + gridSize, spacing + gridSize, bitmap);
                    continue;
                }
                if (i > 0 && i < 4) {
                    drawCell(canvas, spacing * i + (i - 1) * gridSize, padding, spacing * i + gridSize * i, padding + gridSize, bitmap);
                    continue;
                }
                drawCell(canvas, spacing * (i - 3) + (i - 4) * gridSize, positionA + gridSize / 2, spacing * (i - 3) + gridSize * (i - 3), positionA + gridSize + gridSize / 2, bitmap);
                continue;
            }

            // Rows of 2, 3 and 3, with the top pair split around the centre line as in the
            // five-item case.
            if (itemCount == 8) {
                if (i == 0) {
                    drawCell(canvas, positionD - gridSize, spacing, positionD, spacing + gridSize, bitmap);
                    continue;
                }
                if (i == 1) {
                    drawCell(canvas, positionC, spacing, positionC + gridSize, spacing + gridSize, bitmap);
                    continue;
                }
                if (i > 1 && i < 5) {
                    drawCell(canvas, spacing * (i - 1) + (i - 2) * gridSize, padding, spacing * (i - 1) + gridSize * (i - 1), padding + gridSize, bitmap);
                    continue;
                }
                drawCell(canvas, spacing * (i - 4) + (i - 5) * gridSize, positionA + gridSize / 2, spacing * (i - 4) + gridSize * (i - 4), positionA + gridSize + gridSize / 2, bitmap);
                continue;
            }

            if (itemCount == 9) {
                drawCell(canvas, x, y, x2, y2, bitmap);
            }
        }
    }

    /**
     * Caps the count at nine, so items past the ninth are never loaded or drawn.
     */
    private int getItemCount() {
        int itemCount = items.size();
        if (itemCount > 9) {
            itemCount = 9;
        }
        return itemCount;
    }

    /**
     * Blocks the calling thread until Glide delivers a bitmap of size by size, with center-crop
     * applied when centerCrop is set. A failed load surfaces as ExecutionException.
     */
    private Bitmap loadBitmap(Object url, int size) throws ExecutionException, InterruptedException {
        RequestOptions requestOptions = new RequestOptions().error(getDefaultIconRes());
        if (centerCrop) {
            requestOptions = requestOptions.centerCrop();
        }
        return Glide.with(context).asBitmap().load(url).apply(requestOptions).submit(size, size).get();
    }

    /**
     * The default icon is decoded once and stored for any index whose load fails or is
     * interrupted, so that index still gets an entry.
     */
    private void loadAllBitmaps(int gridSize) {

        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), getDefaultIconRes());

        for (int i = 0, n = getItemCount(); i < n; i++) {
            try {
                Bitmap bitmap = loadBitmap(items.get(i), gridSize);
                putBitmap(bitmap, i);
            } catch (InterruptedException e) {
                e.printStackTrace();
                putBitmap(defaultBitmap, i);
            } catch (ExecutionException e) {
                e.printStackTrace();
                putBitmap(defaultBitmap, i);
            }
        }
    }

    private void putBitmap(Bitmap bitmap, int index) {
        if (bitmaps == null) {
            bitmaps = new HashMap<>();
        }
        synchronized (bitmaps) {
            bitmaps.put(index, bitmap);
        }
    }

    /**
     * computeLayout must run first because gridSize needs rowCount, and loading must finish before
     * drawItems reads bitmaps. For more than one item, gridSize is (size − spacing × (rowCount +
     * 1)) / rowCount. For example, size 300, spacing 6 and 9 items give (300 − 24) / 3 = 92.
     */
    public Bitmap render() {

        computeLayout();

        int gridSize = size;

        if (getItemCount() > 1) {
            int itemSize = rowCount == 1 ? 2 : rowCount;
            gridSize = (size - spacing * (rowCount + 1)) / itemSize;
        }

        loadAllBitmaps(gridSize);

        // ARGB_8888 keeps the alpha channel, so the default backgroundColor of 0 stays
        // transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        drawItems(canvas, gridSize);

        canvas.save();
        canvas.restore();

        return output;
    }

    /**
     * render blocks on image loads, so render and the file save are handed to runInBackground. The
     * bitmap and saved path reach the callback through runOnUiThread.
     */
    public void renderAsync(final ResultCallback callback) {

        BackgroundExecutor.getInstance().runInBackground(new Runnable() {

            @Override
            public void run() {
                final Bitmap gridBitmap = render();
                final String path = ImageSaver.saveBitmap(context, gridBitmap);
                BackgroundExecutor.getInstance().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        callback.onResult(gridBitmap, path);
                    }
                });
            }
        });
    }

    public int getDefaultIconRes() {
        return defaultIconRes;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDefaultIconRes(int defaultIconRes) {
        this.defaultIconRes = defaultIconRes;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Keeps the caller's list reference. Only its first nine entries are used, and each is passed
     * to Glide's load as it is.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    public interface ResultCallback {
        void onResult(Bitmap bitmap, String path);
    }
}
