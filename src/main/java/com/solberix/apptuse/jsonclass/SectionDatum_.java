package com.solberix.apptuse.jsonclass;

/**
 * Gson model: the middle banner (section 2), with the fields of a top banner.
 */
public class SectionDatum_ extends SectionDatum {
}
