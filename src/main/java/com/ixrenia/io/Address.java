/*
 * Holds a postal address, adding a zip code and a GPS position to the city and county from
 * AddressForm; getFull joins these into the single line that toString also returns.
 */
package com.ixrenia.io;

import com.ixrenia.google.LatLon;

public class Address extends AddressForm {

	protected String zip = "";
	protected LatLon gps;

	public Address() {
	};

	public Address(String county, String city) {
		this.city = city;
		this.county = county;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public LatLon getGps() {
		return gps;
	}

	/**
	 * Stores a new LatLon holding the argument's coordinates, so later modGps calls never move the
	 * caller's object; a null argument still leaves gps non-null.
	 */
	public void setGps(LatLon gps) {
		final LatLon copy = new LatLon();
		if (gps != null) {
			copy.setLat(gps.getLat());
			copy.setLon(gps.getLon());
		}
		this.gps = copy;
	}
	
	public void modGps(double dlat, double dlon) {
		gps.setLat(gps.getLat()+dlat);
		gps.setLon(gps.getLon()+dlon);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getFull() {
		String ret = "";
		// An empty zip is left out along with its space, so zip "" with city X and county Y gives
		// "X Y".
		if (!"".equals(zip))
			ret += zip + " ";
		ret += city + " ";
		ret += county;
		if (gps != null)
			ret += " " + gps.toString();
		return ret;
	}

	public String toString() {
		return getFull();
	}

}
