/*
 * Models one hour of an hourly forecast: a code, a timestamp, temperatures as strings in both
 * scales, a condition, a precipitation probability string and an icon number. Instances sit in
 * Weather's hourly list, and callers read them through getters, choosing the scale with a boolean.
 * Equality and hashing cover all seven fields.
 */
package com.galdetix.api.weather;

import java.util.Date;

@SuppressWarnings("FieldCanBeLocal")
public class WeatherHour {
    /**
     * Starts at -1, and precipitationProbability starts as an empty string, while the time,
     * temperature and condition fields start null.
     */
    int hourId = -1; // Hourcode
    Date time; // Timestamp of weather reading
    String tempF; // temperature in Fahrenheit
    String tempC; // temperature in Celsius
    String condition; // description of the weather i.e.: 'Clear sky'
    String precipitationProbability = ""; // Probability of Precipitation
    int iconId; // sky icon

    public int getHourId() {
        return hourId;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it also changes this hour's
     * equality and hash.
     */
    public Date getTime() {
        return time;
    }

    /**
     * Returns the Celsius string when the flag is true and the Fahrenheit one when it is false;
     * either may be null.
     */
    public String getTemp(boolean celsius) {
        return celsius ? tempC : tempF;
    }

    public String getCondition() {
        return condition;
    }

    public int getIconId() {
        return iconId;
    }

    public String getPrecipitationProbability() {
        return precipitationProbability;
    }

    /**
     * Compares the two int fields first, then time, both temperatures, condition and precipitation
     * probability, each null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof WeatherHour)) {
            return false;
        }

        WeatherHour that = (WeatherHour) o;

        if (hourId != that.hourId) {
            return false;
        }

        if (iconId != that.iconId) {
            return false;
        }

        if (time != null ? !time.equals(that.time) : that.time != null) {
            return false;
        }

        if (tempF != null ? !tempF.equals(that.tempF) : that.tempF != null) {
            return false;
        }

        if (tempC != null ? !tempC.equals(that.tempC) : that.tempC != null) {
            return false;
        }

        if (condition != null ? !condition.equals(that.condition) : that.condition != null) {
            return false;
        }

        return precipitationProbability != null ? precipitationProbability.equals(that.precipitationProbability) : that.precipitationProbability == null;
    }

    /**
     * Folds the same seven fields as equals with the multiply-by-31 pattern, nulls counting as 0,
     * so equal hours always hash alike.
     */
    @Override
    public int hashCode() {
        int result = hourId;
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (tempF != null ? tempF.hashCode() : 0);
        result = 31 * result + (tempC != null ? tempC.hashCode() : 0);
        result = 31 * result + (condition != null ? condition.hashCode() : 0);
        result = 31 * result + (precipitationProbability != null ? precipitationProbability.hashCode() : 0);
        result = 31 * result + iconId;
        return result;
    }

    @Override
    public String toString() {
        return "WeatherHour{" + "\n\t" +
                "hourId=" + hourId + ',' + "\n\t" +
                "time=" + time + ',' + "\n\t" +
                "tempF='" + tempF + '\'' + ',' + "\n\t" +
                "tempC='" + tempC + '\'' + ',' + "\n\t" +
                "condition='" + condition + '\'' + ',' + "\n\t" +
                "precipitationProbability='" + precipitationProbability + '\'' + ',' + "\n\t" +
                "iconId=" + iconId + "\n" +
                '}';
    }
}
