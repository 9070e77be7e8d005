/*
 * An autocomplete text field that shows a dropdown arrow on its right edge. Releasing a touch over
 * the arrow hides the soft keyboard and opens the suggestion list, which swaps the icon to the
 * rise version. When the list closes, onDismiss restores the drop icon and records the time. A
 * release within 100 ms of that dismissal does not reopen the list, so the same tap that closed it
 * does not open it again.
 */
package com.mitator.xspeed.base.ext.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

@SuppressLint("NewApi")
public class DropEditText extends AppCompatAutoCompleteTextView implements AutoCompleteTextView.OnDismissListener {

	private Drawable mDrawable;
	private int mDropDrawableResId;
	private int mRiseDrawableResId;
	/**
	 * Starts at 0, so the 100 ms check passes on the first tap.
	 */
	private long mDismissTime = 0;

	public DropEditText(Context context) {
		this(context, null);
	}

	/**
	 * The one-argument constructor chains here, so init runs exactly once for each constructor
	 * path.
	 */
	public DropEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DropEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void closeSoftInput() {
		InputMethodManager imm = 
				(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}
	
	private void init() {
		
		mDropDrawableResId = Attribution.drawable.diagnose_drop_down_icon;
		mRiseDrawableResId = Attribution.drawable.diagnose_rise_down_icon;
		
		showDropDrawable();
		
		setOnDismissListener(this);
		
	}
	
	private void showDropDrawable() {
		
		mDrawable = getResources().getDrawable(mDropDrawableResId);

		// The bounds shift the icon 10 px to the left and use the intrinsic width for the height
		// as well, giving a square icon. The same math is repeated in showRiseDrawable.
		mDrawable.setBounds(0-10, 0, mDrawable.getIntrinsicWidth() - 10 , mDrawable.getIntrinsicWidth());
		setCompoundDrawables(null, null, mDrawable, null);
		setCompoundDrawablePadding(10);
		
	}

	
	private void showRiseDrawable() {

		mDrawable = getResources().getDrawable(mRiseDrawableResId);
		mDrawable.setBounds(0-10, 0, mDrawable.getIntrinsicWidth() - 10, mDrawable.getIntrinsicWidth());
		setCompoundDrawables(null, null, mDrawable, null);
		setCompoundDrawablePadding(10);
	}
	
	@Override
	public void onDismiss() {
		showDropDrawable();
		mDismissTime = System.currentTimeMillis();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_UP) {
			// Index 2 is the right-hand compound drawable, the one set by showDropDrawable and
			// showRiseDrawable.
			Drawable drawable = getCompoundDrawables()[2];

			if (drawable != null) {
				// The icon zone begins where the right padding area starts, excluding the view's
				// own padding. With width 400, total right padding 60 and padding 10, start is
				// 350, so only taps with x in (350, 400) count.
				int start = getWidth() - getTotalPaddingRight() + getPaddingRight();
				int end = getWidth();

				// 点击右侧图标时展开下拉列表
				if ((event.getX() > start) && (event.getX() < end)) {
					closeSoftInput();
					if(System.currentTimeMillis() - mDismissTime > 100) {
						showDropDown();
					}
					// The touch is consumed even when the 100 ms guard stops the list from
					// opening.
					return true;
				} else {
					return super.onTouchEvent(event);
				}

			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void showDropDown() {
		// Overridden so the rise icon appears whenever the list opens, including opens triggered
		// by typing.
		super.showDropDown();
		showRiseDrawable();
	}
}
