/*
 * Wraps fastjson to turn JSON into the app's response types and back, plus one org.json lookup of
 * a single string field.
 */
package com.jallaza.meeting2.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jallaza.meeting2.mo.BaseListRsp;
import com.jallaza.meeting2.mo.RemoteResponseDO;
import com.briroza.platform.framework.utils.XLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static <T> RemoteResponseDO<T> json2Object(String json, Class<T> clazz) {
		// The anonymous TypeReference subclass given clazz fills in T, so the inner data is built
		// as clazz instead of a generic map.
		return JSON.parseObject(json, new TypeReference<RemoteResponseDO<T>>(clazz) {
		});
	}

	public static <T> BaseListRsp<T> json2List(String json, Class<T> clazz) {
		return JSON.parseObject(json, new TypeReference<BaseListRsp<T>>(clazz) {

		});

	}

	public static <T> T json2Object2(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	public static <T> String object2Json(T t) {
		return JSON.toJSONString(t);
	}

	/**
	 * Returns null when the key is absent or the text is not valid JSON, logging the parse error
	 * in the latter case.
	 */
	public static String getString(String key, String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object.has(key)) {
				return object.getString(key);
			}
		} catch (JSONException e) {
			XLog.e(e);
		}

		return null;
	}
}
