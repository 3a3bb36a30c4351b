package com.calvivio.lndangzheng.utils;

import android.content.Intent;
import android.provider.MediaStore;

public class FileUtils {

	public static Intent getPickPhotoIntent() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}
}
