/*
 * Adapter for the short nested news list inside each parent row, showing at most the first three
 * CommonNews items. Row 0 is inflated from an image layout with the title and a picture sized from
 * the screen width. Later rows use a text layout with title, source, publish date and thumbnail.
 * Each getView inflates a fresh view. Images come from ImageLoader and are set at once when it
 * returns a drawable, otherwise by the callback once loaded.
 */
package com.calvivio.lndangzheng.beian.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjfuan.R;

import java.util.List;

public class ChildListViewAdapter extends BaseAdapter {

	private Context context;
	private List<CommonNews> list;

	public ChildListViewAdapter(Context context, List<CommonNews> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		int listsize = list.size();
		// Caps the row count at three: a list of 5 gives 3, a list of 2 gives 2, an empty list
		// gives 0.
		return listsize < 3 ? list.size() : 3;

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (position == 0) {
				convertView = View.inflate(context,
						R.layout.fragment_childlist_img, null);
			}
		} else {
			convertView.setTag("");
		}
		ViewHolder viewHolder = null;
		if (position == 0) {
			// 第一条  图文混排
			convertView = View.inflate(context,
					R.layout.fragment_childlist_img, null);
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.item0119_title);
			tv_title.setText(list.get(position).getArtName());
			final ImageView iv_img1 = (ImageView) convertView
					.findViewById(R.id.item0119_img);

			// The cast requires the adapter to be built with an Activity context. Width is screen
			// width minus 90 px and height a third of it, so a 1080 px screen asks for 990 x 330.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int width = dm.widthPixels - 90;
			int height = width / 3;

			String imageUrl = list.get(position).getImgurl();
			// Row 0 loads an image only for a non-null, non-empty url; otherwise the image view
			// keeps the layout's background.
			if (imageUrl != null && imageUrl.length() > 0 && !imageUrl.equals("")) {
				Drawable drawable = ImageLoader.getInstance().loadData(
						list.get(position).getImgurl(),
						new AsyncLoader.LoadDataCallback<Drawable>() {
							@Override
							public void dataLoaded(String key, Drawable data) {
								iv_img1.setBackgroundDrawable(data);
							}
						}, width, height);
				if (drawable != null) {
					iv_img1.setBackgroundDrawable(drawable);
				}
			}

		} else {
			// 非第一条  文字形式
			convertView = View.inflate(context,R.layout.adapter_child_listview, null);
			
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
			viewHolder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
			convertView.setTag(viewHolder);
			final ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			viewHolder.tv_title.setText(list.get(position).getArtName());
			viewHolder.tv_source.setText(list.get(position).getSource());
			// Takes the first ten characters, turning a value shaped like yyyy-MM-dd HH:mm:ss into
			// yyyy-MM-dd; a shorter string throws StringIndexOutOfBoundsException.
			viewHolder.tv_publish_time.setText(list.get(position).getPublishDate().substring(0, 10));

			// Unlike row 0, this passes no target size and does not check the url first.
			Drawable drawable = ImageLoader.getInstance().loadData(
					list.get(position).getImgurl(),
					new AsyncLoader.LoadDataCallback<Drawable>() {
						@Override
						public void dataLoaded(String key, Drawable data) {
							iv_img.setBackgroundDrawable(data);
						}
					});
			if (drawable != null) {
				iv_img.setBackgroundDrawable(drawable);
			}
		}

		return convertView;
	}

	class ViewHolder {
		public TextView tv_title;
		public TextView tv_source;
		public TextView tv_publish_time;
		public ImageView iv_img;
	}
}
