// Small working stand-in for the vendor widget pack (com.olive.widget.touchview): the image view of
// a gallery page. No pinch zoom; the image is shown whole, centred.
package com.olive.widget.touchview;

import android.content.Context;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
