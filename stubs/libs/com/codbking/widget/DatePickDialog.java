// Stand-in for the com.codbking date-picker library's DatePickDialog, written from this app's callers.
package com.codbking.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * An AlertDialog holding an android.widget.DatePicker. The picked date is the message line, in
 * the message format, and 确定 hands it to the listener; 取消 just closes.
 */
public class DatePickDialog extends AlertDialog {
    private final DatePicker picker;
    private int yearLimit = 10;
    private String messageFormat;
    private Date startDate;
    private OnSureLisener listener;

    public DatePickDialog(Context context) {
        super(context);
        picker = new DatePicker(getContext());
        setView(picker);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) listener.onSure(getPickedDate());
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    /** The picker allows years within this many of the current year. */
    public void setYearLimt(int limit) {
        yearLimit = Math.max(0, limit);
    }

    /** Only year-month-day exists, so there is nothing to keep. */
    public void setType(DateType type) {
    }

    public void setMessageFormat(String format) {
        messageFormat = format;
    }

    /** The date shown on opening; null means today. */
    public void setStartDate(Date date) {
        startDate = date;
    }

    public void setOnSureLisener(OnSureLisener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.clear();
        c.set(year + yearLimit, Calendar.DECEMBER, 31);
        picker.setMaxDate(c.getTimeInMillis());
        c.set(year - yearLimit, Calendar.JANUARY, 1);
        picker.setMinDate(c.getTimeInMillis());
        c.setTimeInMillis(clamp(startDate != null ? startDate.getTime() : System.currentTimeMillis()));
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int y, int m, int d) {
                        updateMessage();
                    }
                });
        updateMessage();
        super.show();
    }

    /** The picker's date at the start of the day, kept within the year limit. */
    private Date getPickedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return new Date(clamp(c.getTimeInMillis()));
    }

    private long clamp(long time) {
        return Math.min(Math.max(time, picker.getMinDate()), picker.getMaxDate());
    }

    private void updateMessage() {
        if (messageFormat != null) setMessage(new SimpleDateFormat(messageFormat).format(getPickedDate()));
    }
}
