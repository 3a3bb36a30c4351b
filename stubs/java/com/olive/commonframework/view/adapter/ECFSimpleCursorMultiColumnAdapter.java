// Small working stand-in for the vendor "Olive" common framework
// (com.olive.commonframework.view.adapter): shows numColumns cursor records side by side in each
// list row.
package com.olive.commonframework.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ECFSimpleCursorMultiColumnAdapter extends ECFSimpleCursorAdapter {

	public interface ECFMultiColumnItemClickListener {
		void addItemClickListener(View convertView, int rows, int dataPosition, int group);
	}

	private final int mNumColumns;
	private final int mGroupSize;
	private final ECFMultiColumnItemClickListener mListener;
	private final int[] mColumnContainerIds;

	/**
	 * from/to hold numColumns groups of fields, group g binding into the cell whose container id is
	 * columnContainerIds[g]. flags go to the CursorAdapter; groupFields (always from.length /
	 * numColumns at the callers) is not needed beyond that.
	 */
	public ECFSimpleCursorMultiColumnAdapter(Context context, int layout, Cursor c, String[] from,
			int[] to, int numColumns, int flags, String cachePath, boolean hideImage, int imgWidth,
			int imgHeight, int groupFields, ECFMultiColumnItemClickListener listener,
			int[] columnContainerIds) {
		super(context, layout, c, from, to, flags, cachePath, hideImage, imgWidth, imgHeight);
		mNumColumns = numColumns;
		mGroupSize = from.length / numColumns;
		mListener = listener;
		mColumnContainerIds = columnContainerIds;
	}

	public ECFSimpleCursorMultiColumnAdapter(Context context, int layout, Cursor c, String[] from,
			int[] to, int numColumns, int flags, String cachePath, boolean hideImage, int imgWidth,
			int imgHeight, int groupFields, ECFMultiColumnItemClickListener listener,
			int[] columnContainerIds, int defaultImageResId) {
		this(context, layout, c, from, to, numColumns, flags, cachePath, hideImage, imgWidth,
				imgHeight, groupFields, listener, columnContainerIds);
		mDefaultImageResId = defaultImageResId;
	}

	/** Number of list rows; getItem(int) still takes a record (cursor) position. */
	@Override
	public int getCount() {
		return (super.getCount() + mNumColumns - 1) / mNumColumns;
	}

	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		Cursor cursor = getCursor();
		View rowView = convertView != null ? convertView : newView(mContext, cursor, parent);
		int records = cursor.getCount();
		for (int group = 0; group < mNumColumns; group++) {
			int dataPosition = row * mNumColumns + group;
			View cell = rowView.findViewById(mColumnContainerIds[group]);
			if (dataPosition >= records || !cursor.moveToPosition(dataPosition)) {
				if (cell != null) {
					cell.setVisibility(View.INVISIBLE);
				}
				continue;
			}
			if (cell != null) {
				cell.setVisibility(View.VISIBLE);
			}
			bindGroup(rowView, cursor, group);
			if (mListener != null) {
				mListener.addItemClickListener(rowView, row, dataPosition, group);
			}
		}
		return rowView;
	}

	private void bindGroup(View rowView, Cursor cursor, int group) {
		ViewBinder binder = getViewBinder();
		for (int i = group * mGroupSize; i < (group + 1) * mGroupSize; i++) {
			View v = rowView.findViewById(mTo[i]);
			if (v == null || (binder != null && binder.setViewValue(v, cursor, mFrom[i]))) {
				continue;
			}
			String text = cursor.getString(mFrom[i]);
			if (text == null) {
				text = "";
			}
			if (v instanceof TextView) {
				setViewText((TextView) v, text);
			} else if (v instanceof ImageView) {
				setViewImage((ImageView) v, text);
			}
		}
	}
}
