/*
 * Callback that receives a tag and a message at each of four log levels.
 */
package com.tencent.iot.hub.device.java.utils;

public interface LogCallBack {
	void info(String TAG, String info);
	void warn(String TAG, String warn);
	void error(String TAG, String error);
	void debug(String TAG, String debug);
}
