/*
 * Gets weather and city lists by POSTing form bodies to one service URL and parsing the XML reply.
 * Every public weather call goes through runPost with two flags. runPost resolves a location,
 * either from the given city or from the first stored system properties. Under a lock on the
 * instance, it puts the location into fields, builds the body from those fields, sends it, and
 * parses the reply with the inner Parser, which also reads the hourly flag. City search takes a
 * separate path without the lock: runCitiesPost builds its body only from its argument and parses
 * the reply with CityParser. Each reply is URL-decoded and must begin with "reply=" before the XML
 * is read.
 */
package com.galdetix.api.weather;

import android.text.Html;

import com.galdetix.api.Environment;
import com.galdetix.api.project.data.system.Properties;
import com.galdetix.core.system.SystemProperties;
import com.galdetix.log.Log;
import com.galdetix.util.StringUtil;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import io.reactivex.Single;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FourStoreWeatherService implements WeatherService
{
    private static final String TAG = FourStoreWeatherService.class.getSimpleName();

    /**
     * Zip code: %1d -> length of zip code; %2s -> zip code
     * Latitude: %3d -> length of latitude str; %4s -> latitude
     * Longitude: %5d -> length of longitude str; %6s -> longitude
     * Language: %7d -> length of language str; %8s -> language <br>
     */
    private static final String WEATHER_CONDITION_HOURLY_REQUEST =
        "O:8:\"stdClass\":4:{s:3:\"zip\";s:%1$d:\"%2$s\";s:3:\"lat\";s:%3$d:\"%4$s\";s:4:\"long\";s:%5$d:\"%6$s\";s:4:\"lang\";s:%7$d:\"%8$s\";}";

    /**
     * Zip code: %1d -> length of zip code; %2s -> zip code
     * Latitude: %3d -> length of latitude str; %4s -> latitude
     * Longitude: %5d -> length of longitude str; %6s -> longitude
     * Is Five Days: %7d -> if the request is for five days; 1: five days 0: current day
     * Language: %8d -> length of language str; %9s -> language <br>
     */
    private static final String WEATHER_CONDITION_REQUEST =
            "O:8:\"stdClass\":5:{s:3:\"zip\";s:%1$d:\"%2$s\";s:3:\"lat\";s:%3$d:\"%4$s\";s:4:\"long\";s:%5$d:\"%6$s\";s:14:\"includeFiveDay\";i:%7$d;s:4:\"lang\";s:%8$d:\"%9$s\";}";

    /**
     * City search: %1d -> length of search str; %2s -> search
     */
    private static final String WEATHER_CITY_SEARCH_REQUEST =
            "O:8:\"stdClass\":2:{s:6:\"search\";s:%1$d:\"%2$s\";s:4:\"page\";s:1:\"0\";}";

    /**
     * Source of the stored location, used when no city is passed.
     */
    private final SystemProperties systemProperties;

    /**
     * Resolved once at construction; every request goes to this URL.
     */
    private final String serviceURL;
    /**
     * latitude, longitude, zipCode, hourly and fiveDay are per-request state. runPost writes them
     * and buildBody and Parser read them, all while holding the lock on this instance.
     */
    private String latitude;
    private String longitude;
    private String zipCode;
    private boolean hourly;
    private boolean fiveDay;

    public FourStoreWeatherService(SystemProperties systemProperties, Environment environment)
    {
        this.systemProperties = systemProperties;
        this.serviceURL = WeatherServiceLocator.locateService(environment);
    }

    @Override
    public Single<Weather> getHourlyWeather()
    {
        // Hourly maps to (isFiveDay=false, isHourly=true), five-day to (true, false) and current
        // to (false, false).
        return runPost(null, false, true);
    }

    @Override
    public Single<Weather> getHourlyWeather(WeatherCityInfo cityInfo)
    {
        return runPost(cityInfo, false, true);
    }

    @Override
    public Single<Weather> getFiveDayWeather()
    {
        return runPost(null, true, false);
    }

    @Override
    public Single<Weather> getFiveDayWeather(WeatherCityInfo cityInfo)
    {
        return runPost(cityInfo, true, false);
    }

    @Override
    public Single<Weather> getCurrentWeather()
    {
        return runPost(null, false, false);
    }

    @Override
    public Single<List<WeatherCityInfo>> getCities(String cityName)
    {
        return runCitiesPost(cityName);
    }

    /**
     * Returns a Single that does the network call and parsing when subscribed. A non-200 response,
     * a bad reply prefix or a number that fails to parse ends it with an error.
     */
    private Single<Weather> runPost(WeatherCityInfo cityInfo, boolean isFiveDay, boolean isHourly) {
        Single<Properties> propertySingle;

        if (cityInfo != null) {
            // With an explicit city, the Properties object is only a placeholder; the city branch
            // below supplies all three location values.
            propertySingle = Single.fromCallable(() -> {
                return new Properties();
            });
        } else {
            // firstOrError takes the first emitted properties and fails if none are emitted. Both
            // schedulers are set to io, so the blocking HTTP work in map runs off the caller's
            // thread.
            propertySingle = systemProperties.get()
                    .firstOrError()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }

        return propertySingle.map(properties -> {
            // The lock keeps two concurrent requests from overwriting each other's location and
            // flags between setting them, building the body and parsing, since Parser reads hourly
            // during the parse.
            synchronized (FourStoreWeatherService.this) {
                if (cityInfo != null) {
                    latitude = cityInfo.getLatitude();
                    longitude = cityInfo.getLongitude();
                    zipCode = cityInfo.getZipCode();
                } else {
                    // String.valueOf turns the stored coordinates into the text whose length is
                    // written into the request.
                    latitude = String.valueOf(properties.latitude);
                    longitude = String.valueOf(properties.longitude);
                    zipCode = properties.zipcode;
                }
                hourly = isHourly;
                fiveDay = isFiveDay;

                HttpURLConnection connection = buildUrlConnection();

                // The body must be fully written and the stream closed before getResponseCode,
                // which completes the request and reads the status.
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                writer.write(buildBody());
                writer.flush();
                writer.close();
                os.close();

                // The body is read before the status check so that it can become the error
                // message.
                int responseCode = connection.getResponseCode();
                String result = IOUtils.toString(new BufferedInputStream(connection.getInputStream()), "UTF-8");

                if (responseCode != HttpURLConnection.HTTP_OK) {
                    // Exceptions.propagate wraps the checked IOException in a RuntimeException so
                    // that it leaves the lambda as an error of the Single.
                    throw Exceptions.propagate(new IOException(result));
                }

                return parse(result);
            }
        });
    }

    /**
     * Unlike runPost, there is no lock and no scheduler here. It uses no shared fields, and
     * fromCallable runs on whichever thread subscribes.
     */
    private Single<List<WeatherCityInfo>> runCitiesPost(String cityName) {
        return Single.fromCallable(() -> {
            HttpURLConnection connection = buildUrlConnection();

            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

            writer.write(buildCitySearchBody(cityName));
            writer.flush();
            writer.close();
            os.close();

            int responseCode = connection.getResponseCode();
            String result = IOUtils.toString(new BufferedInputStream(connection.getInputStream()), "UTF-8");

            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw Exceptions.propagate(new IOException(result));
            }

            return parseCityReponse(result);
        });
    }

    /**
     * Protected, so a subclass can supply another connection. The connection is wrapped by
     * URLConnectionInstrumentation before it is configured.
     */
    protected HttpURLConnection buildUrlConnection() throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(serviceURL).openConnection());
        // 15000 ms, so the connect and the read may each take up to 15 seconds.
        connection.setReadTimeout(15000);
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        // Output must be enabled before getOutputStream is called to write the form body.
        connection.setDoOutput(true);
        return connection;
    }

    /**
     * Builds "request=<name>&secret=...&args=<serialized object>", where each string in the object
     * is written with its length. The text is not URL-encoded.
     */
    private String buildBody()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("request=");

        // getDetails serves both current and five-day requests, which are told apart by the
        // includeFiveDay field of the args.
        if (hourly) {
            builder.append("getHourly");
        } else {
            builder.append("getDetails");
        }

        builder.append("&");
        builder.append("secret=WEATHER_SERVICE_SECRET&");
        builder.append("args=");

        // The default locale is lowercased under the English locale so that locale-specific case
        // rules cannot change letters. For example, "en_US" becomes "en_us", and its length 5 goes
        // into the template.
        String lang = Locale.getDefault().toString().toLowerCase(Locale.ENGLISH);

        if (hourly) {
            // Locale.ENGLISH keeps the %d lengths in ASCII digits. With zip "12345", latitude
            // "40.7", longitude "-74.0" and lang "en_us", the args hold s:5:"12345", s:4:"40.7",
            // s:5:"-74.0" and s:5:"en_us". These lengths come from String.length().
            builder.append(String.format(Locale.ENGLISH,
                    WEATHER_CONDITION_HOURLY_REQUEST,
                    zipCode.length(), zipCode,
                    latitude.length(), latitude,
                    longitude.length(), longitude,
                    lang.length(), lang
            ));
        } else {
            builder.append(String.format(Locale.ENGLISH,
                    WEATHER_CONDITION_REQUEST,
                    zipCode.length(), zipCode,
                    latitude.length(), latitude,
                    longitude.length(), longitude,
                    fiveDay ? 1 : 0,
                    lang.length(), lang
            ));
        }

        // keep the secret out of the log
        Log.verbose(TAG, "Request: " + builder.toString().replace("secret=WEATHER_SERVICE_SECRET", "secret=***"));

        return builder.toString();
    }

    /**
     * Same envelope as buildBody with request getCities. The args ask for page "0" of matches for
     * the search text.
     */
    private String buildCitySearchBody(String search)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("request=");
        builder.append("getCities");
        builder.append("&");
        builder.append("secret=WEATHER_SERVICE_SECRET&");
        builder.append("args=");

        // The length given is the UTF-8 byte count, not the char count. "Köln" is 4 chars but 5
        // bytes, because "ö" takes two bytes, so it is written as s:5:"Köln".
        builder.append(String.format(Locale.ENGLISH,
                WEATHER_CITY_SEARCH_REQUEST,
                search.getBytes(StandardCharsets.UTF_8).length, search
        ));

        // keep the secret out of the log
        Log.verbose(TAG, "Request: " + builder.toString().replace("secret=WEATHER_SERVICE_SECRET", "secret=***"));

        return builder.toString();
    }

    /**
     * The whole response is URL-decoded first. Then the six-character "reply=" prefix is checked
     * and removed: "reply=%3Cc4soap%3E..." becomes "<c4soap>...". Any other start fails with an
     * IOException that carries the decoded text.
     */
    private Weather parse(String xml) throws IOException, XmlPullParserException
    {
        xml = URLDecoder.decode(xml, "UTF-8");
        if(!xml.startsWith("reply=")){
            throw new IOException("Unexpected response: " + xml);
        }else{
            xml = xml.substring(6);
        }

        // A new factory and pull parser are made for each response, so nothing is shared between
        // calls.
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = parserFactory.newPullParser();
        parser.setInput(new StringReader(xml));

        // Parser is an inner class and reads this instance's hourly flag, which was set under the
        // lock that runPost still holds.
        Parser wparser = new Parser();
        wparser.parse(parser);

        return wparser.getWeather();
    }

    /**
     * Uses the same "reply=" envelope check as parse, then hands the XML to a new CityParser.
     */
    private List<WeatherCityInfo> parseCityReponse(String xml) throws IOException, XmlPullParserException
    {
        xml = URLDecoder.decode(xml, "UTF-8");
        if(!xml.startsWith("reply=")){
            throw new IOException("Unexpected response: " + xml);
        }else{
            xml = xml.substring(6);
        }

        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = parserFactory.newPullParser();
        parser.setInput(new StringReader(xml));

        CityParser cparser = new CityParser();
        cparser.parse(parser);

        return cparser.getCityList();
    }

    /**
     * Builds one Weather from the reply. Fields outside any array_element go to the top-level
     * Weather. Each array_element becomes one WeatherHour on hourly requests and one WeatherDay
     * otherwise.
     */
    private class Parser
    {
        private final Weather weather;
        private StringBuilder currentTextBuilder;
        private boolean parseCurrentTagText;
        private boolean bSuccess = false;
        private WeatherDay currentDay;
        /**
         * Only one of parsingDay and parsingHour can become true in a single parse, because the
         * outer hourly flag picks the kind.
         */
        private boolean parsingDay = false;
        private WeatherHour currentHour;
        private boolean parsingHour = false;

        public Parser()
        {
            weather = new Weather();
        }

        /**
         * Only XmlPullParserException is caught here, and it is printed. A NumberFormatException
         * from an id, icon or timestamp passes through to runPost's map and ends the Single with
         * an error.
         */
        private void parse(XmlPullParser parser) throws IOException
        {
            try {
                if (currentTextBuilder == null) {
                    currentTextBuilder = new StringBuilder("");
                }

                parseCurrentTagText = false;
                didStartParsing();

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG) {
                        didStartTag(parser.getName(), parser);
                    } else if (eventType == XmlPullParser.END_TAG) {
                        String tag = parser.getName();
                        didEndTag(tag);

                        if (tag.equalsIgnoreCase("c4soap")) {
                            // stop reading once the closing c4soap tag has been reached
                            break;
                        }
                    } else if (eventType == XmlPullParser.TEXT) {
                        didFindText(parser);
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }

        private void didStartParsing()
        {
            if (currentTextBuilder == null) {
                currentTextBuilder = new StringBuilder("");
            } else {
                currentTextBuilder.setLength(0);
            }
            parseCurrentTagText = false;
        }

        private void didStartTag(String tag, XmlPullParser parser)
        {
            if (tag.equalsIgnoreCase("array_element")) {
                // The _originalKey attribute is the entry's numeric id. For example,
                // _originalKey="3" gives hourId or dayId 3. If the attribute is missing or empty,
                // the id field is left as WeatherHour or WeatherDay sets it.
                String keyOrig = parser.getAttributeValue(null, "_originalKey");

                if (hourly) {
                    parsingHour = true;
                    currentHour = new WeatherHour();
                    if (!StringUtil.isEmpty(keyOrig)) {
                        currentHour.hourId = Integer.parseInt(keyOrig);
                    }
                } else {
                    parsingDay = true;
                    currentDay = new WeatherDay();
                    if (!StringUtil.isEmpty(keyOrig)) {
                        currentDay.dayId = Integer.parseInt(keyOrig);
                    }
                }
            }

            setParseCurrentTag(true);
        }

        /**
         * Chooses where each value goes by element name and by whether a day or hour entry is
         * open. Fields that are only accepted at top level are ignored inside entries.
         */
        private void didEndTag(String tag)
        {
            String info = (currentTextBuilder != null ? currentTextBuilder.toString() : "");
            switch (tag) {
                case "status":
                    bSuccess = info.equalsIgnoreCase("success");
                    break;


                case "city":
                    if (!parsingDay && !parsingHour) {
                        // Html.fromHtml turns entities and markup into plain text, so "&amp;"
                        // becomes "&".
                        weather.city = Html.fromHtml(info).toString();
                    }
                    break;
                case "day":
                    if (parsingDay && currentDay != null) {
                        currentDay.day = Html.fromHtml(info).toString();
                    }
                    break;
                case "observationUTC":
                    if (!parsingDay && !parsingHour && !StringUtil.isEmpty(info)) {
                        // The timestamp is in seconds and Date takes milliseconds. "1000" becomes
                        // new Date(1000000).
                        long time = Long.parseLong(info);
                        weather.time = new Date(time * 1000L);
                    }
                    break;
                case "temp":
                    // Inside an hour the value goes to that hour. Anywhere else, including inside
                    // a day, it sets the top-level value.
                    if (parsingHour) {
                        if (currentHour != null) {
                            currentHour.tempF = info;
                        }
                    } else {
                        weather.tempF = info;
                    }
                    break;
                case "temp_c":
                    if (parsingHour) {
                        if (currentHour != null) {
                            currentHour.tempC = info;
                        }
                    } else {
                        weather.tempC = info;
                    }
                    break;
                case "condition": {
                    // Summary may be an HTML string, parse
                    String summary = Html.fromHtml(info).toString();
                    if (parsingDay) {
                        if (currentDay != null) {
                            currentDay.condition = summary;
                        }
                    } else if (parsingHour) {
                        if (currentHour != null) {
                            currentHour.condition = summary;
                        }
                    } else {
                        weather.condition = summary;
                    }
                    break;
                }
                case "high":
                    // high, high_c, low and low_c go to the open day. Anywhere else, including
                    // inside an hour, they set the top-level value.
                    if (parsingDay) {
                        if (currentDay != null) {
                            currentDay.highF = info;
                        }
                    } else {
                        weather.highF = info;
                    }
                    break;
                case "high_c":
                    if (parsingDay) {
                        if (currentDay != null) {
                            currentDay.highC = info;
                        }
                    } else {
                        weather.highC = info;
                    }
                    break;
                case "low":
                    if (parsingDay) {
                        if (currentDay != null) {
                            currentDay.lowF = info;
                        }
                    } else {
                        weather.lowF = info;
                    }
                    break;
                case "low_c":
                    if (parsingDay) {
                        if (currentDay != null) {
                            currentDay.lowC = info;
                        }
                    } else {
                        weather.lowC = info;
                    }
                    break;
                case "windDir":
                    if (!parsingDay && !parsingHour) {
                        String dir = Html.fromHtml(info).toString();
                        weather.windDir = dir;
                    }
                    break;
                case "windSpeed":
                    if (!parsingDay && !parsingHour) {
                        weather.windSpeedM = info;
                    }
                    break;
                case "windSpeed_kph":
                    if (!parsingDay && !parsingHour) {
                        weather.windSpeedKm = info;
                    }
                    break;
                case "humidity":
                    if (!parsingDay && !parsingHour) {
                        weather.humidity = info;
                    }
                    break;
                case "visibility":
                    if (!parsingDay && !parsingHour) {
                        weather.visibilityM = info;
                    }
                    break;
                case "visibility_km":
                    if (!parsingDay && !parsingHour) {
                        weather.visibilityKm = info;
                    }
                    break;
                case "windChill":
                    if (!parsingDay && !parsingHour) {
                        weather.windChillF = info;
                    }
                    break;
                case "windChill_c":
                    if (!parsingDay && !parsingHour) {
                        weather.windChillC = info;
                    }
                    break;
                case "sunriseUTC":
                    if (!parsingDay && !parsingHour && !StringUtil.isEmpty(info)) {
                        long time = Long.parseLong(info);
                        weather.sunrise = new Date(time * 1000L);
                    }
                    break;
                case "sunsetUTC":
                    if (!parsingDay && !parsingHour && !StringUtil.isEmpty(info)) {
                        long time = Long.parseLong(info);
                        weather.sunset = new Date(time * 1000L);
                    }
                    break;
                case "pop":
                    // Precipitation probability is kept only for hours; elsewhere it is dropped.
                    if (parsingHour) {
                        if(currentHour != null) {
                            currentHour.precipitationProbability = Html.fromHtml(info).toString();
                        }
                    }
                    break;
                case "icon":
                    if (!StringUtil.isEmpty(info)) {
                        // For example, "32" gives icon id 32. The id goes to the open day, then to
                        // the open hour, and otherwise to the top level.
                        int iconId = Integer.parseInt(info);

                        if(parsingDay) {
                            if (currentDay != null) {
                                currentDay.iconId = iconId;
                            }
                        } else if (parsingHour) {
                            if (currentHour != null) {
                                currentHour.iconId = iconId;
                            }
                        } else {
                            weather.iconId = iconId;
                        }
                    }
                    break;
                case "epoch":
                    if (parsingHour) {
                        if (currentHour != null && !StringUtil.isEmpty(info)) {
                            long time = Long.parseLong(info);
                            currentHour.time = new Date(time * 1000L);
                        }
                    }
                    break;
                case "array_element":
                    // The finished entry is handed to Weather keyed by its id, and the entry flag
                    // is cleared so that the following fields go to the top level again.
                    if (parsingDay) {
                        parsingDay = false;
                        weather.updateDay(currentDay.getDayId(), currentDay);
                    }
                    if (parsingHour) {
                        parsingHour = false;
                        weather.updateHour(currentHour.getHourId(), currentHour);
                    }
                    break;
            }

            // Clearing after every end tag keeps text from one element from leaking into the next.
            currentTextBuilder.setLength(0);
        }

        private void didFindText(XmlPullParser parser)
        {
            if (parseCurrentTagText) {
                String text = parser.getText();
                currentTextBuilder.append(text);
            }
        }

        private void setParseCurrentTag(boolean val) {
            parseCurrentTagText = val;
            currentTextBuilder.setLength(0);
        }

        private Weather getWeather()
        {
            // Without a "success" status this returns null, even if fields were parsed.
            if (bSuccess) {
                Log.debug(TAG, "Updating weather: " + weather.tempF + "F : " + weather.tempC + "C : " + weather.getTime());
                return weather;
            } else {
                return null;
            }
        }
    }
}
