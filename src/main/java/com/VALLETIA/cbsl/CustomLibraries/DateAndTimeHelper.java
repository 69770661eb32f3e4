package com.VALLETIA.cbsl.CustomLibraries;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateAndTimeHelper {

    private static DateAndTimeHelper instance;

    public static synchronized DateAndTimeHelper getInstance() {
        if (instance == null) {
            instance = new DateAndTimeHelper();
        }
        return instance;
    }

    /**
     * The date and time of these seconds since the epoch, as yyyy-MM-dd HH:mm:ss.
     */
    public String formattedDateTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(seconds * 1000));
    }
}
