/*
 * Wraps either an activity or a root view and keeps one selected view, set by id(), that the
 * chained setters then act on. Each setter checks the view's type and does nothing when the view
 * is missing or of another kind. Getters read the same selected view, so id() must be called
 * before them. request() returns a new NetAccess bound to the wrapped context.
 */
package com.talvonex.bc.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Looks up views of a screen or of a view: id() selects one, and the calls that follow act on it.
 * A missing view makes them do nothing. request() starts a request to the backend.
 */
public class MQuery {
    private final Activity mActivity;
    private final View mRoot;
    private final Context mContext;
    /**
     * The view picked by the last id() call. It is null until then, and null again after id()
     * finds nothing, which every setter treats as a no-op.
     */
    private View mView;

    public MQuery(Activity activity) {
        mActivity = activity;
        mRoot = null;
        mContext = activity;
    }

    public MQuery(View root) {
        mActivity = null;
        mRoot = root;
        mContext = root.getContext();
    }

    public MQuery id(int id) {
        // When an activity was given, its whole window is searched; otherwise only the views below
        // the root view are searched.
        mView = mActivity != null ? mActivity.findViewById(id) : mRoot.findViewById(id);
        return this;
    }

    public NetAccess request() {
        return new NetAccess(mContext);
    }

    public MQuery text(int id, CharSequence text) {
        return id(id).text(text);
    }

    public MQuery text(CharSequence text) {
        if (mView instanceof TextView) {
            ((TextView) mView).setText(text);
        }
        return this;
    }

    /**
     * Returns an empty string rather than null when no TextView is selected, so getTrimText always
     * has something to trim.
     */
    public String getText() {
        return mView instanceof TextView ? ((TextView) mView).getText().toString() : "";
    }

    public String getTrimText() {
        return getText().trim();
    }

    public MQuery clicked(View.OnClickListener listener) {
        if (mView != null) {
            mView.setOnClickListener(listener);
        }
        return this;
    }

    public MQuery visibility(int visibility) {
        if (mView != null) {
            mView.setVisibility(visibility);
        }
        return this;
    }

    public MQuery image(int resId) {
        if (mView instanceof ImageView) {
            ((ImageView) mView).setImageResource(resId);
        }
        return this;
    }

    public MQuery textColor(int color) {
        if (mView instanceof TextView) {
            ((TextView) mView).setTextColor(color);
        }
        return this;
    }

    /** The colour as the backend sends it: hex digits without '#'. */
    public MQuery textColor1(String hex) {
        // For example "ff0000" becomes "#ff0000". parseColor throws IllegalArgumentException on
        // text it cannot read, and that exception reaches the caller.
        return textColor(Color.parseColor("#" + hex));
    }

    public MQuery checked(boolean checked) {
        if (mView instanceof CompoundButton) {
            ((CompoundButton) mView).setChecked(checked);
        }
        return this;
    }

    public boolean isChecked() {
        return mView instanceof CompoundButton && ((CompoundButton) mView).isChecked();
    }

    public MQuery adapter(ListAdapter adapter) {
        if (mView instanceof AbsListView) {
            ((AbsListView) mView).setAdapter(adapter);
        }
        return this;
    }
}
