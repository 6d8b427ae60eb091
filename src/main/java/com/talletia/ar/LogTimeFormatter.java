/*
 * Formats the current time for log lines in square brackets, with milliseconds after a colon.
 */
package com.talletia.ar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogTimeFormatter
{
    public static String formatNow(){
        // A new formatter is made on each call, so the SimpleDateFormat, which is not thread-safe,
        // is never shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("'['yyyy-MM-dd HH:mm:ss:SSS']'", Locale.US);
        return format.format(new Date());
    }
}
