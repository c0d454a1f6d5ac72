/*
 * Looks up coordinates, and on request a postal code, for a city and county through the Google
 * geocoding JSON endpoint. Both public lookups delegate to _getCoordAndZip, which builds the
 * request URL, maps the body onto Root, Result and AddressComponent objects and fills a new
 * Address. The base URL can be replaced with the geocode.url system property.
 */
package com.ixrenia.google;

import com.ixrenia.io.Address;

import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class GoogleMapClient {

    private static final String REST_SERVICE_URL = "https://maps.googleapis.com/maps/api/geocode/json?address=";
    private static final String KEY = "&key=YOUR_API_KEY";

    private RestTemplate restTemplate;
    private String serviceUrl;


    public GoogleMapClient() {
        this.restTemplate = new RestTemplate();
        // The property is read in the constructor, so a change affects only clients created
        // afterwards.
        this.serviceUrl = System.getProperty("geocode.url", REST_SERVICE_URL);
    }

    /**
     * Returns null both when the request or parsing fails and when no result names the city.
     */
    public LatLon getCoord(Address address) {
        Address ret = _getCoordAndZip(address, false);
        return ret != null ? ret.getGps() : null;
    }

    /**
     * Returns the Address itself, which may hold a zip without coordinates; null on any failure.
     */
    public Address getCoordAndZip(Address address) {
        return _getCoordAndZip(address, true);
    }

    // Geocodes "city,county,HU"; the last result naming the city gives the coordinates
    @JsonIgnoreProperties(ignoreUnknown = true)
    public Address _getCoordAndZip(Address address, boolean zipToo) {
        String city = address.getCity();
        String county = address.getCounty();

        ObjectMapper mapper;
        Address ret = new Address();

        try {
            final HttpHeaders headers = new HttpHeaders();
            headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
            HttpEntity<String> entity = new HttpEntity<String>(headers);

            // Any exception, from the HTTP call or from JSON mapping, lands in the catch below and
            // makes the method return null.
            ResponseEntity<String> result = restTemplate.exchange(serviceUrl + city + "," + county + ",HU" + KEY, HttpMethod.GET, entity, String.class);

            mapper = new ObjectMapper();
            Root root = mapper.readValue(result.getBody(), Root.class);
            for (Result res : root.getResults()) {
                List<AddressComponent> comps = res.getAddressComponents();

                // Only the first postal code within one result is taken, but each later result
                // overwrites it, so the zip comes from the last result that has one.
                if (zipToo) {
                    for (AddressComponent comp : comps) {
                        String zip = getPostalCode(comp);
                        if (zip != null) {
                            System.out.print(address.getFull() + "==>");
                            ret.setZip(zip);
                            System.out.println(zip);
                            break;
                        }
                    }
                }

                if (isGoodDistrict(comps, city)) {
                    double lat = Double.parseDouble(res.getGeometry().getLocation().getLat());
                    double lon = Double.parseDouble(res.getGeometry().getLocation().getLng());

                    // A coordinate within 0.001 of zero on either axis is discarded, so a zero
                    // placeholder never becomes the GPS value.
                    if (Math.abs(lat) > 0.001 && Math.abs(lon) > 0.001) {
                        ret.setGps(new LatLon(lat, lon));
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e);
            ret = null;
            System.out.println(address.getFull() + ", HU ->hiba");
        }

        return ret;
    }

    /**
     * Returns the component's long name when one of its types is "postal_code", otherwise null.
     */
    private String getPostalCode(AddressComponent comp) {
        for (String type : comp.getTypes()) {
            if ("postal_code".equals(type)) {
                return comp.getLongName();
            }
        }
        return null;
    }

    /**
     * Joins zip, "Budapest", street and number with single spaces.
     */
    private String getAddress(String zip, String street, String number) {
        String ret = zip + " ";
        ret += "Budapest ";
        ret += street + " ";
        ret += number;
        return ret;
    }

    // true if any component's long name equals the given name
    private boolean isGoodDistrict(List<AddressComponent> comps, String name) {
        // The match is exact and case-sensitive; a null name throws NullPointerException on the
        // first component.
        for (AddressComponent comp : comps) {
            if (name.equals(comp.getLongName())) {
                return true;
            }
        }
        return false;
    }

}
