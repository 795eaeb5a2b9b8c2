/*
 * Turns an HTML history table into LockHistoryItem objects using an XML pull parser. parse loops
 * over rows, parseItem demands exactly a tr holding two td cells, and the cell helpers fill date,
 * time, message and source from the cell text. Each helper leaves the parser on the end tag it
 * consumed, so the following require call lines up.
 */
package com.galdetix.api.project.data.locks;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SpectrumLockHistoryParser extends LockHistoryItem {

    public static List<LockHistoryItem> parse(String html) throws XmlPullParserException, IOException {
        List<LockHistoryItem> historyItems = new ArrayList<>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(html));
        parser.next();
        // The first event must be the table start tag; leading text or a different root element
        // makes require throw.
        parser.require(XmlPullParser.START_TAG, null, "table");
        // Ends at the first end tag reached here, which is </table>, because parseItem finishes on
        // each row's </tr>.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Inserting at index 0 reverses document order: rows A, B, C come back as C, B, A.
            historyItems.add(0, parseItem(parser));
        }
        return historyItems;

    }

    private static LockHistoryItem parseItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        LockHistoryItem item = new LockHistoryItem();
        parser.require(XmlPullParser.START_TAG, null, "tr");
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "td");
        parseDateTime(parser, item);
        parser.require(XmlPullParser.END_TAG, null, "td");
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "td");
        parseMessage(parser, item);
        parser.require(XmlPullParser.END_TAG, null, "td");
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, null, "tr");
        return item;
    }

    private static void parseDateTime(XmlPullParser parser, LockHistoryItem item) throws IOException, XmlPullParserException {
        String dateTime = readText(parser);
        item.setDate(LockDateTimeParseUtil.parseDate(dateTime));
        item.setTime(LockDateTimeParseUtil.parseTime(dateTime));
    }

    private static void parseMessage(XmlPullParser parser, LockHistoryItem item) throws IOException, XmlPullParserException {
        //message -- by user (user name)
        //message
        String message = readText(parser);
        // For "Unlocked -- by user (admin)" the message becomes "Unlocked" and the source "admin",
        // taken between the first ( and the first ) anywhere in the text.
        if (message.contains("-- by user")) {
            item.setMessage(message.substring(0, message.indexOf("-- by user")).trim());
            item.setSource(message.substring(message.indexOf('(')+1, message.indexOf(')')).trim());
        } else {
            item.setSource("");
            item.setMessage(message);
        }
    }

    // Reads the text content of the current tag, or "" if it has none.
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // For an empty cell, next() returns its end tag at once; when there is text, nextTag moves
        // on to that end tag.
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }
}
