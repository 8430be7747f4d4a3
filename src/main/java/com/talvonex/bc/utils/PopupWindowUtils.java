/*
 * A full-width, wrap-content, focusable PopupWindow that dims its host Activity while it exists.
 * Each constructor sets the content view, then lowers the Activity window's alpha and toggles
 * FLAG_DIM_BEHIND. A dismiss listener restores alpha 1 and clears the flag. The dimming is applied
 * at construction, not when the popup is shown, so the caller must show and later dismiss it to
 * undo the effect. The three constructors differ only in the dimming: a fixed 0.7, an optional
 * 0.7, or a caller-given alpha.
 */
package com.talvonex.bc.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowUtils extends PopupWindow {

    private Activity activity;
    private View view;

    public PopupWindowUtils(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 设置Activity背景颜色变化
        float bgAlpha = 0.7f;
        // The window's own LayoutParams object is edited and then written back with setAttributes.
        // Without that call the alpha change would not take effect.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
        // Returning false passes every touch on to the popup's normal handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Undoes the dimming no matter how the popup closes, whether by an outside tap, back, or
        // an explicit dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        // 设置背景，失去点击消失
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * With dark false the Activity stays at full brightness. The dismiss listener still resets
     * alpha to 1 and clears the flag, which leaves the window unchanged.
     */
    public PopupWindowUtils(Activity activity, View view,boolean dark) {
        this.activity = activity;
        this.view = view;
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 设置Activity背景颜色变化
        if (dark){
            float bgAlpha = 0.7f;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            if (bgAlpha == 1) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            activity.getWindow().setAttributes(lp);
        }
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        // 设置背景，失去点击消失
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * The alpha is applied as given, so 0.5 shows the Activity at half opacity. Exactly 1 clears
     * FLAG_DIM_BEHIND instead of adding it.
     */
    public PopupWindowUtils(Activity activity, View view,float alpha) {
        this.activity = activity;
        this.view = view;
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 设置Activity背景颜色变化
        float bgAlpha = alpha;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        // 设置背景，失去点击消失
        setBackgroundDrawable(new BitmapDrawable());
    }
}
