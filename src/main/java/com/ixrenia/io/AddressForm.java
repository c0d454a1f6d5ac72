/*
 * Carries the city and county that a search form posts. NotBlank rejects a missing or
 * whitespace-only city with the message shown, and validation reports it as a field error on city.
 */
package com.ixrenia.io;

import javax.validation.constraints.NotBlank;

public class AddressForm {

	@NotBlank(message = "Adja meg a település nevét!")
	protected String city;
	protected String county;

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

	/**
	 * Trims the city and upper-cases its first letter, so "kecskemét " finds "Kecskemét".
	 */
	public void normalize() {
		city = city.trim();
		// Needs a city that is not null and not blank: after trim, an empty string makes
		// substring(0, 1) throw.
		city = city.substring(0, 1).toUpperCase() + city.substring(1);
	}

	public String toString() {
		return city + ", " + county;
	}
}
