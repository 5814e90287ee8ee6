package com.norvevo.tms.rs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;

import com.json.util.JsonUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class CacheManager {
	/** instance of the cache manager */
	private static CacheManager instance;
	/** cache path */
	private static String cachePath;
	
	/** files path */
	private static String filesPath;

	/** global SharePreference */
	private static SharedPreferences preferences;

	/** application context */
	private Context context;

	/** constructor */
	private CacheManager(Context context) {
		this.context = context;
		// init SharePreferences
		preferences = context.getSharedPreferences("pref-app", Context.MODE_PRIVATE);
		// init path
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cachePath = context.getExternalCacheDir().getAbsolutePath();
			filesPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
		} else {
			cachePath = this.context.getCacheDir().toString();
			filesPath = this.context.getFilesDir().toString();
		}
	}

	/** get instance of CacheManager */
	public static CacheManager getInstance(Context context) {
		// Double-checked creation. The context from the first call is kept, and later contexts are
		// ignored.
		if (instance == null) {
			synchronized (CacheManager.class) {
				if (instance == null)
					instance = new CacheManager(context);
			}
		}
		return instance;
	}

	/**
	 * get login user.
	 * 
	 * @param clazz
	 *            the destination class.
	 * @return <code>null</code> while no login user saved.
	 */
	public static final <T> T getLoginUser(Class<T> clazz) {
		try {
			// get login json
			String json = preferences.getString("app-login", "");
			// decode base64
			byte[] bytes = Base64.decode(json, Base64.DEFAULT);
			// to string
			json = new String(bytes, "utf-8");
			return JsonUtils.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * save login user information to cache.
	 * 
	 * @param user
	 *            the current login user.
	 */
	public static final <T> void saveLoginUser(T user) {
		try {
			// convert to json string
			String json = JsonUtils.toJson(user);
			// base64 encode
			json = Base64.encodeToString(json.getBytes("utf-8"), Base64.DEFAULT);
			// save json string
			preferences.edit().putString("app-login", json).apply();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * clear all cache data.
	 */
	public static final void clearPreferences() {
		// Clears every key in "pref-app", including the saved login user.
		preferences.edit().clear().apply();
	}

	/**
	 * get the image dir.
	 * 
	 * @return absolute path ends by split "/".
	 */
	public static final String getImageDir() {
		// Creates the directory on first use. The trailing slash lets a bare name be appended
		// directly.
		return ensureDirectory(filesPath + "/images/");
	}
	
	public static final String getImagePath(String name) {
		return getImageDir() + name;
	}
	
	/**
	 * delete file with given file path.
	 * @param path file absolute path.
	 * @return <code>true</code> while delete success.
	 */
	public static final boolean deleteFile(String path) {
		// Returns false both when the file is missing and when deletion fails.
		File file = new File(path);
		if (file.exists()) {
			return file.delete();
		}
		return false;
	}
	
	/** 
	 * get file size.
	 * @param path the file path.
	 * @return File size in bytes or 0 while error.
	 */
	public static long getFileSize(String path) {
		if (path == null || "".equals(path)) {
			return 0;
		}
		File file = new File(path);
		// A missing file reports length 0, the same as an empty path.
		return file.length();
	}

	private static final String ensureDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}
}
