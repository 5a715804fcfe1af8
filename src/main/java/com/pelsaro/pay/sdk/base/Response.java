/*
 * Reads status_code from the H5 cashier's JSON with Gson; parseEntity returns null when parsing
 * throws.
 */
package com.pelsaro.pay.sdk.base;

import com.google.gson.Gson;

/**
 * H5收銀台回傳的支付結果，status_code 0000 為支付成功
 */
public class Response {
	private String status_code;

	public static Response parseEntity(String json) {
		try {
			return new Gson().fromJson(json, Response.class);
		} catch (Exception e) {
			return null;
		}
	}

	public String getStatus_code() {
		return status_code;
	}
}
