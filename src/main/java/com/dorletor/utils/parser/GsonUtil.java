package com.dorletor.utils.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Gson解析工具，解析失败一律返回null
 */
public class GsonUtil {

	private static final Gson gson = new GsonBuilder()
			.registerTypeAdapter(Date.class, new DateSerializer())
			.create();

	/**
	 * 将json字符串解析为对象
	 * 
	 * @param json
	 *            json字符串，为null或格式错误时返回null
	 * @param cls
	 *            目标类型
	 */
	public static <T> T getObject(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/**
	 * 将json数组字符串解析为List（可修改）
	 * 
	 * @param json
	 *            json数组字符串，为null或格式错误时返回null
	 * @param cls
	 *            数组类型，如Department[].class
	 */
	public static <T> List<T> stringToArray(String json, Class<T[]> cls) {
		T[] array = getObject(json, cls);
		if (array == null) {
			return null;
		}
		return new ArrayList<T>(Arrays.asList(array));
	}

}
