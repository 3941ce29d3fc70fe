package com.ralnorix.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

public class JsonUtil {
	private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	/** Returns null when the text is not readable JSON for that class. */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		try {
			return gson.fromJson(json, classOfT);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
