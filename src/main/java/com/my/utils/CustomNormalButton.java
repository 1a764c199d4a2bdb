/*
 * An image button whose look and size come from unprefixed XML attributes. The attribute
 * constructor does one of two things: it builds a pressed/normal background from the normal and
 * tap drawables, or, when either drawable is missing, it fades the button to half opacity while
 * touched. It also stores a width, height and four margins. onAttachedToWindow scales these to the
 * screen width and applies them as layout params, only when both width and height are non-zero.
 */
package com.my.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class CustomNormalButton extends ImageButton implements View.OnTouchListener {
	private Context context;
	private int width = 0;
	private int height = 0;
	/**
	 * Left, top, right, bottom, in the same unscaled units as width and height.
	 */
	private int margins[] = new int[4];
	private AlphaAnimation alphaDown;
	private AlphaAnimation alphaUp;
	public CustomNormalButton(Context context) {
		super(context);
	}
	public CustomNormalButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// A resource value of 0 means the attribute is absent, so the fade is used unless both
		// drawables are given.
		if(attrs.getAttributeResourceValue(null, "normal", 0) == 0 || attrs.getAttributeResourceValue(null, "tap", 0) == 0)
		{
			alphaDown = new AlphaAnimation(1.0f, 0.5f);
			alphaUp = new AlphaAnimation(0.5f, 1.0f);
			alphaDown.setDuration(100);
			alphaUp.setDuration(100);
			// Fill-after keeps the faded alpha once the 100 ms animation ends, so the button stays
			// dimmed until release or cancel.
			alphaDown.setFillAfter(true);
			alphaUp.setFillAfter(true);
			setOnTouchListener(this);
		}
		else setButtonState(attrs.getAttributeResourceValue(null, "normal", 0), 
				attrs.getAttributeResourceValue(null, "tap", 0));
		
		if(attrs.getAttributeIntValue(null, "wid", 0) != 0)
		width = attrs.getAttributeIntValue(null, "wid", 0);
		if(attrs.getAttributeIntValue(null, "hei", 0) != 0)
		height = attrs.getAttributeIntValue(null, "hei", 0);
		if(attrs.getAttributeIntValue(null, "mn", 0) != 0)
		{
			// mn sets all four margins first and the single-side attributes then override it;
			// mn=10 with ml=20 gives 20,10,10,10.
			for(int i=0 ; i < 4 ; i++) margins[i] = attrs.getAttributeIntValue(null, "mn", 0);
		}
		if(attrs.getAttributeIntValue(null, "ml", 0) != 0)
		margins[0] = attrs.getAttributeIntValue(null, "ml", 0);
		if(attrs.getAttributeIntValue(null, "mt", 0) != 0)
		margins[1] = attrs.getAttributeIntValue(null, "mt", 0);
		if(attrs.getAttributeIntValue(null, "mr", 0) != 0)
		margins[2] = attrs.getAttributeIntValue(null, "mr", 0);
		if(attrs.getAttributeIntValue(null, "mb", 0) != 0)
		margins[3] = attrs.getAttributeIntValue(null, "mb", 0);
	}
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if(width != 0 && height != 0)
		{
			// Sizes and margins are given for a 640px wide screen and scaled to the display
			int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
			// On a 1080px wide display the ratio is 1.6875, so wid=100 becomes 168px after the int
			// cast truncates 168.75.
			float ratio = displayWidth / 640.0f;
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((int)(width * ratio), (int)(height * ratio));
			lParams.setMargins((int)(margins[0] * ratio), (int)(margins[1] * ratio),
					(int)(margins[2] * ratio), (int)(margins[3] * ratio));
			setLayoutParams(lParams);
		}
	}
	public void setButtonState(int normal, int tap) {
		Drawable normalDrawable = getResources().getDrawable(normal);
		Drawable tapDrawable = getResources().getDrawable(tap);
		StateListDrawable stateDrawable = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so pressed must come before
		// enabled or a pressed enabled button would show the normal image.
		stateDrawable.addState(new int[] {android.R.attr.state_pressed}, tapDrawable);
		stateDrawable.addState(new int[] {android.R.attr.state_focused}, normalDrawable);
		stateDrawable.addState(new int[] {android.R.attr.state_enabled}, normalDrawable);
		stateDrawable.addState(new int[] {-android.R.attr.state_enabled}, normalDrawable);
		setBackgroundDrawable(stateDrawable);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startAnimation(alphaDown);
		}  
		if (event.getAction() == MotionEvent.ACTION_UP) {
			startAnimation(alphaUp);
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			startAnimation(alphaUp);
		}

		// Returning false leaves the event unconsumed, so the button's own pressed state and click
		// handling still run.
		return false;
	}
}
