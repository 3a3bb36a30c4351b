/*
 * Shows one image full screen, loaded through ImageLoader using the "logo" extra as its key. A
 * cached drawable is shown at once; otherwise the load callback sets the image when it arrives.
 * The delete button is hidden when the OnlyPreview extra is true.
 */
package com.calvivio.lndangzheng.beian.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.BaseActivity;

/**
 * @Description : 图片预览
 */

public class PreviewImageActivity extends BaseActivity {
	private ImageView imageView;
	private String logo;
	private boolean flag;
	private ImageButton btn_delete;
	private int position;
	private boolean OnlyPreview = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_image);
		logo = getIntent().getStringExtra("logo");
		// Defaults: flag is true and position is 0 when the extras are absent.
		flag = getIntent().getBooleanExtra("flag", true);
		position = getIntent().getIntExtra("position", 0);
		imageView = (ImageView) findViewById(R.id.iv_preview_image);
		OnlyPreview = getIntent().getBooleanExtra("OnlyPreview", false);
		// Returns the cached drawable right away when there is one, or null, in which case
		// dataLoaded later receives the result.
		Drawable cacheDrawable = ImageLoader.getInstance().loadData(logo,
				new AsyncLoader.LoadDataCallback<Drawable>() {

					@Override
					public void dataLoaded(String key, Drawable imageDrawable) {
						// A failed load passes null, which leaves the current image in place.
						if (imageDrawable != null)
							imageView.setImageDrawable(imageDrawable);
					}
				}, 500);
		if (cacheDrawable != null)
			imageView.setImageDrawable(cacheDrawable);
		btn_delete = (ImageButton) findViewById(R.id.btn_preview_image_delete);
		
		// Defaults to false, so the delete button is shown unless the caller asks for preview
		// only.
		if (OnlyPreview) {
			btn_delete.setVisibility(View.GONE);
		}
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
