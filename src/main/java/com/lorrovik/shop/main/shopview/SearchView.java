/*
 * Search bar that inflates a back button, input and search button into itself and sends them all
 * to one ICallBack. The back button calls onBack, while the search button and the keyboard's
 * search or Enter key call onSearchAciton with the trimmed text. Until setOnClickSearch is called,
 * taps and key presses do nothing.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrovik.shop.R;

/**
 * 搜索栏：返回、输入框、搜索按钮；键盘上的搜索键同样触发搜索
 */
public class SearchView extends FrameLayout {
    private EditText mSearchEdit;
    private ICallBack mCallBack;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
        mSearchEdit = (EditText) findViewById(R.id.search_view_edit);
        findViewById(R.id.search_view_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onBack();
                }
            }
        });
        findViewById(R.id.search_view_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Takes the IME search action or a hardware Enter press. Only ACTION_DOWN counts,
                // so a single press, which also sends an up event, starts one search and not two.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    // Returning true consumes the action; anything else returns false and is left
                    // to the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        if (mCallBack != null) {
            // The text is trimmed, so "  red car " arrives as "red car" and input of only spaces
            // arrives as an empty string.
            mCallBack.onSearchAciton(getSearchText());
        }
    }

    public void setOnClickSearch(ICallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * @param moveCursorToEnd 为 true 时光标移到文字末尾
     */
    public void setSearchText(String text, boolean moveCursorToEnd) {
        mSearchEdit.setText(text);
        // A null text skips moving the cursor, which would otherwise throw on length().
        if (moveCursorToEnd && text != null) {
            mSearchEdit.setSelection(text.length());
        }
    }

    public String getSearchText() {
        return mSearchEdit.getText().toString().trim();
    }
}
