package android.utils;

public class BaseUtils {
	/**
	 * A String argument picks the String overload below at compile time, not this one.
	 */
	public static String escapeNull(Object object) {

		return object == null ? "" : String.valueOf(object);
	}

	public static String escapeNull(String str) {
		return str == null ? "" : str;
	}

	public static String escapeNull(String str, String str1) {
		return str == null ? str1 : str;
	}

	/**
	 * Example: 3,725,000 ms gives 3725 s and "01:02:05". With 125,000 ms (under an hour) minutes
	 * are not reduced mod 60, giving "02:05".
	 */
	public static String formatDuration(long millis) {
		StringBuffer formatDuration = new StringBuffer();
		/* 将long 转换为int */
		int totalsecond = Long.valueOf(millis).intValue() / 1000;

		int hour, minute;
		minute = totalsecond / 60;
		hour = minute / 60;
		int second = totalsecond % 60;

		if (hour > 0) {
			// Two digits minimum. 100 hours or more prints in full.
			formatDuration.append(hour < 10 ? "0" + hour : hour).append(":");
			minute = minute % 60;
		}

		formatDuration.append(minute < 10 ? "0" + minute : minute).append(":");
		formatDuration.append(second < 10 ? "0" + second : second);

		return formatDuration.toString();
	}

	/**
	 * Only positive values are true. Zero and negatives are false.
	 */
	public static boolean getBoolean(int i) {
		return i > 0;
	}

	public static boolean isEmpty(String s) {
		// Null counts as empty. Whitespace-only does not.
		return "".equals(maskNull(s));
	}

	public static String maskNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * True only for exactly one ASCII letter. Accented letters and longer strings fail.
	 */
	public static boolean matchLetter(String string) {

		if (null == string || string.isEmpty()) {
			return false;
		}
		/* 判断是否为单个大小写字母 */
		return string.matches("[a-zA-Z]");

	}

	/**
	 * 把对象转换为double类型，并取默认值。
	 * 
	 * @param obj
	 *            对象
	 * @param dflt
	 *            默认值
	 * @return the double
	 */
	public static final double toDouble(Object obj, double dflt) {
		double ret = dflt;
		try {
			// Null obj, blank text or unparsable text throws a RuntimeException, which is caught,
			// leaving dflt.
			ret = Double.parseDouble(obj.toString().trim());
		} catch (RuntimeException ex) {
		}

		return ret;
	}

	/**
	 * 把对象转换为int类型，并取默认值。
	 * 
	 * @param obj
	 *            对象
	 * @param dflt
	 *            the dflt
	 * @return the int
	 */
	public static final int toInt(Object obj, int dflt) {
		int ret = dflt;
		try {
			ret = Integer.parseInt(obj.toString().trim());
		} catch (RuntimeException ex) {
		}

		return ret;
	}

	/**
	 * 把对象转换为long类型，并取默认值。
	 * 
	 * @param obj
	 *            the obj
	 * @param dflt
	 *            the dflt
	 * @return the long
	 */
	public static final long toLong(Object obj, long dflt) {
		long ret = dflt;
		try {
			ret = Long.parseLong(obj.toString().trim());
		} catch (RuntimeException ex) {
		}

		return ret;
	}

	/**
	 * 把对象转换为String类型，并取默认值。
	 * 
	 * @param obj
	 *            the obj
	 * @param dflt
	 *            the dflt
	 * @return the string
	 */
	public static final String toStr(Object obj, String dflt) {
		String ret = dflt;
		try {
			// dflt is returned only for a null obj or a throwing toString. An empty string is
			// returned as is.
			ret = obj.toString().trim();
		} catch (RuntimeException ex) {
		}

		return ret;
	}
}
