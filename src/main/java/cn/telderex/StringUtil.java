package cn.telderex;

import java.math.BigDecimal;

import com.quaterio.shop.AppConstant;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null 或 "" */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** null 或只有空白 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 是否中国大陆手机号码 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches(AppConstant.REG_PHONE_CHINA);
	}

	/** 以分为单位的金额转为元，保留两位小数，如 1250 -> "12.50"，null -> "0.00" */
	public static String formatMoney(Long cents) {
		if (cents == null) {
			return "0.00";
		}
		return BigDecimal.valueOf(cents, 2).toPlainString();
	}
}
