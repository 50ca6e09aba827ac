/*
 * A button that reads padding and text size from its XML attributes and, for button type 1,
 * applies a small text appearance and default paddings on any side left unset. All constructors
 * end in the three-argument one, with a theme style attribute as the default. initAttributes fills
 * the padding fields and the text-size flag before calling setType, which reads them, so that
 * order must hold.
 */
package com.oblemex.gw.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import app.common.util.DisplayUtils;

import com.oblemex.gw.R;

public class TstarButton extends AppCompatButton{
	
	/**
	 * Pixel paddings from XML; -1 means the attribute was not given and lets setType pick a
	 * default.
	 */
	private int leftPadding = -1;
	private int rightPadding = -1;
	private int topPadding = -1;
	private int bottomPadding = -1;
	private boolean hasTextSize = false;
	public TstarButton(Context context) {
		this(context, null, R.attr.tstarNormalButtonStyle);
	}

	public TstarButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.tstarNormalButtonStyle);
	}

	public TstarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}
	
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		// -1 and 0 are the results when an attribute is absent.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TstarButton, 0, 0);
		try {
			// a single padding attribute overrides the left, right and top paddings
			int padding = a.getDimensionPixelSize(R.styleable.TstarButton_android_padding, -1);
			if (padding != -1) {
				leftPadding = padding;
				rightPadding = padding;
				
				topPadding = padding;
				bottomPadding = padding;
			} else {
				leftPadding = a.getDimensionPixelSize(R.styleable.TstarButton_android_paddingLeft, -1);
				rightPadding = a.getDimensionPixelSize(R.styleable.TstarButton_android_paddingRight, -1);
				topPadding = a.getDimensionPixelSize(R.styleable.TstarButton_android_paddingTop, -1);
				bottomPadding = a.getDimensionPixelSize(R.styleable.TstarButton_android_paddingBottom, -1);
			}
			// getDimension returns a float in pixels, truncated here; only the -1.0F default maps
			// back to -1, so any given size sets hasTextSize.
			int textSize = (int) a.getDimension(R.styleable.TstarButton_android_textSize, -1.0F);

			if (textSize != -1) {
				hasTextSize = true;
			}
			
			// Type 0, the default, falls to the switch default in setType and leaves the button as
			// styled.
			int buttonType = a.getInteger(R.styleable.TstarButton_tstarButtonType, 0); 
			setType(buttonType);
		} finally {
			a.recycle();
		}
	}
	
	protected void setType(int type) {
		
		switch (type) {
		case 1:
			// An explicit text size is kept, since setTextAppearance would replace it.
			if (!hasTextSize) {
				setTextAppearance(getContext(), R.style.smallTextAppearance);
			}
			int smallPadding = DisplayUtils.dpToPx(getContext(), 6.0F);
			int largePadding = DisplayUtils.dpToPx(getContext(), 16.0F);
			
			// Each side keeps its XML value unless it is -1; e.g. with only a 10px paddingLeft
			// given, the result is 10px left, 16dp right and 6dp top and bottom.
			int leftP = leftPadding;
			if (leftP == -1) {
				leftP = largePadding;
			}
			
			int rightP = rightPadding;
			if (rightP == -1) {
				rightP = largePadding;
			}
			
			int topP = topPadding;
			if (topP == -1) {
				topP = smallPadding;
			}
			
			int bottomP = bottomPadding;
			if (bottomP == -1) {
				bottomP = smallPadding;
			}
			setPadding(leftP, topP, rightP, bottomP);
			break;

		default:
			break;
		}
	}
}
