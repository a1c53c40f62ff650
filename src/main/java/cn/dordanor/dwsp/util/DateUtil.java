/*
 * Builds day and month date formats; each call returns a new SimpleDateFormat, so callers never
 * share a format, which is not thread-safe.
 */
package cn.dordanor.dwsp.util;

import java.text.SimpleDateFormat;

/**
 * 日期格式
 */
public class DateUtil {

    public static SimpleDateFormat DateFormat3() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    public static SimpleDateFormat DateFormat4() {
        return new SimpleDateFormat("yyyy-MM");
    }
}
