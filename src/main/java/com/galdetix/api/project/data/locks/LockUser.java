/*
 * Read-only view of one lock user: identity, passcode, active and restriction flags, and a daily
 * or date-range schedule exposed as strings.
 */
package com.galdetix.api.project.data.locks;

public interface LockUser {
    enum ScheduleType {
        DAILY,
        DATE_RANGE
    }

    String getName();
    int getId();
    String getPassCode();
    boolean isActive();
    boolean isRestricted();
    ScheduleType getScheduleType();
    boolean[] getDays();
    String getStartDate();
    String getEndDate();
    String getStartTime();
    String getEndTime();
}
