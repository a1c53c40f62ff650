// Stand-in for the com.codbking date-picker library's OnSureLisener, written from this app's callers.
package com.codbking.widget;

import java.util.Date;

/** Receives the date picked when the dialog's confirm button is pressed. */
public interface OnSureLisener {
    void onSure(Date date);
}
