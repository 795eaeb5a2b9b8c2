/*
 * Holds one weather report as display-ready strings in both unit systems, plus optional daily and
 * hourly forecast lists. Callers pick a unit with a boolean flag on the paired getters, so no
 * conversion happens here, and the two values of each pair are stored separately. The forecast
 * lists start null. They are filled by index inserts, or the hourly list is replaced whole, and
 * the index getters read them back. equals, hashCode and toString cover every field, forecast
 * lists included, so two reports are equal only when their forecasts match element by element.
 */
package com.galdetix.api.weather;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields are package-private with no public setters, so only code in this package can fill a
 * report; outside callers only read it through the getters.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class Weather {
    // Unlike the other readings this is a number rather than a string; it is compared by value in
    // equals and seeds hashCode.
    int iconId; // sky icon
    String tempF; // temperature in Fahrenheit
    String tempC; // temperature in Celsius
    String highF; // forecasted high temp in Fahrenheit
    String highC; // forecasted high temp in Celsius
    String lowF; // forecasted low temp in Fahrenheit
    String lowC; // forecasted low temp in Celsius
    String city; // current location
    Date time; // current timestamp
    String condition; // description of the weather i.e.: 'Clear sky'
    String windChillF; // wind chill in Fahrenheit
    String windChillC; // wind chill in Celsius
    String windDir; // wind cardinal direction  i.e.: 'N'
    String windSpeedM; // wind speed in mph
    String windSpeedKm; // wind speed in km p/h
    String humidity; // humidity
    String visibilityM; // visibility in mi
    String visibilityKm; // visibility in km
    Date sunrise; // sunrise
    Date sunset; // sunset
    // Stays null until updateDay first runs; has5day reports a null list and an empty list alike
    // as no forecast.
    List<WeatherDay> dailyForecast; // n Day forecast
    // Either built up by updateHour or replaced by setHours, which stores the caller's list
    // reference itself, not a copy.
    List<WeatherHour> hourlyForecast; // n Hour forecast

    public int getIconId() {
        return iconId;
    }

    // Returns the Celsius string when the flag is true and the Fahrenheit one otherwise; e.g.
    // tempC "21" and tempF "70" give "21" for getTemp(true). The result may be null if the field
    // was never set.
    public String getTemp(boolean celsius) {
        return celsius ? tempC : tempF;
    }

    public String getHigh(boolean celsius) {
        return celsius ? highC : highF;
    }

    public String getLow(boolean celsius) {
        return celsius ? lowC : lowF;
    }

    public String getCity() {
        return city;
    }

    public Date getTime() {
        return time;
    }

    public String getCondition() {
        return condition;
    }

    public String getWindchill(boolean celsius) {
        return celsius ? windChillC : windChillF;
    }

    public String getWindDirection() {
        return windDir;
    }

    // Here the flag means metric: true picks the km/h string and false the mph one. getVisibility
    // uses the same flag sense for km versus miles.
    public String getWindSpeed(boolean metric) {
        return metric ? windSpeedKm : windSpeedM;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getVisibility(boolean metric) {
        return metric ? visibilityKm : visibilityM;
    }

    public Date getSunrise() {
        return sunrise;
    }

    public Date getSunset() {
        return sunset;
    }

    // Returns null only when no day was ever added. Once the list exists, an index outside
    // 0..size-1 throws IndexOutOfBoundsException instead of returning null.
    public WeatherDay getDayAtIndex(int index) {
        return dailyForecast != null ? dailyForecast.get(index) : null;
    }

    // Follows the same rule as getDayAtIndex for the hourly list: null when the list is absent, an
    // exception for a bad index once it exists.
    public WeatherHour getHourAtIndex(int index) {
        return hourlyForecast != null ? hourlyForecast.get(index) : null;
    }

    // True for any non-empty daily list whatever its length, so a list holding a single day also
    // counts.
    public boolean has5day() {
        return dailyForecast != null && dailyForecast.size() > 0;
    }

    public boolean hasHourly() {
        return hourlyForecast != null && hourlyForecast.size() > 0;
    }

    // Creates the list on first use, then inserts at index, shifting later entries right rather
    // than replacing them. Valid indexes are 0..size: with two days stored, index 2 appends, index
    // 1 inserts between them, and index 3 throws IndexOutOfBoundsException.
    void updateDay(int index, WeatherDay day) {
        if (dailyForecast == null) {
            dailyForecast = new ArrayList<>();
        }
        dailyForecast.add(index, day);
    }

    // Replaces the hourly list with the given one, null included, and passing null makes hasHourly
    // false again.
    void setHours(List<WeatherHour> hours) {
        hourlyForecast = hours;
    }

    // Uses the same lazy creation and insert-with-shift as updateDay. After setHours, inserts go
    // into the very list that was passed in.
    void updateHour(int index, WeatherHour hour) {
        if (hourlyForecast == null) {
            hourlyForecast = new ArrayList<>();
        }
        hourlyForecast.add(index, hour);
    }

    // Compares every field, strings and dates with null-safe equals and the lists with
    // List.equals, which is order-sensitive. A field added to the class must be added here and to
    // hashCode together, or equal reports may hash differently.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Weather)) {
            return false;
        }

        Weather weather = (Weather) o;

        if (iconId != weather.iconId) {
            return false;
        }

        if (tempF != null ? !tempF.equals(weather.tempF) : weather.tempF != null) {
            return false;
        }

        if (tempC != null ? !tempC.equals(weather.tempC) : weather.tempC != null) {
            return false;
        }

        if (highF != null ? !highF.equals(weather.highF) : weather.highF != null) {
            return false;
        }

        if (highC != null ? !highC.equals(weather.highC) : weather.highC != null) {
            return false;
        }

        if (lowF != null ? !lowF.equals(weather.lowF) : weather.lowF != null) {
            return false;
        }

        if (lowC != null ? !lowC.equals(weather.lowC) : weather.lowC != null) {
            return false;
        }

        if (city != null ? !city.equals(weather.city) : weather.city != null) {
            return false;
        }

        if (time != null ? !time.equals(weather.time) : weather.time != null) {
            return false;
        }

        if (condition != null ? !condition.equals(weather.condition) : weather.condition != null) {
            return false;
        }

        if (windChillF != null ? !windChillF.equals(weather.windChillF) : weather.windChillF != null) {
            return false;
        }

        if (windChillC != null ? !windChillC.equals(weather.windChillC) : weather.windChillC != null) {
            return false;
        }

        if (windDir != null ? !windDir.equals(weather.windDir) : weather.windDir != null) {
            return false;
        }

        if (windSpeedM != null ? !windSpeedM.equals(weather.windSpeedM) : weather.windSpeedM != null) {
            return false;
        }

        if (windSpeedKm != null ? !windSpeedKm.equals(weather.windSpeedKm) : weather.windSpeedKm != null) {
            return false;
        }

        if (humidity != null ? !humidity.equals(weather.humidity) : weather.humidity != null) {
            return false;
        }

        if (visibilityM != null ? !visibilityM.equals(weather.visibilityM) : weather.visibilityM != null) {
            return false;
        }

        if (visibilityKm != null ? !visibilityKm.equals(weather.visibilityKm) : weather.visibilityKm != null) {
            return false;
        }

        if (sunrise != null ? !sunrise.equals(weather.sunrise) : weather.sunrise != null) {
            return false;
        }

        if (sunset != null ? !sunset.equals(weather.sunset) : weather.sunset != null) {
            return false;
        }

        if (dailyForecast != null ? !dailyForecast.equals(weather.dailyForecast) : weather.dailyForecast != null) {
            return false;
        }

        return hourlyForecast != null ? hourlyForecast.equals(weather.hourlyForecast) : weather.hourlyForecast == null;
    }

    // Folds the same fields as equals with the multiply-by-31 pattern, a null field counting as 0,
    // so equal reports always give equal hashes; int overflow simply wraps.
    @Override
    public int hashCode() {
        int result = iconId;
        result = 31 * result + (tempF != null ? tempF.hashCode() : 0);
        result = 31 * result + (tempC != null ? tempC.hashCode() : 0);
        result = 31 * result + (highF != null ? highF.hashCode() : 0);
        result = 31 * result + (highC != null ? highC.hashCode() : 0);
        result = 31 * result + (lowF != null ? lowF.hashCode() : 0);
        result = 31 * result + (lowC != null ? lowC.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (condition != null ? condition.hashCode() : 0);
        result = 31 * result + (windChillF != null ? windChillF.hashCode() : 0);
        result = 31 * result + (windChillC != null ? windChillC.hashCode() : 0);
        result = 31 * result + (windDir != null ? windDir.hashCode() : 0);
        result = 31 * result + (windSpeedM != null ? windSpeedM.hashCode() : 0);
        result = 31 * result + (windSpeedKm != null ? windSpeedKm.hashCode() : 0);
        result = 31 * result + (humidity != null ? humidity.hashCode() : 0);
        result = 31 * result + (visibilityM != null ? visibilityM.hashCode() : 0);
        result = 31 * result + (visibilityKm != null ? visibilityKm.hashCode() : 0);
        result = 31 * result + (sunrise != null ? sunrise.hashCode() : 0);
        result = 31 * result + (sunset != null ? sunset.hashCode() : 0);
        result = 31 * result + (dailyForecast != null ? dailyForecast.hashCode() : 0);
        result = 31 * result + (hourlyForecast != null ? hourlyForecast.hashCode() : 0);
        return result;
    }

    // Builds a multi-line dump in which the nested forecasts print through their own toString, so
    // a long forecast yields a long string.
    @Override
    public String toString() {
        return "Weather{" + "\n\t" +
                "iconId=" + iconId + ',' + "\n\t" +
                "tempF='" + tempF + '\'' + ',' + "\n\t" +
                "tempC='" + tempC + '\'' + ',' + "\n\t" +
                "highF='" + highF + '\'' + ',' + "\n\t" +
                "highC='" + highC + '\'' + ',' + "\n\t" +
                "lowF='" + lowF + '\'' + ',' + "\n\t" +
                "lowC='" + lowC + '\'' + ',' + "\n\t" +
                "city='" + city + '\'' + ',' + "\n\t" +
                "time=" + time + ',' + "\n\t" +
                "condition='" + condition + '\'' + ',' + "\n\t" +
                "windChillF='" + windChillF + '\'' + ',' + "\n\t" +
                "windChillC='" + windChillC + '\'' + ',' + "\n\t" +
                "windDir='" + windDir + '\'' + ',' + "\n\t" +
                "windSpeedM='" + windSpeedM + '\'' + ',' + "\n\t" +
                "windSpeedKm='" + windSpeedKm + '\'' + ',' + "\n\t" +
                "humidity='" + humidity + '\'' + ',' + "\n\t" +
                "visibilityM='" + visibilityM + '\'' + ',' + "\n\t" +
                "visibilityKm='" + visibilityKm + '\'' + ',' + "\n\t" +
                "sunrise=" + sunrise + ',' + "\n\t" +
                "sunset=" + sunset + ',' + "\n\t" +
                "dailyForecast=" + dailyForecast + ',' + "\n\t" +
                "hourlyForecast=" + hourlyForecast + "\n" +
                '}';
    }
}
