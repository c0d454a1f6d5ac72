/*
 * JPA entity for a county with its name and seat city. getNames joins them, so name X and cityname
 * Y give "X (Y)".
 */
package com.ixrenia.model;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class County {

	@Id
	private long id;
	private String name;
	/**
	 * The county seat.
	 */
	private String cityname;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCityname() {
		return cityname;
	}

	public String getNames() {
		return name + " (" + cityname + ")";
	}
}
