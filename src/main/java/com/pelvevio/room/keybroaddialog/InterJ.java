/*
 * Eases animation progress with the polynomial -1.7x⁵+8.1x⁴-13.1x³+7.7x², which returns 0 at x=0
 * and 1 at x=1.
 */
package com.pelvevio.room.keybroaddialog;

import android.view.animation.Interpolator;

public class InterJ implements Interpolator{

	@Override
	public float getInterpolation(float x) {
		float x2=x*x;
		float x3=x*x2;
		return (float) (x2*(x3*-1.7d)+8.1f*x2*x2+x3*-13.1f+x2*7.7f);
	}

}
