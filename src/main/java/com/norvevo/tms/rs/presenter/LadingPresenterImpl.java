/*
 * Performs the two delivery actions for the cached login user: uploading the photo stored as
 * upload.jpg in the image directory, and confirming a delivery by id. The photo is shrunk first if
 * it is over 1 MB. Both requests carry the user id and return through CallbackAdapter, so results
 * reach the caller's callback later.
 */
package com.norvevo.tms.rs.presenter;

import com.google.common.base.Preconditions;
import com.norvevo.tms.rs.api.ApiClient;
import com.norvevo.tms.rs.api.ApiService;
import com.norvevo.tms.rs.entity.LoginUser;
import com.norvevo.tms.rs.contract.LadingContract;
import com.norvevo.tms.rs.util.CacheManager;
import com.norvevo.tms.rs.util.ImageCompressor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LadingPresenterImpl implements LadingContract.LadingPresenter {

	private static LadingPresenterImpl instance;

	public static LadingPresenterImpl getInstance() {
		if (instance == null) {
			instance = new LadingPresenterImpl();
		}
		return instance;
	}

	private ApiService apiService;

	/** 最大保存到本地图片的尺寸 */
	private final int maxImageSize = 800;

	public LadingPresenterImpl() {
		apiService = ApiClient.getApiService();
	}

	@Override
	public void uploadPhoto(String deliveryId, Callback callback) {
		// Only the callback is checked, and deliveryId is sent as given.
		Preconditions.checkNotNull(callback, "回调失败");

		LoginUser user = CacheManager.getLoginUser(LoginUser.class);
		if (user == null) {
			callback.onError("用户已退出登录");
			return;
		}

		// The photo is read from a fixed path, so it must already be saved there before this call.
		String path = CacheManager.getImagePath("upload") + ".jpg";
		// check whether the image compression is necessary or not?
		if (CacheManager.getFileSize(path) > 1024 * 1024) {
			// compress to temp file
			String temp = CacheManager.getImagePath("upload") + ".tmp";
			// Files over 1,048,576 bytes are resampled to fit about 800 by 800 pixels, into
			// upload.tmp. For example, a 3264x2448 photo gets sample size 4 and becomes 816x612.
			ImageCompressor.compressImage(path, temp, maxImageSize, maxImageSize);
			File tempFile = new File(temp);
			File original = new File(path);
			// Renaming the temp file over the original makes the upload send the smaller image. If
			// compression wrote nothing, the rename fails and the error is reported instead.
			if (tempFile.renameTo(original)) {
				// do nothing
			} else {
				callback.onError("读取图片失败");
				return;
			}

		}
		// start upload
		File file = new File(path);

		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		builder.addFormDataPart("deliveryId", deliveryId);
		// The file goes in a part named "file" under its own name, next to the deliveryId field.
		// Only the list of parts is passed to the API.
		RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
		builder.addFormDataPart("file", file.getName(), fileBody);
		apiService.uploadFieldAuditImg(user.getUserId(), builder.build().parts()).enqueue(new CallbackAdapter(callback));
	}

	@Override
	public void confirmDelivery(String deliveryId, Callback callback) {
		// Any exception is printed and then rethrown unchanged, so callers still receive it.
		try {
			Preconditions.checkNotNull(callback, "回调失败");

			LoginUser user = CacheManager.getLoginUser(LoginUser.class);
			if (user == null) {
				callback.onError("用户已退出登录");
				return;
			}
			Map<String, String> params = new HashMap<String, String>(1);
			params.put("deliveryId", deliveryId);
			apiService.confirmField(user.getUserId(), params).enqueue(new CallbackAdapter(callback));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

}
