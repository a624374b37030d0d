/*
 * Static helpers convert between epoch milliseconds, Date and strings with SimpleDateFormat in the
 * device's default locale. Others build zero-padded date and time text from separate numeric
 * fields. The parse and format methods create a new formatter on each call and return null for a
 * null input. The pattern constants feed the default-pattern shortcuts.
 */
package com.sydelix.lcm.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    /**
     * Fourteen digits with no separators, used by parseDateNumberOnly.
     */
    public static final String DATE_FORMAT_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

    /**
     * 将long类型转换成Date
     */
    public static Date parseDate(long time) {
        return new Date(time);
    }

    /**
     * 将String转换成Date
     */
    public static Date parseDate(String pattern, String date) throws ParseException {
        // A null string yields null. Text that cannot be parsed from its start throws
        // ParseException, and text left over after a match is ignored.
        Date res = null;
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
            res = df.parse(date);
        }
        return res;
    }


    public static Date parseDateNumberOnly(String date) throws ParseException {
        return parseDate(DATE_FORMAT_YYYYMMDDHHMMSS, date);
    }

    public static Date parseDateDefault(String date) throws ParseException {
        return parseDate(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS, date);
    }

    /**
     * 将Date转换成String
     */
    public static String date2String(String pattern, Date date) {
        String res = null;
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
            res = df.format(date);
        }
        return res;
    }

    public static String date2StringDefault(Date date) {
        return date2String(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS, date);
    }

    /**
     * 将Date转换成long
     */
    public static long date2Long(Date date) {
        // Unlike date2String, a null date here throws NullPointerException.
        return date.getTime();
    }

    /**
     * 比较两个Date,date1在前返回负数，相等返回0，否则返回正数
     */
    public static int compare(Date date1, Date date2) {
        return date1.compareTo(date2);
    }

    /**
     * 根据年月日拼接成"年-MM-dd"格式的日期字符串
     */
    public static String formatDate(int year, int month, int day) {
        // The month is zero-based and the year is not padded, so formatDate(y, 0, 5) gives y
        // followed by "-01-05".
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-").append(formatMonth(month)).append("-").append(formatDay(day));
        return sb.toString();
    }

    /**
     * 根据时分拼接成HH:mm格式的时间字符串
     *
     * @param hour HH
     * @param minute mm
     * @return 时间字符串
     */
    public static String formatTime(int hour, int minute) {
        StringBuffer sb = new StringBuffer();
        sb.append(formatHour(hour)).append(":").append(formatMinute(minute));
        return sb.toString();
    }

    /**
     * 将月份（Calendar中，月份是从零开始）进行格式化，转成常见的月份字符串格式
     *
     * @param month 月
     * @return 格式化后的月份字符串
     */
    public static String formatMonth(int month) {
        // Adds one because Calendar months start at zero, so 0 gives "01", 9 gives "10" and 11
        // gives "12". Every result other than "10", "11" or "12" gets a leading zero, so 12 gives
        // "013".
        String m = String.valueOf(month + 1);
        if (!("10".equals(m) || "11".equals(m) || "12".equals(m))) {
            m = "0" + m;
        }
        return m;
    }

    /**
     * 将日进行格式化，日为1~9前面补0
     *
     * @param day 日
     * @return 格式化后的日字符串
     */
    public static String formatDay(int day) {
        String d = String.valueOf(day);
        // Only 1 to 9 are padded; 0 stays "0", and values of 10 or more pass through unchanged.
        if (day >= 1 && day <= 9) {
            d = "0" + day;
        }
        return d;
    }

    /**
     * 将小时进行格式化，小时为0~9前面补0
     *
     * @param hour 时
     * @return 格式化后的小时字符串
     */
    public static String formatHour(int hour) {
        String h = String.valueOf(hour);
        // 0 to 9 are padded, so 0 gives "00"; negative values are left as they are, e.g. -3 gives
        // "-3".
        if (hour >= 0 && hour <= 9) {
            h = "0" + hour;
        }
        return h;
    }

    /**
     * 将分钟进行格式化，分钟为0~9前面补0
     *
     * @param minute 分
     * @return 格式化后的分钟字符串
     */
    public static String formatMinute(int minute) {
        String m = String.valueOf(minute);
        if (minute >= 0 && minute <= 9) {
            m = "0" + minute;
        }
        return m;
    }

}
