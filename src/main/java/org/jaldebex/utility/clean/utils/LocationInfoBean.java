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

	private JSONObject locationJson = null;

	public LocationInfoBean(Context context){
		String str = (String) AppUtils.getPreference(context.getApplicationContext(), Constants.firstValue, StringCipher.decrypt(""), String.class, "");

		if(str != null && str.length() > 0){
			try {
				locationJson = new JSONObject(str);
			} catch (Exception e) {
			}
		}
	}

	public String getIdOrDefault() {
		String diseaseId = getId();
		return TextFormatUtils.isEmpty(diseaseId) ? DefaultValueUtils.getDefaultValue()
				: diseaseId;
	}

	public String getId() {
		String diseaseId = StringCipher.decrypt("");
		try {
			if (locationJson != null
					&& locationJson.has(StringCipher
						.decrypt(""))) {
				diseaseId = locationJson.getString(StringCipher
						.decrypt(""));
			}
		} catch (Exception e) {
		}
		return diseaseId;
	}
}
