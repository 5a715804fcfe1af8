/*
 * Payment result with status, result and memo strings, either set directly or parsed from an
 * Alipay result string; null input and keys missing from the string leave those fields null.
 */
package com.pelsaro.pay.sdk.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付結果
 */
public class PayResult {
	// 支付宝結果：resultStatus={..};memo={..};result={..}，值內可含 ; 和 }
	private static final Pattern ALIPAY = Pattern.compile("(resultStatus|memo|result)=\\{(.*?)\\}(?=;(?:resultStatus|memo|result)=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult() {
	}

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher m = ALIPAY.matcher(rawResult);
		// A repeated key overwrites the earlier value. For example,
		// resultStatus={9000};memo={};result={a;b} gives 9000, an empty memo and a;b, because each
		// value runs lazily up to a brace followed by the next key or the end.
		while (m.find()) {
			if (m.group(1).equals("resultStatus")) {
				resultStatus = m.group(2);
			} else if (m.group(1).equals("memo")) {
				memo = m.group(2);
			} else {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMemo() {
		return memo;
	}
}
