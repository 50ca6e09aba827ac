/*
 * A TstarButton variant whose shorter constructors default to the ring button theme style
 * attribute; all attribute and type handling comes from TstarButton.
 */
package com.oblemex.gw.view.button;

import android.content.Context;
import android.util.AttributeSet;

import com.oblemex.gw.R;

public class TstarRingButton extends TstarButton {

	public TstarRingButton(Context context) {
		this(context, null, R.attr.tstarNormalRingButtonStyle);
	}

	public TstarRingButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.tstarNormalRingButtonStyle);
	}

	public TstarRingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
