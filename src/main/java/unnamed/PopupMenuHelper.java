/*
 * Builds and shows a list-style PopupWindow menu below an anchor view. The constructor loads the
 * default width, background and offsets from resources, and the setters adjust them. Each call to
 * show() creates a fresh window and adapter from the current item list. While the menu is up, the
 * activity window's alpha is set to the configured value, and it is restored to 1.0 on dismiss.
 * dismiss() and isShowing() act on the window made by the latest show().
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zallalia.android.lib.ui.menu.PopMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuHelper {
    protected Activity activity;
    private View anchorView;
    private PopupWindow popupWindow;
    /**
     * The menu owns this list; setItems replaces its contents, so later changes to the caller's
     * list do not reach the menu.
     */
    private List<PopMenuItem> items = new ArrayList<>();
    private int width = FrameLayout.LayoutParams.WRAP_CONTENT;
    private Drawable background = null;

    private PopMenuAdapter adapter;
    private ListView listView;

    private int gravity = Gravity.RIGHT;
    private int offsetX = 0;
    private int offsetY = 0;

    private float alpha = 1.0f;

    /**
     * Construct a new pop up menu.
     *
     * @param activity
     * @param anchorView   target view
     */
    public PopupMenuHelper(Activity activity, View anchorView) {
        super();
        this.activity = activity;
        this.anchorView = anchorView;

        width =
                (int)activity.getResources().getDimension(R.dimen.com_zallalia_pop_menu_width);
        background =
                this.activity.getResources().getDrawable(R.drawable.com_zallalia_base_pop_menu_bg);
        // The default offsets are -8 and 8, passed through DensityUtils.dip2px with the activity.
        offsetX = DensityUtils.dip2px(activity, -8.0f);
        offsetY = DensityUtils.dip2px(activity, 8.0f);

    }

    /**
     * Needs a prior show(); before it, popupWindow is null and this throws NullPointerException,
     * whereas isShowing returns false.
     */
    public void dismiss(){
        popupWindow.dismiss();
    }

    public boolean isShowing(){
        if(popupWindow == null){
            return false;
        }else {
            return popupWindow.isShowing();
        }
    }
    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setAlpha(float alpha){
        this.alpha = alpha;
    }

    /**
     * Set gravity for the popup menu
     * @see Gravity#START
     *
     * @param gravity
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Set menu items
     *
     * @param items
     */
    public void setItems(List<PopMenuItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOffset(int x, int y) {
        setOffsetX(x);
        setOffsetY(y);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void show(){
        // An empty item list shows nothing and leaves any earlier window untouched.
        if (items == null || items.size() == 0) {
            return;
        }

        popupWindow = new PopupWindow(activity);
        adapter = new PopMenuAdapter(activity);
        adapter.a(items);

        LayoutInflater inflater = LayoutInflater.from(anchorView.getContext());
        View contentView = inflater.inflate(com.zallalia.android.lib.ui.dialog.R.layout.com_zallalia_pop_menu_layout, null);
        popupWindow.setContentView(contentView);
        listView = (ListView) contentView.findViewById(com.zallalia.android.lib.ui.dialog.R.id.conversation_pop_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are fetched from the adapter by click position; the popup stays open
                // unless the item's listener closes it.
                PopMenuItem item = (PopMenuItem) adapter.getItem(position);
                if (item != null && item.getOnClickListener() != null) {
                    item.getOnClickListener().onClick(view);
                }
            }
        });

        // Set width
        popupWindow.setWidth(width);

        // Set height
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Set background
        popupWindow.setBackgroundDrawable(background);

        // 触摸点不是菜单、退出菜单
        popupWindow.setFocusable(true);

        // Set touchable
        popupWindow.setTouchable(true);

        // Set outside touchable
        popupWindow.setOutsideTouchable(true);

        // Window alpha is applied before showing; with the default of 1.0 nothing visibly changes.
        WindowAlphaUtils.setBackgroundAlpha(activity,alpha);


        // Anchored below anchorView using the pixel offsets and the gravity, which defaults to
        // Gravity.RIGHT.
        popupWindow.showAsDropDown(anchorView, offsetX, offsetY,gravity);

        // The listener is attached after showAsDropDown; however the popup closes, window alpha
        // returns to 1.0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtils.setBackgroundAlpha(activity,1.0f);
            }
        });
    }
}
