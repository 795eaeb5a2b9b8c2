// Stand-in for the weather service (POST /apps/apps/weather/calls.php): current, five-day and hourly weather and city search, from the data file's cities.
package com.galdetix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Reads the form the app posts ({@code request=getDetails|getHourly|getCities&secret=..&args=<PHP-serialised
 * object>}) and answers {@code reply=<url-encoded c4soap XML>} for the city of the zip code (or the nearest to
 * lat/long), or the cities whose name holds the search text.
 */
public final class WeatherStandIn extends StandInServer {
    public static final String PATH = "/apps/apps/weather/calls.php";

    private static final Pattern ARG = Pattern.compile("s:\\d+:\"(\\w+)\";(?:s:(\\d+):\"([^\"]*)\"|i:(-?\\d+))");

    private final Home home;

    public WeatherStandIn(Home home) {
        this.home = home;
    }

    public void start() throws IOException {
        start(null);
    }

    @Override
    protected Reply handle(RecordedRequest request) {
        if (!"POST".equals(request.getMethod()) || !PATH.equals(request.getRequestUrl().encodedPath())) {
            return new Reply(404, "not found", "text/plain");
        }
        Map<String, String> form = new HashMap<>();
        for (String field : request.getBody().readUtf8().split("&", 3)) {
            int equals = field.indexOf('=');
            form.put(field.substring(0, equals), field.substring(equals + 1));
        }
        if (!"WEATHER_SERVICE_SECRET".equals(form.get("secret"))) {
            return new Reply(403, "bad secret", "text/plain");
        }
        Map<String, String> args = new HashMap<>();
        Matcher matcher = ARG.matcher(form.get("args"));
        while (matcher.find()) {
            if (matcher.group(3) != null && matcher.group(3).length() != Integer.parseInt(matcher.group(2))) {
                return new Reply(400, "bad args: a string's length differs from its text", "text/plain");
            }
            args.put(matcher.group(1), matcher.group(3) != null ? matcher.group(3) : matcher.group(4));
        }
        StringBuilder xml = new StringBuilder("<c4soap>");
        switch (form.get("request")) {
            case "getCities":
                cities(args.get("search").trim(), xml);
                break;
            case "getDetails":
            case "getHourly":
                JsonObject city = city(args);
                if (city == null) {
                    xml.append("<status>failure</status>");
                } else if ("getHourly".equals(form.get("request"))) {
                    hourly(city, xml);
                } else {
                    details(city, "1".equals(args.get("includeFiveDay")), xml);
                }
                break;
            default:
                return new Reply(400, "unknown request", "text/plain");
        }
        xml.append("</c4soap>");
        try {
            return new Reply(200, "reply=" + URLEncoder.encode(xml.toString(), "UTF-8"), "application/x-www-form-urlencoded");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject city(Map<String, String> args) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : home.weather()) {
            JsonObject city = element.getAsJsonObject();
            if (city.get("zip").getAsString().equals(args.get("zip"))) {
                return city;
            }
            try {
                double distance = Math.hypot(Double.parseDouble(args.get("lat")) - city.get("lat").getAsDouble(),
                        Double.parseDouble(args.get("long")) - city.get("long").getAsDouble());
                if (distance < best && distance < 1) {
                    best = distance;
                    nearest = city;
                }
            } catch (NumberFormatException | NullPointerException ignored) {
                // no usable coordinates
            }
        }
        return nearest;
    }

    private void cities(String search, StringBuilder xml) {
        xml.append("<status>success</status><cities>");
        int index = 0;
        for (JsonElement element : home.weather()) {
            JsonObject city = element.getAsJsonObject();
            String name = city.get("name").getAsString();
            if (!search.isEmpty() && name.toLowerCase(Locale.US).contains(search.toLowerCase(Locale.US))) {
                xml.append("<array_element _originalKey=\"").append(index++).append("\">");
                tag(xml, "name", name);
                tag(xml, "zip", city.get("zip").getAsString());
                xml.append("</array_element>");
            }
        }
        xml.append("</cities>");
    }

    private void details(JsonObject city, boolean fiveDay, StringBuilder xml) {
        long now = System.currentTimeMillis() / 1000;
        xml.append("<status>success</status>");
        tag(xml, "city", city.get("name").getAsString());
        tag(xml, "observationUTC", String.valueOf(now));
        temperature(xml, "temp", city.get("temp").getAsInt());
        tag(xml, "condition", city.get("condition").getAsString());
        temperature(xml, "high", city.get("high").getAsInt());
        temperature(xml, "low", city.get("low").getAsInt());
        tag(xml, "humidity", city.get("humidity").getAsString());
        tag(xml, "windDir", city.get("windDir").getAsString());
        tag(xml, "windSpeed", city.get("windSpeed").getAsString());
        tag(xml, "windSpeed_kph", String.valueOf(Math.round(city.get("windSpeed").getAsInt() * 1.609)));
        tag(xml, "visibility", city.get("visibility").getAsString());
        tag(xml, "visibility_km", String.valueOf(Math.round(city.get("visibility").getAsInt() * 1.609)));
        tag(xml, "icon", city.get("icon").getAsString());
        if (fiveDay) {
            xml.append("<days>");
            JsonArray days = city.getAsJsonArray("days");
            for (int i = 0; i < days.size(); i++) {
                JsonObject day = days.get(i).getAsJsonObject();
                xml.append("<array_element _originalKey=\"").append(i).append("\">");
                tag(xml, "day", day.get("day").getAsString());
                tag(xml, "condition", day.get("condition").getAsString());
                temperature(xml, "high", day.get("high").getAsInt());
                temperature(xml, "low", day.get("low").getAsInt());
                tag(xml, "icon", day.get("icon").getAsString());
                xml.append("</array_element>");
            }
            xml.append("</days>");
        }
    }

    private void hourly(JsonObject city, StringBuilder xml) {
        long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
        xml.append("<status>success</status>");
        tag(xml, "city", city.get("name").getAsString());
        xml.append("<hours>");
        JsonArray hours = city.getAsJsonArray("hours");
        for (int i = 0; i < hours.size(); i++) {
            JsonObject entry = hours.get(i).getAsJsonObject();
            xml.append("<array_element _originalKey=\"").append(i).append("\">");
            tag(xml, "epoch", String.valueOf(hour + 3600L * i));
            temperature(xml, "temp", entry.get("temp").getAsInt());
            tag(xml, "condition", entry.get("condition").getAsString());
            tag(xml, "pop", entry.get("pop").getAsString());
            tag(xml, "icon", entry.get("icon").getAsString());
            xml.append("</array_element>");
        }
        xml.append("</hours>");
    }

    /** Writes a Fahrenheit value and its Celsius twin (name_c). */
    private static void temperature(StringBuilder xml, String name, int fahrenheit) {
        tag(xml, name, String.valueOf(fahrenheit));
        tag(xml, name + "_c", String.valueOf(Math.round((fahrenheit - 32) * 5 / 9.0)));
    }

    private static void tag(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;"))
                .append("</").append(name).append('>');
    }
}
