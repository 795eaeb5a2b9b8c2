/*
 * Holds presets that Gson reads from the "preset" key, each with a name and a raw preset_fields
 * value. The id/value pairs in that value are decoded only when fields() is first called, then
 * cached in the Preset. An XML string is walked with a pull parser that turns each field tag into
 * a PresetListItem, while a nested map has its entries re-serialized through the project's Gson
 * instance into items. equals and hashCode both go through fields(), so comparing presets triggers
 * decoding.
 */
package com.galdetix.api.project.data.thermostat;

import com.galdetix.api.project.parser.ProjectGson;
import com.galdetix.log.Log;
import com.galdetix.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A container object for thermostat presets.
 */
public class ThermostatPresets {

    @SerializedName("preset")
    public List<Preset> presets;


    /**
     * Defines a single preset
     */
    public class Preset {

        public String name;
        /**
         * Created empty by checkParsed just before decoding, then filled by FieldParser or by the
         * map path; it is null only until fields() first runs.
         */
        private List<PresetField.PresetListItem> innerFields;
        private boolean isParsed = false;

        @SerializedName(value = "preset_fields")
        Object presetFieldData;

        /**
         * Returns the fields from this preset
         *
         * @return a list, never null
         */
        public List<PresetField.PresetListItem> fields() {
            checkParsed();
            // Returns the cached list itself, so changes a caller makes to it show up in later
            // calls and in equals.
            return innerFields == null ? Collections.<PresetField.PresetListItem>emptyList() : innerFields;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Preset preset = (Preset) o;

            // name must be non-null here, or this throws NullPointerException. fields() never
            // returns null, so the comparison that follows is plain list equality, and it decodes
            // both presets.
            if (!name.equals(preset.name)) return false;
            return fields() != null ? fields().equals(preset.fields()) : preset.fields() == null;

        }

        @Override
        public int hashCode() {
            int result = name.hashCode();
            result = 31 * result + (fields() != null ? fields().hashCode() : 0);
            return result;
        }

        private void checkParsed() {
            // The list is created and isParsed is set before parseData runs. A decoding error is
            // therefore logged once and never retried, and later calls return whatever items were
            // added before the failure.
            if (!isParsed) {
                try {
                    innerFields = new ArrayList<>();
                    isParsed = true;
                    parseData();
                } catch (XmlPullParserException | IOException | JsonSyntaxException e) {
                    Log.error(getClass().getSimpleName(), "Unable to parse preset fields", e);

                }

            }
        }

        private class FieldParser {
            private StringBuilder currentTextBuilder;

            /**
             * Walks events until END_DOCUMENT, handing each start tag to didStartTag and ignoring
             * text and end tags. An XmlPullParserException is printed and swallowed, so items
             * added before it stay in the list.
             */
            private void parse(XmlPullParser parser) throws IOException {


                try {
                    if (currentTextBuilder == null) {
                        currentTextBuilder = new StringBuilder("");
                    }
                    didStartParsing();

                    int eventType = parser.getEventType();

                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            didStartTag(parser.getName(), parser);
                        }
                        eventType = parser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }


            }

            private void didStartParsing() {
                if (currentTextBuilder == null) {
                    currentTextBuilder = new StringBuilder("");
                } else {
                    currentTextBuilder.setLength(0);
                }

            }

            private void didStartTag(final String tagName, XmlPullParser parser) {


                // Only field tags, matched case-insensitively, produce items, while attribute
                // names are matched case-sensitively and unknown ones are ignored. For example,
                // <field id="mode" value="heat"/> adds ("mode", "heat"). A field with no id or an
                // empty id adds nothing, and a missing value becomes the empty string.
                if (tagName.equalsIgnoreCase("field")) {
                    String id = "";
                    String value = "";
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);
                        switch (attrName) {
                            case "id":
                                id = attrValue;
                                break;
                            case "value":
                                value = attrValue;
                                break;
                        }
                    }

                    // Some values do not have an ID
                    if (!StringUtil.isEmpty(id)) {
                        final PresetField.PresetListItem item = new PresetField.PresetListItem(id, value);
                        innerFields.add(item);
                    }


                }

            }
        }


        private void parseData() throws XmlPullParserException, IOException, JsonSyntaxException {
            if (presetFieldData instanceof String) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

                XmlPullParser xmlPullParser = factory.newPullParser();
                xmlPullParser.setInput(new StringReader((String) presetFieldData));
                FieldParser parser = new FieldParser();
                parser.parse(xmlPullParser);

            } else if (presetFieldData instanceof Map) {
                // The map must hold its own "preset_fields" key, whose value has a "field" list of
                // objects. Each object is written to JSON and read back as a PresetListItem, so
                // "text" or "id" becomes the name;
                // {"preset_fields":{"field":[{"id":"mode","value":"heat"}]}} yields ("mode",
                // "heat").
                if (((Map) presetFieldData).containsKey("preset_fields")) {
                    final Map<String, Object> parsedMap = (Map<String, Object>) ((Map) presetFieldData).get("preset_fields");
                    if (parsedMap.containsKey("field")) {
                        List<Map> itemList = (List<Map>) parsedMap.get("field");
                        Gson gson = ProjectGson.getInstance();
                        for (Map<String, Object> obj : itemList) {
                            String json = gson instanceof Gson ? GsonInstrumentation.toJson(gson, obj) : gson.toJson(obj);
                            PresetField.PresetListItem item = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, json, PresetField.PresetListItem.class) : gson.fromJson(json, PresetField.PresetListItem.class);
                            // Unlike the XML path, an item built here keeps a null value when its
                            // object has no "value" entry.
                            innerFields.add(item);
                        }


                    }
                }
            }
        }

    }
}
