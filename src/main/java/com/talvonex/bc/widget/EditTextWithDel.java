/*
 * Keeps the end compound drawable in step with the text. A watcher reruns showDelete after every
 * edit, and the constructor runs it once for any initial text. A touch release inside the right
 * padding area, where the icon sits, clears the text, and the watcher then hides the icon.
 */
package com.talvonex.bc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its end while it holds text; tapping the button empties it.
 */
public class EditTextWithDel extends EditText {
    private final Drawable mDelete;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelete = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDelete();
            }
        });
        showDelete();
    }

    private void showDelete() {
        // This call replaces all four compound drawables, so a start, top or bottom drawable set
        // in XML is cleared.
        setCompoundDrawablesWithIntrinsicBounds(null, null, length() > 0 ? mDelete : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the icon's width. On a 300 px field with 60 px of total
        // right padding, a release past x = 240 clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            // Returning true consumes the release, so the normal cursor handling for that touch
            // does not run.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
