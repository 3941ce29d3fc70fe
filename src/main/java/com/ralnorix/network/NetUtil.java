/*
 * Sends HTTP POST requests, each on its own new thread. post sends a PacketRequest as JSON, and
 * upload sends form fields plus one file as multipart. Both share open for the connection setup
 * and read for the reply body. The reply text reaches the caller's handler as a message with the
 * caller's what code, and the handler runs it on its own looper. Any failure, including a non-200
 * status, is sent instead as a fixed failure code with fixed text.
 */
package com.ralnorix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.google.gson.GsonBuilder;
import com.ralnorix.common.Constant;
import com.ralnorix.protocol.http.PacketRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络请求: 在后台线程发送, 结果以消息交给handler
 */
public class NetUtil {

	/**
	 * Same check as MainApplication.isNetworkAvailable, for callers that hold only a Context.
	 */
	public static boolean checkNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 以JSON提交请求包, 响应内容作为what消息的obj
	 */
	public static void post(final String url, final PacketRequest packet, final Handler handler, final int what) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Only fields marked @Expose go into the JSON, so a request field without the
					// annotation is left out of the body. Gson also omits fields whose value is
					// null.
					byte[] body = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(packet)
							.getBytes(Constant.ENCODING);
					HttpURLConnection conn = open(url, "application/json; charset=" + Constant.ENCODING);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					// read runs on this background thread, and only the finished reply string is
					// handed to the handler.
					handler.obtainMessage(what, read(conn)).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, whether building, connecting or a non-200 status, arrives as
					// FAIL_CODE with EXCEPTION text instead of what, so the handler has to check
					// for both codes.
					handler.obtainMessage(Constant.FAIL_CODE, Constant.EXCEPTION).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * 以multipart上传文件, 响应内容作为what消息的obj
	 */
	public static void upload(final String url, final Map<String, String> params, final String filePath,
			final Handler handler, final int what) {
		new Thread() {
			@Override
			public void run() {
				try {
					File file = new File(filePath);
					HttpURLConnection conn = open(url, "multipart/form-data; boundary=" + Constant.BOUNDARY);
					OutputStream out = conn.getOutputStream();
					// Each parameter becomes a part: TWO_HYPHEN and BOUNDARY, then CR_LF, a
					// Content-Disposition line with the key, a blank line, the value, and CR_LF. A
					// map with one entry gives one such part.
					StringBuilder head = new StringBuilder();
					if (params != null) {
						for (Map.Entry<String, String> param : params.entrySet()) {
							head.append(Constant.TWO_HYPHEN).append(Constant.BOUNDARY).append(Constant.CR_LF)
									.append("Content-Disposition: form-data; name=\"").append(param.getKey())
									.append("\"").append(Constant.CR_LF).append(Constant.CR_LF)
									.append(param.getValue()).append(Constant.CR_LF);
						}
					}
					// The file part goes last, under the field name file, with the file's own name
					// and Content-Type IMAGE_TYPE. The raw file bytes follow straight after the
					// blank line.
					head.append(Constant.TWO_HYPHEN).append(Constant.BOUNDARY).append(Constant.CR_LF)
							.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName())
							.append("\"").append(Constant.CR_LF).append("Content-Type: ").append(Constant.IMAGE_TYPE)
							.append(Constant.CR_LF).append(Constant.CR_LF);
					out.write(head.toString().getBytes(Constant.ENCODING));
					InputStream in = new FileInputStream(file);
					copy(in, out);
					in.close();
					// Closing delimiter: CR_LF ends the file bytes, then BOUNDARY with TWO_HYPHEN
					// on both sides marks that no more parts follow.
					out.write((Constant.CR_LF + Constant.TWO_HYPHEN + Constant.BOUNDARY + Constant.TWO_HYPHEN
							+ Constant.CR_LF).getBytes(Constant.ENCODING));
					out.close();
					handler.obtainMessage(what, read(conn)).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(Constant.UPLOAD_FAIL_CODE, Constant.UPLOAD_EXCEPTION).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Both senders use POST with output enabled and the same timeout for connecting and reading.
	 * The caller then writes the body through getOutputStream.
	 */
	private static HttpURLConnection open(String url, String contentType) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(Constant.CONNECT_TIMEOUT);
		conn.setReadTimeout(Constant.CONNECT_TIMEOUT);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// Any status other than 200 throws, so the caller's catch reports the failure and the body
		// is not read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = conn.getInputStream();
		copy(in, out);
		in.close();
		// The reply is decoded with the same ENCODING used for the request body.
		return out.toString(Constant.ENCODING);
	}

	/**
	 * Copies in chunks of up to 4096 bytes until read returns -1. It closes neither stream, so
	 * callers close them.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
