/*
 * Maps one user record from a JSON list into the LockUser view. The slot number becomes the id, a
 * day-mask string becomes a seven-entry day array, and a start time plus a duration becomes two
 * clock strings. Every user reports a daily schedule and empty start and end dates.
 */
package com.galdetix.api.project.data.locks;

import com.galdetix.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

class LegacyYaleUser implements LockUser
{
    @SerializedName("name")
    private String name;

    @SerializedName("pin")
    private String passCode;

    @SerializedName("status")
    private boolean active;

    @SerializedName("alldayaccess")
    private boolean allDayAccess;

    @SerializedName("dowmask")
    private String dayMask;

    @SerializedName("starthour")
    private int startHour;

    @SerializedName("startminute")
    private int startMinute;

    @SerializedName("numberofhours")
    private int numberOfHours;

    @SerializedName("numberofminutes")
    private int numberOfMinutes;

    @SerializedName("slot")
    private int slot;

    @Override
    public String getName()
    {
        return name == null ? "" : name;
    }

    @Override
    public int getId()
    {
        return slot;
    }

    @Override
    public String getPassCode()
    {
        return passCode;
    }

    @Override
    public boolean isActive()
    {
        return active;
    }

    @Override
    public boolean isRestricted()
    {
        // A missing alldayaccess key reads as false, so that user counts as restricted.
        return !allDayAccess;
    }

    @Override
    public ScheduleType getScheduleType()
    {
        return ScheduleType.DAILY;
    }

    @Override
    public boolean[] getDays()
    {
        boolean[] days = new boolean[7];
        if (StringUtil.isEmpty(dayMask))
        {
            return days;
        }

        // Character i of the mask sets day i when it is '1', so 1100000 marks only the first two
        // days. A shorter mask leaves the remaining days false, and characters past the seventh
        // are ignored.
        for (int i = 0; i < 7 && i < dayMask.length(); i++)
        {
            days[i] = dayMask.charAt(i) == '1';
        }

        return days;
    }

    @Override
    public String getStartTime()
    {
        return String.format(Locale.ROOT, "%02d:%02d", startHour, startMinute);
    }

    @Override
    public String getEndTime()
    {
        // The duration is added in minutes and wraps past midnight. For example, 22:30 plus 3 h 45
        // min gives 1575 minutes, shown as 02:15.
        int endMinutes = (startHour + numberOfHours) * 60 + startMinute + numberOfMinutes;
        return String.format(Locale.ROOT, "%02d:%02d", (endMinutes / 60) % 24, endMinutes % 60);
    }

    @Override
    public String getEndDate()
    {
        return "";
    }

    @Override
    public String getStartDate()
    {
        return "";
    }
}
