/*
 * Models one day of a multi-day forecast: a day code and label, high and low temperatures as
 * strings in both scales, a condition text and an icon number. Instances live in Weather's daily
 * list and are retrieved by position. As in Weather, the fields are package-private, outside code
 * reads them through getters, and the scale is chosen per call by a boolean.
 */
package com.galdetix.api.weather;

@SuppressWarnings("FieldCanBeLocal")
public class WeatherDay {
    /**
     * Starts at -1 rather than Java's default 0, and day starts as an empty string, while the
     * temperature and condition fields start null.
     */
    int dayId = -1; // Daycode
    String day = ""; // Day string
    String highF; // Forecasted high temp in Fahrenheit
    String highC; // Forecasted high temp in Celsius
    String lowF; // Forecasted low temp in Fahrenheit
    String lowC; // Forecasted low temp in Celsius
    String condition; // description of the weather i.e.: 'Clear sky'
    int iconId; // sky icon

    public int getDayId() {
        return dayId;
    }

    public String getDay() {
        return day;
    }

    /**
     * Returns the Celsius high when the flag is true and the Fahrenheit one when it is false;
     * getLow follows the same rule.
     */
    public String getHigh(boolean celsius) {
        return celsius ? highC : highF;
    }

    public String getLow(boolean celsius) {
        return celsius ? lowC : lowF;
    }

    public String getCondition() {
        return condition;
    }

    public int getIconId() {
        return iconId;
    }

    /**
     * Checks the two int fields first, then each string null-safely; all eight fields must match
     * for the days to be equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof WeatherDay)) {
            return false;
        }

        WeatherDay weatherDay = (WeatherDay) o;

        if (dayId != weatherDay.dayId) {
            return false;
        }

        if (iconId != weatherDay.iconId) {
            return false;
        }

        if (day != null ? !day.equals(weatherDay.day) : weatherDay.day != null) {
            return false;
        }

        if (highF != null ? !highF.equals(weatherDay.highF) : weatherDay.highF != null) {
            return false;
        }

        if (highC != null ? !highC.equals(weatherDay.highC) : weatherDay.highC != null) {
            return false;
        }

        if (lowF != null ? !lowF.equals(weatherDay.lowF) : weatherDay.lowF != null) {
            return false;
        }

        if (lowC != null ? !lowC.equals(weatherDay.lowC) : weatherDay.lowC != null) {
            return false;
        }

        return condition != null ? condition.equals(weatherDay.condition) : weatherDay.condition == null;
    }

    /**
     * Folds the same eight fields as equals, starting from dayId and adding iconId last. The order
     * differs from equals, but consistency depends only on using the same set of fields. Example:
     * dayId 1 with every string null and iconId 0 goes through seven multiplications by 31, giving
     * 31^7 = 27512614111, which wraps to 1742810335 as an int.
     */
    @Override
    public int hashCode() {
        int result = dayId;
        result = 31 * result + (day != null ? day.hashCode() : 0);
        result = 31 * result + (highF != null ? highF.hashCode() : 0);
        result = 31 * result + (highC != null ? highC.hashCode() : 0);
        result = 31 * result + (lowF != null ? lowF.hashCode() : 0);
        result = 31 * result + (lowC != null ? lowC.hashCode() : 0);
        result = 31 * result + (condition != null ? condition.hashCode() : 0);
        result = 31 * result + iconId;
        return result;
    }

    /**
     * Starts with '\n' rather than "\n\t", so the first field prints without the indent the others
     * get.
     */
    @Override
    public String toString() {
        return "WeatherDay{" + '\n' +
                "dayId=" + dayId + ',' + "\n\t" +
                "day='" + day + '\'' + ',' + "\n\t" +
                "highF='" + highF + '\'' + ',' + "\n\t" +
                "highC='" + highC + '\'' + ',' + "\n\t" +
                "lowF='" + lowF + '\'' + ',' + "\n\t" +
                "lowC='" + lowC + '\'' + ',' + "\n\t" +
                "condition='" + condition + '\'' + ',' + "\n\t" +
                "iconId=" + iconId + ',' + "\n\t" +
                '}';
    }
}
