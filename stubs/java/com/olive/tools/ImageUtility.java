// Small working stand-in for the vendor "Olive" toolkit (com.olive.tools): image target sizing.
package com.olive.tools;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageUtility {

	/** The view's own size where known, bounded by maxWidth x maxHeight; the bounds otherwise. */
	public static Rect defineTargetSizeForView(ImageView view, int maxWidth, int maxHeight) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int width = view.getWidth();
		if (width <= 0 && lp != null) {
			width = lp.width;
		}
		int height = view.getHeight();
		if (height <= 0 && lp != null) {
			height = lp.height;
		}
		if (width <= 0 || width > maxWidth) {
			width = maxWidth;
		}
		if (height <= 0 || height > maxHeight) {
			height = maxHeight;
		}
		return new Rect(0, 0, width, height);
	}
}
