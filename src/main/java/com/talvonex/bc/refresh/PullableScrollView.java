/*
 * ScrollView that allows pulling down only at the top when the current touch is not horizontal,
 * and pulling up once scrolled to the bottom. A GestureDetector classifies the first scroll of
 * each touch by comparing absolute x and y distances. That mode holds until ACTION_UP resets it,
 * and requestDisallowInterceptTouchEvent records a child's latest request alongside it.
 */
package com.talvonex.bc.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 解决滑动冲突：记录当前滑动是否为水平滑动
 */
public class PullableScrollView extends ScrollView implements Pullable {

	/**
	 * The last value a child passed to requestDisallowInterceptTouchEvent; cleared on ACTION_UP.
	 */
	private boolean mIsDisallowIntercept = false;
	private boolean mIsHorizontalMode = false; // 是否是水平滑动
	private GestureDetector detector;// 手势检测器
	/**
	 * True until the first onScroll of a touch fixes mIsHorizontalMode, so later moves in the same
	 * touch cannot change the mode.
	 */
	private boolean isFirst = true;

	public PullableScrollView(Context context) {
		super(context);
		initGesture();
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture();
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGesture();
	}

	@Override
	public boolean canPullDown() {
		/** 非水平模式并且ScrollView顶部在内容开始处时才能下拉 */
		return getScrollY() == 0 && !mIsHorizontalMode;
	}

	@Override
	public boolean canPullUp() {
		// The child's height minus this view's height is the largest scroll offset, e.g. a child
		// of 1500 in a view of 800 allows pulling up from scrollY 700; a child at index 0 is
		// required.
		return getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight());
	}

	private void initGesture() {
		detector = new GestureDetector(getContext(), gestureListener);
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			boolean scrollX = false;
			if (distanceX < 0) {
				distanceX = -distanceX;
			}

			if (distanceY < 0) {
				distanceY = -distanceY;
			}

			// Compares magnitudes, e.g. distanceX -30 and distanceY 10 become 30 and 10, so the
			// touch counts as horizontal; equal distances count as vertical.
			if (distanceX > distanceY) {
				scrollX = true;
				if (isFirst) {
					mIsHorizontalMode = true;
					isFirst = false;
				}
			} else {
				if (isFirst) {
					mIsHorizontalMode = false;
					isFirst = false;
				}
			}
			return scrollX;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}
	}; // 关键在于scroll方法

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag;
		/** 当手势离开时 */
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			isFirst = true;
			mIsHorizontalMode = false;
			mIsDisallowIntercept = false;
			flag = super.dispatchTouchEvent(ev);
		} else {
			/** 当前为水平滑动且子布局禁止父布局拦截touch事件 */
			if (detector.onTouchEvent(ev) && mIsDisallowIntercept && mIsHorizontalMode) {
				flag = super.dispatchTouchEvent(ev);
			} else if (mIsHorizontalMode) {
				/** 当前模式为水平模式，直接分发事件 */
				flag = super.dispatchTouchEvent(ev);
			} else {
				flag = super.dispatchTouchEvent(ev);
			}
		} // if-else-end
		return flag;
	}

	/**
	 * 子布局设置禁止拦截touch事件时，同时也记录下禁止拦截的状态
	 */
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		mIsDisallowIntercept = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

} // class end
