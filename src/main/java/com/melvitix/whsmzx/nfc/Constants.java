/*
 * Shared code bases and update-server URLs built from a configurable server root.
 */
package com.melvitix.whsmzx.nfc;

public class Constants {
	public static final int ERROR_BASE_CODE = 10000;
	public static final int SUCCESS_BASE_CODE = 20000;

	/** 更新地址的根，取自设置 whsmzx.updateUrl（以 / 结尾） */
	public static final String UPDATE_BASE_URL = System.getProperty("whsmzx.updateUrl", "http://127.0.0.1:8686/");
	/**
	 * Built once when the class loads, so the property must be set before Constants is first used.
	 */
	public static final String UPDATE_URL = UPDATE_BASE_URL + "download/frs/update.xml";
	public static final String TEST_URL = UPDATE_BASE_URL + "download/test.html";
}
