/*
 * Holds a fixed encoded string, handed back unchanged by getaddons, and an end date that Expire()
 * checks against today. Expire() returns true up to and including the end date and false on any
 * later day.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Addons;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MageNative_Addons {

    /**
     * Keeps its last result, starting as true, which is what Expire() returns if a date fails to
     * parse.
     */
    boolean Expire = true;
    @NonNull
    String end_date = "30-06-2016";

    /**
     * Returned exactly as stored; nothing in this class decodes or checks it.
     */
    @NonNull
    String addons = "ZXlKa1lYUmhJanA3SW0xdlpIVnNaWE1pT25zaVEyVmtYMDF2WW1samIyNXVaV04wSWpvaVEyVmtYMDF2WW1samIyNXVaV04wSWl3a" +
            "VEyVmtYMDF2WW1samIyNXVaV04wUVdSMlEyRnlkQ0k2SW" +
            "tObFpGOU5iMkpwWTI5dWJtVmpkRUZrZGtOaGNuUWlMQ0pEWldSZlRXOWlhV052Ym01bFkzUkRiWE1pT2lKRFpXUmZUVzlpYVdOdmJtNWxZ" +
            "M1JEYlhNaUxDSkRaV1JmVFc5aWFXTnZibTVsWTNSVGIyTnBZV3hNYjJkcGJpSTZJa05sWkY5TmIySnBZMjl1Ym1WamRGTnZZMm" +
            "xoYkV4dloybHVJaXdpUTJWa1gwMXZZbWxqYjI1dVpXTjBWMmx6YUd4cGMzUWlPaUpEWldSZlRXOWlhV052Ym01bFkzUlhhWE5vY" +
            "kdsemRDSXNJa05sWkY5TmIySnBZMjl1Ym1WamRHTm9aV05yYjNWMElqb2lRMlZrWDAxdlltbGpiMjV1WldOMFkyaGxZMnR2ZFhR" +
            "aUxDSkRaV1JmVFc5aWFXTnZibTVsWTNSa1pXRnNjeUk2SWtObFpGOU5iMkpwWTI5dWJtVmpkR1JsWVd4eklpd2lRMlZrWDAxdl" +
            "ltbGpiMjV1WldOMGNtVjJhV1YzSWpvaVEyVmtYMDF2WW1samIyNXVaV04wY21WMmFXVjNJaXdpUTJWa1gwMXZZbWxqYjI1dVpXT" +
            "jBjM1J2Y21VaU9pSkRaV1JmVFc5aWFXTnZibTVsWTNSemRHOXlaU0lzSWtObFpGOU5iMkpwYm05MGFXWnBZMkYwYVc5dUlqb2lR" +
            "MlZrWDAxdlltbHViM1JwWm1sallYUnBiMjRpZlgxOTQxMDhjN2VhMzU2YTM1MzA0Yjg5YjYyMThmYjZiMQ==";
    @NonNull
    public String getaddons() {
        return addons;
    }

    public boolean Expire() {
        Calendar cal = Calendar.getInstance();
        // Today is formatted to day precision and parsed back, so the time of day is dropped and
        // the end date itself compares as equal.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String today = (formatter.format(cal.getTime()));
        Date date_today, date_end;
        try {
            date_today = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(today);
            date_end = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(end_date);
            // A later day gives a positive compareTo and false; equal or earlier gives true.
            // compareTo always returns a value below, above or equal to zero, so the last else
            // never runs.
            if (date_today.compareTo(date_end) > 0) {
                Expire = false;
            } else if (date_today.compareTo(date_end) < 0) {
                Expire = true;
            } else if (date_today.compareTo(date_end) == 0) {
                Expire = true;
            } else {
                Expire = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Expire;
    }
}
