/*
 * Parses a JSON object stored in app preferences once at construction and reads an id string from
 * it. getIdOrDefault wraps getId and substitutes DefaultValueUtils' value when the id is empty.
 */
package org.jaldebex.utility.clean.utils;

import android.content.Context;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.util.DefaultValueUtils;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.TextFormatUtils;

import java.io.Serializable;

import org.jaldebex.utility.clean.support.Constants;
import org.json.JSONObject;

/**
 * 当前定位信息数据bean
 *
 */
public class LocationInfoBean implements Serializable{

	/**
	 * Stays null when the preference is missing, empty or not valid JSON.
	 */
	private JSONObject locationJson = null;

	public LocationInfoBean(Context context){
		String config = (String) AppUtils.getPreference(context.getApplicationContext(), Constants.configPrefsName, StringCipher.decrypt(""), String.class, "");

		if(config != null && config.length() > 0){
			try {
				// Parse errors are swallowed, leaving locationJson null so getId returns its
				// fallback.
				locationJson = new JSONObject(config);
			} catch (Exception e) {
			}
		}
	}

	public String getIdOrDefault() {
		String locationId = getId();
		return TextFormatUtils.isEmpty(locationId) ? DefaultValueUtils.getDefaultValue()
				: locationId;
	}

	/**
	 * Returns the fallback when there is no JSON, the key is absent or reading fails.
	 */
	public String getId() {
		String locationId = StringCipher.decrypt("");
		try {
			if (locationJson != null
					&& locationJson.has(StringCipher
						.decrypt(""))) {
				locationId = locationJson.getString(StringCipher
						.decrypt(""));
			}
		} catch (Exception e) {
		}
		return locationId;
	}
}
