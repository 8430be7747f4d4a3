// Stand-in for the SuperButton library (not served by any registry here): the app uses it as a Button.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {
    /**
     * Its shape attributes are ignored here, unlike the real SuperButton.
     */
    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
