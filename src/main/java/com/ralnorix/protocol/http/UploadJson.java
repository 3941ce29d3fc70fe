package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * The reply to an image upload: Result 1 and the stored picture's ImgPath.
 */
public class UploadJson {
	/**
	 * Unlike PacketResp, this carries no ErrorMsg to show on failure.
	 */
	@Expose
	private int Result;
	@Expose
	private String ImgPath;

	public int getResult() {
		return Result;
	}

	public String getImgPath() {
		return ImgPath;
	}
}
