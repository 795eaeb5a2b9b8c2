/*
 * Gson-filled lock user that turns raw text fields into the LockUser view. Several fields accept
 * two JSON keys. Dates are converted from month/day/year to year-month-day, times pass through
 * only if they parse as hour:minute, and the day mask becomes seven booleans. Missing or
 * unparsable dates and times read as an empty string.
 */
package com.galdetix.api.project.data.locks;

import com.galdetix.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LegacySpectrumUser implements LockUser {

    /**
     * Locale.ROOT keeps parsing and formatting the same whatever the device locale.
     */
    public final static DateFormat SPECTRUM_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.ROOT);
    public final static DateFormat ISO8601_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
    public final static DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ROOT);

    /**
     * Either key fills the field, for example "username" or "UserName".
     */
    @SerializedName(value="username", alternate="UserName")
    private String name;
    @SerializedName("usercode")
    private String passCode;
    @SerializedName("usertype")
    private String userType;
    @SerializedName(value="userstatus", alternate="UserStatus")
    private String status;
    @SerializedName("userrestricted")
    private String restricted;
    @SerializedName(value="userschedtype", alternate="ScheduleType")
    private String scheduleType;
    @SerializedName("startdate")
    private String startDate;
    @SerializedName("enddate")
    private String endDate;
    @SerializedName("starttime")
    private String startTime;
    @SerializedName("endtime")
    private String endTime;
    @SerializedName("daymask")
    private String dayMask;
    /**
     * Filled from "userslot" or "id", and returned by getId.
     */
    @SerializedName(value="userslot", alternate="id")
    private int slot;

    @Override
    public String getName() {
        // A missing name reads as an empty string.
        return name == null ? "" : name;
    }

    @Override
    public String getPassCode() {
        return passCode;
    }

    @Override
    public boolean isActive() {
        // Case-sensitive match, so "enabled" gives false.
        return status != null && status.equals("Enabled");
    }

    @Override
    public boolean isRestricted() {
        // Only "Yes" or "true" count, matched with case, so "yes" or "1" give false.
        return restricted != null && (restricted.equals("Yes") || restricted.equals("true"));
    }

    @Override
    public int getId() {
        return slot;
    }

    @Override
    public ScheduleType getScheduleType() {
        // Ignores case, so "date range" gives DATE_RANGE; anything else, including null, gives
        // DAILY.
        return "Date Range".equalsIgnoreCase(scheduleType) ? ScheduleType.DATE_RANGE: ScheduleType.DAILY;
    }

    @Override
    public boolean[] getDays() {
        // Index i is true only when character i is '1', so "1010000" sets 0 and 2. A shorter mask
        // leaves the rest false, and characters past seven are ignored.
        final boolean[] days = new boolean[7];
        if (StringUtil.isEmpty(dayMask)) {
            return days;
        }
        for (int i = 0; i < 7 && i < dayMask.length(); i++) {
            days[i] = dayMask.charAt(i) == '1';
        }
        return days;
    }

    @Override
    public String getStartDate() {
        if (startDate == null) {
            return "";
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month such as 13 rolls
            // into the next year instead of failing.
            return ISO8601_DATE_FORMAT.format(SPECTRUM_DATE_FORMAT.parse(startDate));
        }  catch (ParseException e) {
            return "";
        }
    }

    @Override
    public String getEndDate() {
        if (endDate == null) {
            return "";
        }
        try {
            // Same conversion and fallback as getStartDate.
            return ISO8601_DATE_FORMAT.format(SPECTRUM_DATE_FORMAT.parse(endDate));
        }  catch (ParseException e) {
            return "";
        }
    }

    @Override
    public String getStartTime() {
        if (startTime == null || !isValidTime(startTime)) {
            return "";
        }
        // Returns the stored text itself, not a reformatted value.
        return startTime;
    }

    @Override
    public String getEndTime() {
        if (endTime == null || !isValidTime(endTime)) {
            return "";
        }
        return endTime;
    }

    /**
     * DateFormat.parse needs only the start of the text to match, so text with extra characters
     * after hour:minute still counts as valid.
     */
    private boolean isValidTime(String time) {
        try {
            TIME_FORMAT.parse(time);
            return true;
        } catch (ParseException e) {
        }
        return false;
    }
}
