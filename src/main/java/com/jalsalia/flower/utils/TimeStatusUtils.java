/*
 * Helpers for hour-of-day strings and Beijing-time shifting. checkTimeValid is the shared rule:
 * the string must parse to an integer from 0 to 23. The array check and the equality check apply
 * that rule to every element. getTimeFormate renders a valid hour as a clock string.
 * dateTransformBetweenTimeZone moves a Calendar's instant so that, read in its own zone, it shows
 * the GMT+8 wall-clock time.
 */
package com.jalsalia.flower.utils;

import com.synerel.sdk.base.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

public class TimeStatusUtils {
	private final static String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

	/**
	 * 判断时间数组中的每一项是否都是有效的小时（0~23）
	 * 
	 * @param timeArray
	 * @return boolean : 数组非空且全部有效时返回true
	 */
	public static boolean checkTimeArrayValid(ArrayList<String> timeArray) {
		// A null or empty list is invalid; otherwise a single bad entry makes the whole list
		// invalid.
		if (timeArray != null && timeArray.size() != 0) {
			for (String string : timeArray) {
				if (!checkTimeValid(string)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/*************************************************************
	 * <p>
	 * 手机时区不为北京时区时，将手机时间转化成北京时区
	 ************************************************************/
	public static long dateTransformBetweenTimeZone(Calendar srcCalendar) {
		SimpleDateFormat mFormatter = new SimpleDateFormat(DATE_FORMAT);

		// 要转换的时间
		Date tempDate = srcCalendar.getTime();
		// The source zone's offset is subtracted and the GMT+8 offset is added, both taken at that
		// instant. For example, a UTC calendar at 12:00 gives a value that reads 20:00 in UTC, so
		// the result is a shifted value rather than the same instant.
		TimeZone srcTimeZone = srcCalendar.getTimeZone();
		//要转成的时区  取得GMT+8（北京时区）的TimeZone对象
		TimeZone tz = TimeZone.getTimeZone("GMT+8");

		// 时区转化
		Long targetTime = tempDate.getTime() - srcTimeZone.getOffset(tempDate.getTime()) + tz.getOffset(tempDate.getTime());

		return targetTime;
	}

	private static boolean isTimeArrayEqual(ArrayList<String> oldarr, ArrayList<String> newarr) {
		// Both lists must be non-null and the same size; entries are compared by position as
		// numbers, so "08" matches "8".
		if (oldarr != null && newarr != null && oldarr.size() == newarr.size()) {
			for (int i = 0; i < newarr.size(); i++) {
				String newstr = newarr.get(i);
				String oldstr = oldarr.get(i);
				if (checkTimeValid(newstr) && checkTimeValid(oldstr)) {
					// Boxed == gives the right answer here because valid hours 0 to 23 fall inside
					// the range Integer.valueOf caches.
					if (Integer.valueOf(newstr) == Integer.valueOf(oldstr)) {
						continue;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private static boolean checkTimeValid(String time) {
		boolean flag = false;
		int temp = 0;
		if (Utils.notNull(time)) {
			try {
				// Non-numeric text such as "8a" or " 8" throws, is caught, and leaves flag false.
				temp = Integer.valueOf(time);
				if (Utils.notNull(temp)) {
					if (temp >= 0 && temp < 24) {
						flag = true;
					} else {
						flag = false;
					}
				} else {
					flag = false;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	private static String getTimeFormate(String intStr) {
		String result = "";
		if (checkTimeValid(intStr)) {
			// Only "8" and "9" get a leading zero: "9" becomes "09:00", while "5" becomes "5:00"
			// and "08" stays "08:00"; invalid input returns "".
			if ("8".equals(intStr) || "9".equals(intStr)) {
				result = '0' + intStr + ":00";
			} else {
				result = intStr + ":00";
			}
			return result;
		} else {
			return result;
		}
	}

}
