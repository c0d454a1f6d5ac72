/*
 * Maps the location object of a geocoder result and skips extra keys, so a JSON number such as
 * 46.8964 comes back as the string "46.8964".
 */
package com.ixrenia.google;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Read as text, which GoogleMapClient parses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location {

    @JsonProperty("lat")
    private String lat;
    @JsonProperty("lng")
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
