package com.calvivio.lndangzheng.beian.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvivio.dangzheng.fjfuan.R;

import java.util.List;
import java.util.Map;

/**
 * Thumbnails of the chosen photos; each entry's "logo" is the image file path.
 */
public class FileAddAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Map<String, String>> files;
	private final int thumbSize;

	public FileAddAdapter(Context context, List<Map<String, String>> files) {
		this.inflater = LayoutInflater.from(context);
		this.files = files;
		this.thumbSize = context.getResources().getDimensionPixelSize(R.dimen.file_add_thumb_size);
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_file_add, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_file_add);
		String path = files.get(position).get("logo");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= thumbSize
				&& options.outHeight / (options.inSampleSize * 2) >= thumbSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		iv.setImageBitmap(BitmapFactory.decodeFile(path, options));
		return convertView;
	}
}
