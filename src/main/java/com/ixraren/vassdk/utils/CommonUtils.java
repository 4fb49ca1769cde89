/*
 * Reads a text asset into an array of lines, decoding it as UTF-8.
 */
package com.ixraren.vassdk.utils;

import android.content.Context;

import com.ixraren.android.vas.common.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

	private static final String TAG = "pptv-vas-sdk-CommonUtils";

	/**
	 * Returns the lines of an asset file, or null when it can't be read.
	 */
	public static String[] readConfigLines(Context context, String assetPath) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetPath), "UTF-8"));
			// readLine strips the line endings, and an empty asset gives an empty array, not null.
			List<String> lines = new ArrayList<String>();
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			return lines.toArray(new String[lines.size()]);
		} catch (IOException e) {
			LogUtil.e(TAG, e);
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogUtil.e(TAG, e);
				}
			}
		}
	}
}
