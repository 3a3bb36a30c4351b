/*
 * Collects images to attach, either picked from the gallery or taken with the camera, in a
 * horizontal list. Each entry is a map with one key, "logo", holding the file path. Tapping an
 * entry offers a preview or its removal. For camera shots, takePhoto stores the target path in
 * imagePath before launching. onActivityResult then adds that path, because the result intent is
 * not read for photos.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.beian.adapter.FileAddAdapter;
import com.calvivio.lndangzheng.beian.app.PreviewImageActivity;
import com.calvivio.lndangzheng.ui.HorizontalListView;
import com.calvivio.lndangzheng.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileAddFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	public View myView;
	public ImageView iv_pick_photo;
	public ImageView iv_take_photo;
	public HorizontalListView listView;
	/**
	 * Each map holds only the "logo" key with an image file path; the adapter is built over this
	 * list.
	 */
	private List<Map<String ,String>> list_file = new ArrayList<Map<String ,String>>();
	private FileAddAdapter adapter;
	
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a root, so the new view has no parent yet when it is returned.
		myView = inflater.inflate(R.layout.fragment_add_file, null);
		if (myView != null) {
            ViewGroup parent = (ViewGroup)myView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
		return myView;
	}
	
	protected void initCtrolAndSkin(View v)
	{
		super.initCtrolAndSkin(v);
		// Must run before any click, since takePhoto builds its file path on OwnPicPath.
		initPath();
		iv_pick_photo = (ImageView)v.findViewById(R.id.iv_pick_photo);
		iv_take_photo = (ImageView)v.findViewById(R.id.iv_take_photo);
		listView = (HorizontalListView)v.findViewById(R.id.lv_file);
		
		iv_pick_photo.setOnClickListener(this);
		iv_take_photo.setOnClickListener(this);
		
		adapter = new FileAddAdapter(getActivity(), getList_file());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Takes the file path column of the first row the picker returns as the image file path.
		if (requestCode == Contant.RequestCode_Pick_Photo && resultCode == Activity.RESULT_OK) {
			Uri  uri = data.getData();
			Cursor cursor = getActivity().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);  
			cursor.moveToFirst();
			String logo = cursor.getString(0);   //图片文件路径  
			cursor.close();
			Map<String ,String> map = new HashMap<String,String>();
			map.put("logo", logo);
			getList_file().add(map);
			adapter.notifyDataSetChanged();
		}
		// The camera wrote the image to imagePath through EXTRA_OUTPUT, so that stored path is
		// added rather than anything from data.
		if (requestCode == Contant.RequestCode_Take_Photo && resultCode == Activity.RESULT_OK) {
			Map<String ,String> map = new HashMap<String,String>();
			map.put("logo", imagePath);
			getList_file().add(map);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pick_photo:
			Intent intent = FileUtils.getPickPhotoIntent();
			startActivityForResult(intent, Contant.RequestCode_Pick_Photo);
			break;
		case R.id.iv_take_photo:
			takePhoto();
			break;
		}
	}
	public List<Map<String, String>> getList_file() {
		return list_file;
	}
	public void setList_file(List<Map<String, String>> list_file) {
		this.list_file = list_file;
	}
	public String OwnPicPath;
	public String imagePath;

	public void initPath() {
		// Ends with a slash so that takePhoto can append a file name directly; mkdirs creates the
		// folder on first use.
		OwnPicPath = StorageUtils.getCacheDirectory(getActivity()).getAbsolutePath()+ "/pic/";
		File file = new File(OwnPicPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	public void takePhoto(){
		// The current time in milliseconds makes the name, so the file becomes OwnPicPath +
		// "<millis>.jpg".
		imagePath = OwnPicPath + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(imagePath)));
		startActivityForResult(intent, Contant.RequestCode_Take_Photo);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Dialog index 0 previews the tapped image and index 1 removes it; position is final so
		// the listener can use it.
		final CharSequence[] items = {"预览","删除"};
		AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface di, int pos) {
				switch (pos){
				case 0:
					String logo = list_file.get(position).get("logo");
					Intent intent = new Intent();
					// The preview screen gets only the path and the OnlyPreview flag.
					intent.putExtra("OnlyPreview", true);
					intent.putExtra("logo", logo);
					intent.setClass(getActivity(), PreviewImageActivity.class);
					startActivity(intent);
					break;
				case 1:
					removeItem(position);
					break;
				}
			}
		});
		dialog.show();
	}
	
	public void clearListView()
	{
		// Needs initCtrolAndSkin to have run first, because adapter is used after clearing.
		if(list_file != null)
		{
			list_file.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	public void removeItem(int position)
	{
		// Out-of-range positions are ignored without any change or notification.
		if(list_file != null && position >= 0 && list_file.size() > position)
		{
			list_file.remove(position);
			adapter.notifyDataSetChanged();
		}
		
	}
}
