/*
 * Normalizes date and time text to yyyy-MM-dd and HH:mm:ss by trying a fixed list of patterns in
 * order and formatting the first one that parses. Text that no pattern accepts is logged and
 * returned as is, so callers get the raw input back instead of an error.
 */
package com.galdetix.api.project.data.locks;

import com.galdetix.log.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LockDateTimeParseUtil
{
    private final static String TAG = LockDateTimeParseUtil.class.getSimpleName();

    /**
     * Order matters because the first pattern that parses wins, and SimpleDateFormat may parse
     * just a leading part of the text. The full weekday forms therefore come before the shorter
     * ones. The year-less last pattern yields year 1970, because missing fields take epoch values.
     */
    private final static SimpleDateFormat[] INPUT_DATE_FORMATS = new SimpleDateFormat[]
    {
        new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US),
        new SimpleDateFormat("MM/dd/yyyy", Locale.US),
        new SimpleDateFormat("yyyy-MM-dd", Locale.US),
        new SimpleDateFormat("EEE MMM d yyyy", Locale.US),
        new SimpleDateFormat("EEE MMM d", Locale.US),
    };
    private final static SimpleDateFormat[] INPUT_TIME_FORMATS = new SimpleDateFormat[]
    {
        new SimpleDateFormat("h:mm:ss a", Locale.US),
        new SimpleDateFormat("HH:mm:ss", Locale.US),
        new SimpleDateFormat("h:mm a", Locale.US),
        new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US),
    };
    private final static SimpleDateFormat OUTPUT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final static SimpleDateFormat OUTPUT_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.US);

    /**
     * Synchronized because the shared SimpleDateFormat instances hold mutable state and must not
     * be used by several threads at once.
     */
    static synchronized String parseDate(String date)
    {
        for (SimpleDateFormat format : INPUT_DATE_FORMATS)
        {
            try
            {
                Date parse = format.parse(date);
                return OUTPUT_DATE_FORMAT.format(parse);
            }
            catch (ParseException e)
            {
                // continue
            }
        }
        Log.warn(TAG, "Failed to parse date.");
        return date;
    }

    static synchronized String parseTime(String time)
    {
        for (SimpleDateFormat format : INPUT_TIME_FORMATS)
        {
            try
            {
                Date parse = format.parse(time);
                return OUTPUT_TIME_FORMAT.format(parse);
            }
            catch (ParseException e)
            {
                // continue
            }
        }
        Log.warn(TAG, "Failed to parse time.");
        return time;
    }
}
