/*
 * Collects a public-service request (name, contact phone and text) with up to three photo
 * attachments, and sends it in the background; the three service-number texts open the dialer when
 * tapped. Photos come from the gallery or the camera through onActivityResult, and each is stored
 * as a map whose "logo" key holds the file path in list_file, which the FileAddAdapter shows in a
 * horizontal list. submit validates the fields, starts a PoliticsRunnable on a new thread, and
 * waits for a message on handler: what 0 means success and -1 means failure. initCtrolAndSkin
 * relies on onCreateViewSafe having set myView first, and initPath must run before takePhoto so
 * OwnPicPath is set.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.beian.adapter.FileAddAdapter;
import com.calvivio.lndangzheng.beian.app.PreviewImageActivity;
import com.calvivio.lndangzheng.beian.thread.PoliticsRunnable;
import com.calvivio.lndangzheng.ui.HorizontalListView;
import com.calvivio.lndangzheng.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoliticsFragment0124 extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	// 政务服务号码
	TextView tv_phone1;
	TextView tv_phone2;
	TextView tv_phone3;

	Button btn_add_file; // 请求附件按钮
	Button btn_send; // 发送请求按钮
	EditText et_contact; // 联系电话
	EditText et_content; // 请求内容
	private EditText et_username;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the fragment; messages sent by PoliticsRunnable are handled there, which lets the
	 * cases below change views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The dialog exists only once submit has run, and it is closed for every reply before
			// the result is examined.
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case -1:
				showToast("发送失败");
				break;
			case 0:

				showToast("发送成功");
				// On success the phone and content fields and all attachments are cleared; the
				// name field keeps its text for the next request.
				et_contact.setText("");
				et_content.setText("");
				clearListView();
				break;
			default:
				break;
			}

		}
	};

	public ImageView iv_pick_photo;
	public ImageView iv_take_photo;
	/**
	 * Cache directory path ending in "/pic/", set by initPath; camera files are written here.
	 */
	public String OwnPicPath;
	public View view_bg;
	public View fileView;
	public HorizontalListView listView;
	View myView;
	/**
	 * Output file of the last camera launch, kept so onActivityResult can add it after the camera
	 * returns without a path.
	 */
	public String imagePath;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	private FileAddAdapter adapter;
	public ProgressDialog progressDialog;
	private PoliticsRunnable runnable;

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.fragment_blog_0133, container, false);
		if (myView != null) {
			ViewGroup parent = (ViewGroup) myView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		return myView;
	}

	@Override
	protected void initCtrolAndSkin(View v) {
		super.initCtrolAndSkin(v);
		tv_phone1 = (TextView) v.findViewById(R.id.politics_tv_phone1);
		tv_phone2 = (TextView) v.findViewById(R.id.politics_tv_phone2);
		tv_phone3 = (TextView) v.findViewById(R.id.politics_tv_phone3);
		et_contact = (EditText) v.findViewById(R.id.politics_edit_contact);
		et_content = (EditText) v.findViewById(R.id.politics_edit_content);
		et_username = (EditText) v.findViewById(R.id.politics_edit_name);

		btn_add_file = (Button) v.findViewById(R.id.btn_add_file);
		btn_add_file.setOnClickListener(this);
		btn_send = (Button) v.findViewById(R.id.politics_btn_send);
		btn_send.setOnClickListener(this);

		view_bg = v.findViewById(R.id.ll_background);
		fileView = v.findViewById(R.id.rl_file);
		fileView.setOnClickListener(this);
		view_bg.setOnClickListener(this);

		setOnClicks(tv_phone1, tv_phone2, tv_phone3);

		// initAttachControl looks its views up in myView rather than v, so it depends on
		// onCreateViewSafe having run.
		initAttachControl();
	}

	/**
	 * Routes every given view to this fragment's onClick, which tells them apart by view id.
	 */
	private void setOnClicks(View... views) {
		for (View mview : views) {
			mview.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		String number;
		Intent intent;
		switch (v.getId()) {

		case R.id.iv_pick_photo:
			// Size above 2 means three attachments already exist: with 2 the pick is allowed and
			// brings the total to 3, with 3 it is refused.
			if (2 < getList_file().size()) {
				showToast("上传图片不得超过三张！");
				return;
			}
			intent = FileUtils.getPickPhotoIntent();
			startActivityForResult(intent, Contant.RequestCode_Pick_Photo);
			break;

		case R.id.iv_take_photo:
			if (2 < getList_file().size()) {
				showToast("上传图片不得超过三张！");
				return;
			}
			takePhoto();
			break;

		case R.id.politics_tv_phone1:
			// The number dialed is the visible text of the tapped view, trimmed.
			number = tv_phone1.getText().toString().trim();
			callUP(number);
			break;
		case R.id.politics_tv_phone2:
			number = tv_phone2.getText().toString().trim();
			callUP(number);
			break;
		case R.id.politics_tv_phone3:
			number = tv_phone3.getText().toString().trim();
			callUP(number);

			break;
		case R.id.btn_add_file:
			// Shows the attachment panel; tapping the background hides it again with INVISIBLE, so
			// it keeps its layout space.
			fileView.setVisibility(View.VISIBLE);
			break;
		case R.id.politics_btn_send:
			// 点击发送按钮

			submit();
			break;

		case R.id.ll_background:
			fileView.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	public void takePhoto() {
		// The file name is the current time in milliseconds, for example <cache>/pic/<millis>.jpg,
		// so each capture gets a new file.
		imagePath = OwnPicPath + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera app write the full image to this file instead of returning
		// it in the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
		startActivityForResult(intent, Contant.RequestCode_Take_Photo);
	}

	/**
	 * 提交政务服务请求
	 * 
	 */
	public void submit() {
		String contact = et_contact.getText().toString();
		String username = et_username.getText().toString();

		// The checks run in order (name, then phone, then content), and only the first empty field
		// is reported.
		if (TextUtils.isEmpty(username)) {
			showToast("请输入拍客姓名");
		}
		else
		{
			if (TextUtils.isEmpty(contact)) {
				showToast("请输入联系电话");
			} else {
				String content = et_content.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					Map<String, String> postdata = new HashMap<String, String>();
					// A new dialog is made for each submit and stored in the field, so the handler
					// closes the latest one; it is cancelable, and closing it does not stop the
					// running thread.
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);
					progressDialog.show();
					// The custom layout is set after show(), replacing the dialog's default
					// content.
					progressDialog.setContentView(R.layout.loadingbar_p);
					postdata.put("Contents", content.trim());
					postdata.put("ArtName", username.trim());
					postdata.put("Phone", contact.trim());
					// Fields are trimmed before sending; the area code comes from the shared
					// Settings instance.
					postdata.put("Imei", CommonHelper.getMidNotSecret(getActivity()));
					postdata.put("AreaID", Settings.getInstance().AREA_CODE);

					Map<String, File> files = new HashMap<String, File>();
					// Attachments are keyed by their index as a string ("0", "1", "2"), each a
					// File built from its "logo" path.
					for (int i = 0; i < getList_file().size(); i++) {
						String logo = getList_file().get(i).get("logo");
						files.put(i + "", new File(logo));

					}
					// The runnable receives the handler, so its result comes back to handleMessage
					// above.
					runnable = new PoliticsRunnable(handler, postdata, files);
					new Thread(runnable).start();
				} else {
					showToast("请输入内容");
				}
			}
		}
	}

	/**
	 * 拨打电话
	 * 
	 * @param number
	 */
	public void callUP(String number) {

		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call;
		// an empty number does nothing.
		if (!TextUtils.isEmpty(number)) {
			Uri uri = Uri.parse("tel:" + number);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		}
	}

	public void initPath() {
		// mkdirs also creates any missing parent directories of the pic folder.
		OwnPicPath = StorageUtils.getCacheDirectory(getActivity()).getAbsolutePath() + "/pic/";
		File picDir = new File(OwnPicPath);
		if (!picDir.exists()) {
			picDir.mkdirs();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case Contant.RequestCode_Pick_Photo:
			// Only RESULT_OK adds an attachment; a cancelled pick leaves the list unchanged.
			if (requestCode == Contant.RequestCode_Pick_Photo && resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				String logo;
				ContentResolver cr = getActivity().getContentResolver();
				// Resolves the returned content Uri to a file path by reading the DATA column of
				// its first row.
				Cursor cursor = cr.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				cursor.moveToFirst();
				logo = cursor.getString(0);
				cursor.close();
				Map<String, String> map = new HashMap<String, String>();
				map.put("logo", logo);
				getList_file().add(map);
				adapter.notifyDataSetChanged();

			}
			break;

		case Contant.RequestCode_Take_Photo:
			// The camera result carries no path, so the one stored by takePhoto is used.
			if (requestCode == Contant.RequestCode_Take_Photo && resultCode == Activity.RESULT_OK) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("logo", imagePath);
				getList_file().add(map);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	private void initAttachControl() {
		initPath();
		iv_pick_photo = (ImageView) myView.findViewById(R.id.iv_pick_photo);
		iv_take_photo = (ImageView) myView.findViewById(R.id.iv_take_photo);
		listView = (HorizontalListView) myView.findViewById(R.id.lv_file);
		iv_pick_photo.setOnClickListener(this);
		iv_take_photo.setOnClickListener(this);
		// The adapter gets the list_file object itself, so edits to it followed by
		// notifyDataSetChanged update the list on screen.
		adapter = new FileAddAdapter(getActivity(), getList_file());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * One entry per attachment, each a map with a single "logo" key holding the file path.
	 */
	private List<Map<String, String>> list_file = new ArrayList<Map<String, String>>();

	public List<Map<String, String>> getList_file() {
		return list_file;
	}

	public void setList_file(List<Map<String, String>> list_file) {
		this.list_file = list_file;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
		CharSequence[] items = { "预览", "删除" };
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				switch (arg1) {
				case 0:// 预览
					String logo = list_file.get(position).get("logo");
					Intent intent = new Intent();
					// OnlyPreview tells PreviewImageActivity to show the image given by the "logo"
					// extra.
					intent.putExtra("OnlyPreview", true);
					intent.putExtra("logo", logo);
					intent.setClass(getActivity(), PreviewImageActivity.class);
					startActivity(intent);
					break;
				case 1:// 删除
					removeItem(position);
					break;
				}
			}
		});
		dialog.show();
		
	}

	/**
	 * 删除指定位置的附件
	 * 
	 * @param position
	 */
	public void removeItem(int position) {
		// The size check ignores a position that is no longer in the list.
		if (null != list_file && list_file.size() > position) {
			list_file.remove(position);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	  * 清空列表
	  */
	 public void clearListView()
	{
		// Empties the list in place so the adapter, which holds the same list, shows nothing after
		// the refresh.
		if (null != list_file) {
			list_file.clear();
			adapter.notifyDataSetChanged();
		}
		
	}
 
}
