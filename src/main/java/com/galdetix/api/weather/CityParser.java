/*
 * Turns a pull-parser stream of a city search reply into a list of WeatherCityInfo without
 * duplicates. parse walks the events and hands each one to didStartTag, didFindText or didEndTag.
 * These share one text buffer and the city currently being built. Each array_element start tag
 * opens a new city, and its end tag adds that city to the list. getCityList is read after parse
 * and returns the list only if a status element said "success".
 */
package com.galdetix.api.weather;

import com.galdetix.log.Log;
import com.galdetix.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds the state of a single reply; parseCityReponse creates a new instance for each response.
 */
class CityParser
{
    private static final String TAG = CityParser.class.getSimpleName();
    private List<WeatherCityInfo> cities = null;
    private WeatherCityInfo currentCity = null;
    private boolean parsingCity = false;
    private StringBuilder currentTextBuilder;
    private boolean parseCurrentTagText;
    /**
     * Taken from the text of the latest status element, so a later status overrides an earlier
     * one.
     */
    private boolean bSuccess = false;

    /**
     * Reads from the parser's current event until END_DOCUMENT or the closing c4soap tag. A
     * pull-parser error or a NullPointerException inside the handlers is logged, not thrown, so
     * the caller still gets whatever was collected before the failure, subject to the status
     * check.
     */
    public void parse(XmlPullParser parser) throws IOException
    {
        try {
            if (currentTextBuilder == null) {
                currentTextBuilder = new StringBuilder("");
            }

            parseCurrentTagText = false;
            didStartParsing(parser);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                if (eventType == XmlPullParser.START_TAG) {
                    didStartTag(parser.getName(), parser);
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    didEndTag(tag, parser);

                    if (tag.equalsIgnoreCase("c4soap")) {
                        // stop reading once the closing c4soap tag has been reached
                        break;
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    didFindText(parser);
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | NullPointerException e) {
            Log.error(TAG, "", e);
        }
    }

    private void didStartParsing(XmlPullParser parser)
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
        // The opening match ignores case, while didEndTag's switch matches only the exact
        // lowercase names.
        if (tag.equalsIgnoreCase("array_element")) {
            parsingCity = true;
            currentCity = new WeatherCityInfo();
        }

        // Each start tag clears the buffer, so an element's text is only what comes after its last
        // nested start tag. After the first start tag, text collection stays on for the rest of
        // the document.
        setParseCurrentTag(true);
    }

    private void didEndTag(String tag, XmlPullParser parser)
    {
        // The buffer holds only the text since the latest start tag and is cleared at the end, so
        // each end tag sees just its own element's direct text.
        String info = (currentTextBuilder != null ? currentTextBuilder.toString() : "");

        switch (tag) {
            case "name":
                if (!StringUtil.isEmpty(info) && currentCity != null) {
                    currentCity.name = info;
                }
                break;
            case "zip":
                if (!StringUtil.isEmpty(info) && currentCity != null) {
                    // A zip of the form "geo:<lat>,<long>" carries coordinates instead of a postal
                    // code. For "geo:40.7,-74.0", the four-character prefix is cut and the rest is
                    // split into latitude "40.7" and longitude "-74.0". Any other part count, such
                    // as "geo:1,2,3", leaves both unset.
                    if (info.startsWith("geo:")) {
                        info = info.substring(4);

                        if (!StringUtil.isEmpty(info)) {
                            String[] coords = info.split(",");
                            if (coords.length == 2) {
                                currentCity.latitude = coords[0];
                                currentCity.longitude = coords[1];
                            }
                        }
                    } else {
                        currentCity.zip = info;
                    }
                }
                break;
            case "status":
                bSuccess = info.equalsIgnoreCase("success");
                break;
            case "array_element":
                if (parsingCity) {
                    parsingCity = false;

                    // Skip cities that are already in the list
                    boolean shouldAddCity = true;

                    if (cities != null) {
                        for (WeatherCityInfo city : cities) {
                            // Duplicates are found with WeatherCityInfo.equals by scanning the
                            // whole list.
                            if(currentCity.equals(city)) {
                                shouldAddCity = false;
                                break;
                            }
                        }
                    }

                    // A city with no name is dropped even if it has a zip or coordinates.
                    if (shouldAddCity && !StringUtil.isEmpty(currentCity.getName())) {
                        if (cities == null) {
                            cities = new ArrayList<>();
                        }

                        cities.add(currentCity);
                    }

                    currentCity = null;
                }
                break;
        }

        currentTextBuilder.setLength(0);
    }

    private void didFindText(XmlPullParser parser)
    {
        // Text is appended, not replaced, because the parser may split one element's text into
        // several TEXT events.
        if (parseCurrentTagText) {
            String text = parser.getText();
            currentTextBuilder.append(text);
        }
    }

    private void setParseCurrentTag(boolean val)
    {
        parseCurrentTagText = val;
        currentTextBuilder.setLength(0);
    }

    List<WeatherCityInfo> getCityList()
    {
        // Without a "success" status the result is an empty immutable list, never null, even if
        // cities were parsed.
        if (bSuccess && cities != null) {
            return cities;
        } else {
            return Collections.emptyList();
        }
    }
}
