/*
 * Gson-mapped system properties: connection rules, DIN-rail and voltage settings, dealer and owner
 * contact details, locale and location, clock settings and UI colours. Boxed Boolean and Integer
 * fields stay null when their key is absent, so callers can tell a missing setting from false or
 * zero.
 */
package com.galdetix.api.project.data.system;

public final class Properties {

    public Boolean secureConnectionsOnly;
    public String cidrRules;

    public Boolean dinRailArcFault;
    public Boolean dinRailC4Panel;
    public Integer nominalVoltage;
    public Integer projectVersion;
    public Boolean pushSettingsFromProject;

    /**
     * Typed as Object, so Gson fills these with whatever JSON shape arrives: a String, a Double
     * for any number, a Boolean, a map, a list, or null. Callers must check the type before
     * casting.
     */
    public Object dealerPhone;
    public Object dealerName;
    public Object dealerOriginalInstallDate;
    public Object dealerDateOfLastUpdate;
    public Object dealerAddress;
    public Object dealerEmail;
    public Object dealerPrimaryContact;
    public Object dealerLeadInstaller;
    public Object installationNotes;

    public Object systemOwnerPhone;
    public Object systemOwnerName;
    public Object systemOwnerEmail;
    public Object systemOwnerAddress;

    public String time;
    public String scale;
    public Boolean use24HourClock;
    public String countryName;
    public String countryNameCode;
    public String name;
    public String cityName;
    public String timezone;
    public String zipcode;
    public String locale;
    public String date;
    public String secondaryLocale;
    /**
     * Primitive doubles, so a missing coordinate reads as 0.0 and cannot be told apart from a real
     * zero.
     */
    public double latitude;
    public double longitude;

    /**
     * Colours are kept as raw strings; no format is checked here.
     */
    public String toggleOnColor;
    public String toggleOffColor;
    public String topOnColor;
    public String topOffColor;
    public String bottomOnColor;
    public String bottomOffColor;
    public String backlightColor;
    public String customColors;
}
