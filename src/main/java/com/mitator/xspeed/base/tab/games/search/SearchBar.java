/*
 * Builds a search bar from the search_bar layout and wires its field and icons. Typing toggles the
 * clear icon and the text size. The confirm icon or the keyboard's search key sends the current
 * text to one OnSearchActionListener, and the back icon reports a back click. Every constructor
 * calls initView, which finds the child views before attaching the listeners that use them. A host
 * may instead make the field unfocusable and handle taps through setViewOnClickListener.
 */
package com.mitator.xspeed.base.tab.games.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mitator.xspeed.base.tab.games.GamesResources;

public class SearchBar extends ConstraintLayout {

    private EditText searchEt;
    private View delInputIcon;
    private View searchConfirm;
    private View goBackIcon;

    /**
     * Stays null until setOnSearchActionListener is called; every callback checks it, so clicks
     * before then do nothing.
     */
    private OnSearchActionListener mOnSearchActionListener = null;

    public SearchBar(Context context) {
        super(context);
        initView(context);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, GamesResources.layout.search_bar, this);
        // initViewInfo must run before initViewAction, which dereferences the views it finds.
        initViewInfo();
        initViewAction();
    }

    private void initViewAction() {
        delInputIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watcher below, which hides this icon again
                // and sets the size to 10.
                searchEt.setText("");
                delInputIcon.setVisibility(GONE);
            }
        });

        searchConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchActionListener != null) {
                    mOnSearchActionListener.onSearchConfirm(getEditText());
                }
            }
        });

        goBackIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchActionListener != null) {
                    mOnSearchActionListener.onBackClick();
                }
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even a single space, shows the clear icon and sets 14dip;
                // empty text hides it and sets 10dip.
                if (!TextUtils.isEmpty(searchEt.getText().toString())) {
                    delInputIcon.setVisibility(View.VISIBLE);
                    searchEt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                } else {
                    delInputIcon.setVisibility(View.GONE);
                    searchEt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; other editor actions such as done pass
                // through untouched.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    if (mOnSearchActionListener != null) {
                        mOnSearchActionListener.onSearchConfirm(getEditText());
                    }
                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // of the action still runs.
                return false;
            }
        });
    }

    private void initViewInfo() {
        delInputIcon = findViewById(GamesResources.id.del_input_icon);
        searchEt = findViewById(GamesResources.id.search_et);
        searchConfirm = findViewById(GamesResources.id.search_confirm);
        goBackIcon = findViewById(GamesResources.id.go_back_icon);
    }


    /**
     * Returns the raw text without trimming, so a search of only spaces reaches the listener as
     * typed.
     */
    public String getEditText() {
        return searchEt.getText().toString();
    }

    public void setEditText(String content) {
        searchEt.setText(content);
    }

    public void setOnSearchActionListener(OnSearchActionListener onSearchBarListener) {
        this.mOnSearchActionListener = onSearchBarListener;
    }

    /**
     * Looks up the background view on each call instead of keeping it in a field.
     */
    public void setSearchBarBackground(int resId) {
        findViewById(GamesResources.id.search_toolbar_bg).setBackgroundResource(resId);
    }

    /**
     * Apart from this call, the back icon's visibility comes from the search_bar layout.
     */
    public void showGoBack() {
        goBackIcon.setVisibility(VISIBLE);
    }

    /**
     * Turns the field into a tap target: with focus disabled it no longer takes typing by touch,
     * and the given listener receives the tap.
     */
    public void setViewOnClickListener(OnClickListener onClickListener) {
        searchEt.setFocusable(false);
        searchEt.setFocusableInTouchMode(false);
        searchEt.setOnClickListener(onClickListener);
    }

    /**
     * onSearchConfirm gets the raw, untrimmed and possibly empty text from both the confirm icon
     * and the search key.
     */
    public interface OnSearchActionListener {
        void onSearchConfirm(String inputStr);

        void onBackClick();
    }
}
