/*
 * Holds the MIME type strings passed to Yodo1Share.Builder.setContentType; share uses IMAGE and
 * TEXT.
 */
package com.drateno.sdk.share;

public @interface ShareContentType {
	/**
	 * 图片
	 */
	String IMAGE = "image/*";
	/**
	 * 音频
	 */
	String AUDIO = "audio/*";
	/**
	 * 视频
	 */
	String VIDEO = "video/*";
	/**
	 * 文件
	 */
	String FILE = "*/*";
	/**
	 * 文本
	 */
	String TEXT = "text/plain";
}
