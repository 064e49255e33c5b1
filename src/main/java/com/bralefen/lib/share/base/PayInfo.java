/*
 * Holds one payment data string returned in ResultInfo.payInfo.
 */
package com.bralefen.lib.share.base;

import java.io.Serializable;

public class PayInfo implements Serializable {
	public String payData;
}
