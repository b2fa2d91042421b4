/*
 * Stand-in for the AdMob ad view, whose SDK no registry here serves. The ad service is not
 * rebuilt: this is a plain empty View that lets the main menu's layout inflate with its ad slot.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
