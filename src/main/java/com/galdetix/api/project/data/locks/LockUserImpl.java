/*
 * Gson-populated record of one lock user that converts raw API fields into the LockUser view.
 * Strings and flags pass through, while the schedule type, day list, dates and minute-based times
 * are decoded on each call. Out-of-range numbers become empty strings rather than errors.
 */
package com.galdetix.api.project.data.locks;

import com.galdetix.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

class LockUserImpl implements LockUser {

    @SerializedName("user_name")
    private String name;

    @SerializedName("user_id")
    private int id;

    @SerializedName("passcode")
    private String passCode;

    @SerializedName("is_active")
    private boolean active;

    @SerializedName("is_restricted_schedule")
    private boolean restricted;

    @SerializedName("schedule_type")
    private String scheduleType;

    @SerializedName("scheduled_days")
    private String scheduledDays;

    /**
     * Minutes since midnight; getStartTime and getEndTime format only values from 0 to 1439.
     */
    @SerializedName("start_time")
    private int startTime;

    @SerializedName("end_time")
    private int endTime;

    @SerializedName("start_year")
    private int startYear;

    @SerializedName("start_month")
    private int startMonth;

    @SerializedName("start_day")
    private int startDay;

    @SerializedName("end_year")
    private int endYear;

    @SerializedName("end_month")
    private int endMonth;

    @SerializedName("end_day")
    private int endDay;

    @Override
    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getPassCode() {
        return passCode;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isRestricted() {
        return restricted;
    }

    @Override
    public ScheduleType getScheduleType() {
        // Null or any other text falls back to DAILY, since equalsIgnoreCase returns false for
        // null.
        return "date_range".equalsIgnoreCase(scheduleType) ? ScheduleType.DATE_RANGE : ScheduleType.DAILY;
    }

    @Override
    public boolean[] getDays() {
        // Always seven slots: values beyond the seventh are ignored and missing ones stay false,
        // so "true, false,TRUE" yields true, false, true, then four false.
        boolean[] days = new boolean[7];

        if (StringUtil.isEmpty(scheduledDays)) {
            return days;
        }

        String[] values = scheduledDays.split(",");
        for (int valueIndex = 0; valueIndex < days.length && valueIndex < values.length; ++valueIndex) {
            // trim tolerates spaces after commas; parseBoolean gives false for anything except
            // true in any letter case.
            days[valueIndex] = Boolean.parseBoolean(values[valueIndex].trim());
        }
        return days;
    }

    @Override
    public String getStartDate() {
        // Years 1 to 9998 count as set; 0 (an absent field) or 9999 yields an empty string, and
        // month and day are not checked.
        return (startYear > 0 && startYear < 9999) ? formatDate(startYear, startMonth, startDay) : "";
    }

    @Override
    public String getEndDate() {
        return (endYear > 0 && endYear < 9999) ? formatDate(endYear, endMonth, endDay) : "";
    }

    @Override
    public String getStartTime() {
        return (startTime >= 0 && startTime <= 1439) ? formatTime(startTime) : "";
    }

    @Override
    public String getEndTime() {
        return (endTime >= 0 && endTime <= 1439) ? formatTime(endTime) : "";
    }

    private String formatTime(int time) {
        // For example, 615 minutes gives 10 hours and 15 minutes, formatted as 10:15; Locale.ROOT
        // keeps the digits ASCII.
        int hours = time / 60;
        int minutes = time % 60;
        return String.format(Locale.ROOT, "%02d:%02d", hours, minutes);
    }

    private static String formatDate(int year, int month, int day) {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }
}
