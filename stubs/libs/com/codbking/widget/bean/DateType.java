// Stand-in for the com.codbking date-picker library's DateType, written from this app's callers.
package com.codbking.widget.bean;

/** Which fields the picker asks for; the app only uses year-month-day. */
public enum DateType {
    TYPE_YMD
}
