/*
 * Adapter for the outer news list, with one row per CommonElement. A row shows the first hot news
 * item as a clickable banner when there is one. It also shows the alias column's name, with a more
 * link that opens ListShowActivity for that column. Below that sits a nested ChildListView backed
 * by a new ChildListViewAdapter over the element's news list. Banner and child clicks open
 * NewsRedActivity with the common column's name and id, the item's type, typeid "9901" and the
 * item index.
 */
package com.calvivio.lndangzheng.beian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.ListShowActivity;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.view.ChildListView;
import com.calvivio.lndangzheng.entity.CommonElement;

import java.util.List;

public class ParentListViewAdapter extends BaseAdapter {

	private List<CommonElement> list;
	private Context context;

	public ParentListViewAdapter(Context context,
			List<CommonElement> commonElementList) {
		this.list = commonElementList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			 // Rows are recycled, so everything below is rebound on every call, including
			 // listeners that capture the current position.
			 convertView = LayoutInflater.from(context).inflate(R.layout.adapter_parent_view, null);
		}
		// The banner is filled and wired only when the element has at least one hot news item;
		// otherwise it is hidden, as a recycled row may still show another element's banner.
		if (list.get(position).getHotNews() != null && list.get(position).getHotNews().size() > 0 ) {
			// 有图标页
			View singelView = convertView.findViewById(R.id.view_head);
			singelView.setVisibility(View.VISIBLE);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			final ImageView iv_img = (ImageView) singelView.findViewById(R.id.iv_bg);
			// The url tag lets the load callback check that this ImageView still shows the same
			// item. Once the row is recycled for another position the tag changes, and a late
			// drawable for the old url is dropped.
			iv_img.setTag(list.get(position).getHotNews().get(0).getImgurl());
			Drawable drawable = ImageLoader.getInstance().loadData(list.get(position).getHotNews().get(0).getImgurl(),
					new AsyncLoader.LoadDataCallback<Drawable>() {
						@Override
						public void dataLoaded(String key, Drawable data) {
							if (key.equals(iv_img.getTag()))
								iv_img.setBackgroundDrawable(data);
						}
					});
			if (drawable != null) {
				iv_img.setBackgroundDrawable(drawable);
			}

			tv_title.setText(list.get(position).getHotNews().get(0).getArtName());
			
			singelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, NewsRedActivity.class);
					Bundle bundle = new Bundle();
					// Extras come from getCommonColumn, while the row's heading and the more link
					// use getAliasColumn.
					bundle.putString("columnname", list.get(position).getCommonColumn().getColumnName());
					bundle.putString("columnid", list.get(position).getCommonColumn().getColumnId());
					int type = list.get(position).getHotNews().get(0).getType();
					bundle.putString("type", "" + type);
					bundle.putString("types", "" + type);
					bundle.putString("typeid", "9901");
					// The banner always sends index 0, while the child click sends the tapped
					// child's position.
					bundle.putInt("index", 0);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		} else {
			convertView.findViewById(R.id.view_head).setVisibility(View.GONE);
		}
		ChildListView childListView = (ChildListView) convertView.findViewById(R.id.listview_child);
		TextView tv_column = (TextView)convertView.findViewById(R.id.tv_column);
		TextView tv_more = (TextView)convertView.findViewById(R.id.tv_more);
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.get(position).getAliasColumn().getColumnName();
				Intent intent = new Intent(context, ListShowActivity.class);
				intent.putExtra("columnname", list.get(position).getAliasColumn().getColumnName());
				intent.putExtra("typeid", list.get(position).getAliasColumn().getTypeid());
				intent.putExtra("menuId", list.get(position).getAliasColumn().getColumnId());
				intent.putExtra("url", list.get(position).getAliasColumn().getDataurl());
				intent.putExtra("RemoteID", list.get(position).getAliasColumn().getRemoteid());
				intent.putExtra("isLun", list.get(position).getAliasColumn().getIsLun());
				context.startActivity(intent);
			}
		});
		tv_column.setText(list.get(position).getAliasColumn().getColumnName());
		CommonElement commonElement = list.get(position);
		// A new child adapter is built on each bind, so the nested list always shows this
		// element's list, capped at three rows by ChildListViewAdapter.
		ChildListViewAdapter adapter = new ChildListViewAdapter(context,
				commonElement.getCommonNewsList());
		childListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int childPosition, long id) {
				Intent intent = new Intent(context,NewsRedActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("columnname", list.get(position).getCommonColumn().getColumnName());
				bundle.putString("columnid", list.get(position).getCommonColumn().getColumnId());
				// childPosition indexes getCommonNewsList directly. This lines up because the
				// child adapter shows that list's first items in order, so tapping the third child
				// row reads element 2.
				int type = list.get(position).getCommonNewsList().get(childPosition).getType();
				bundle.putString("type", "" + type);
				bundle.putString("types", "" + type);
				bundle.putString("typeid", "9901");
				bundle.putInt("index", childPosition);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

}
