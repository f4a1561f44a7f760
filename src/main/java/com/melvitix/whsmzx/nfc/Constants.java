package com.melvitix.whsmzx.nfc;

public class Constants {
	public static final int ERROR_BASE_CODE = 10000;
	public static final int SUCCESS_BASE_CODE = 20000;

	public static final String UPDATE_URL = "http://203.0.113.10:8001/download/frs/update.xml";
	public static final String TEST_URL = "http://www.update-server.example/download/test.html";
}
