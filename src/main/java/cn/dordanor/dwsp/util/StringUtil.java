/*
 * Static helpers for null-or-empty checks, the sorted parameter string, list conversion, and date
 * parsing and formatting.
 */
package cn.dordanor.dwsp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 不为null且不为空串
     */
    public static boolean stringNotNull(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * 请求签名的原文：参数名升序排列，name=value 用 & 连接
     */
    public static String getKeyValues(Map<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy orders keys ascending, so {b=2, a=1} becomes "a=1&b=2"; an empty map
        // gives "", a null value prints as "null", and a null key throws NullPointerException.
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return builder.toString();
    }

    public static String[] ListToArray(List<String> list) {
        return list.toArray(new String[0]);
    }

    /**
     * 按格式把字符串转为日期，无法解析时返回null
     */
    public static Date stringToDate(String date, String format) {
        try {
            // Builds a new format on each call; an invalid pattern throws
            // IllegalArgumentException, which this catch does not cover.
            return new SimpleDateFormat(format).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getStringByFormat(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }
}
