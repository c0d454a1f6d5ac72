/*
 * JPA entity for a township that belongs to one county and owns the towns whose township field
 * points back at it. getNames shows the township with its seat, and getTownNames gives the town
 * names.
 */
package com.ixrenia.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class TownShip {

	@Id
	private long id;
	private String name;
	/**
	 * The township seat.
	 */
	private String cityname;
	@ManyToOne
	private County county;
	/**
	 * An eager fetch loads the towns together with the township, so getTownNames can walk them
	 * without a lazy load.
	 */
	@OneToMany(mappedBy = "township", fetch = FetchType.EAGER)
	private List<Town> towns;

	public String getName() {
		return name;
	}

	public String getCityname() {
		return cityname;
	}

	public County getCounty() {
		return county;
	}

	public String getNames() {
		return name + " (" + cityname + ")";
	}

	/**
	 * A new set each call, so removing from it leaves the township's towns alone.
	 */
	public Set<String> getTownNames() {
		// A HashSet counts two towns with one name only once and keeps no order.
		Set<String> ret = new HashSet<>();
		for (Town town : towns) {
			ret.add(town.getName());
		}
		return ret;
	}
}
