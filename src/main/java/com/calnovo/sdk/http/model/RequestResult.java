/*
 * Response body whose code is the status field, and which counts as successful only when that
 * status is 1.
 */
package com.calnovo.sdk.http.model;

import com.zhouyou.http.model.ApiResult;

/**
 *
 * <b>返回体信息.</b> <br>
 *
 */
public class RequestResult<T> extends ApiResult<T> {
	/**
	 * Starts at -2, so a body whose status is never set reads as not OK.
	 */
	int status = -2;

	@Override
	public int getCode() {
		return status;
	}

	@Override
	public boolean isOk() {
		return status == 1;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
