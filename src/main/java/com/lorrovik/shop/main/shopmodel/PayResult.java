package com.lorrovik.shop.main.shopmodel;

/**
 * The result string of an Alipay payment, "resultStatus={..};memo={..};result={..}", split into its
 * parts.
 */
public class PayResult {

	private String resultStatus;

	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		String[] items = rawResult.split("\\};");
		for (int i = 0; i < items.length; i++) {
			int start = items[i].indexOf("={");
			if (start < 0) {
				continue;
			}
			String key = items[i].substring(0, start);
			String value = items[i].substring(start + 2);
			// Only the last part still ends with its closing brace.
			if (i == items.length - 1 && value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}
