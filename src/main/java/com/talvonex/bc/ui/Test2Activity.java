/*
 * Shows a layout and reports the direction of a finished swipe with a toast: the press point is
 * saved on ACTION_DOWN, the release point on ACTION_UP, and the two are compared against a
 * 50-pixel threshold.
 */
package com.talvonex.bc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.talvonex.bc.R;
import com.talvonex.bc.network.MQuery;

public class Test2Activity extends Activity {

	MQuery mq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		mq = new MQuery(this);
	}
	
	/**
	 * 屏幕滑动方向探测
	 */
	float x1 = 0f;
	/**
	 * Start and end coordinates of the current gesture, in view pixels; the start values stay
	 * until the next press.
	 */
	float x2 = 0f;
	float y1 = 0f;
	float y2 = 0f;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
	        x1 = event.getX();
	        y1 = event.getY();
	    }
	    // Vertical tests come first, so a release at (300,200) after a press at (100,400) moves
	    // 200 up and 200 right and is reported as up; moves of 50 pixels or less on both axes show
	    // nothing.
	    if(event.getAction() == MotionEvent.ACTION_UP) {
	        x2 = event.getX();
	        y2 = event.getY();
	        //向上滑
	        if(y1-y2>50) {
	            Toast.makeText(this, "向上滑", Toast.LENGTH_SHORT).show();
	        } 
	        //向下滑
	        else if(y2-y1>50) {
	            Toast.makeText(this, "向下滑", Toast.LENGTH_SHORT).show();
	        } 
	        //向左滑
	        else if(x1-x2>50) {
	            Toast.makeText(this, "向左滑", Toast.LENGTH_SHORT).show();
	        } 
	        //向右滑
	        else if(x2-x1>50) {
	            Toast.makeText(this, "向右滑", Toast.LENGTH_SHORT).show();
	        }
	    }
	    return super.onTouchEvent(event);
	}
}
