/*
 * Serves county and town data from three Spring Data repositories and remembers the chosen county.
 * checkAllTowns fills the static all-towns list, and getAllCountyNames(first) fills the static
 * name list. setCountyById(0) and getTownShipOf read these lists, so both calls must come first.
 * setCountyById or setCountyByName then sets the list that getCityList returns.
 */
package com.ixrenia.persistence;

import com.ixrenia.io.AddressForm;
import com.ixrenia.model.County;
import com.ixrenia.model.Town;
import com.ixrenia.model.TownShip;
import com.ixrenia.repo.CountyRepository;
import com.ixrenia.repo.TownRepository;
import com.ixrenia.repo.TownShipRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.stereotype.Component;

@Component
@ComponentScan("com.ixrenia")
public class TableRepositoryImpl implements TableRepo {

	@Autowired
	private TownRepository townRepo;
	@Autowired
	private TownShipRepository tsRepo;
	@Autowired
	private CountyRepository countyRepo;

	private String county;
	private long countyId;
	/**
	 * Static, so every instance shares it; getTownShipOf treats its first entry as the label for
	 * all counties.
	 */
	private static List<String> countyNames;
	private static List<Town> townAll;
	private List<Town> cities;

	public TableRepositoryImpl() {
	}

	/**
	 * first is put before the county names, so it comes first.
	 */
	public List<String> getAllCountyNames(String first) {
		// The list built here is the static countyNames itself, so the label added at index 0 also
		// shows up in getCountyNames and getTownShipOf.
		List<String> ret = getAllCountyNames();
		ret.add(0, first);
		return ret;
	}

	private List<String> getAllCountyNames() {
		countyNames = new ArrayList<>();
		for (County county : countyRepo.findAll()) {
			countyNames.add(county.getName());
		}
		return countyNames;
	}

	public void setCountyById(long id) {
		// Id 0 means all counties and reuses the list from checkAllTowns without a query; before
		// that call townAll is still null.
		if (id == 0) {
			System.out.println("megye = mind");
			countyId = 0;
			cities = townAll;
			System.out.println("országos település adatok KÉSZ!");
		} else {
			System.out.println("megye = " + id);
			countyId = id;
			cities = countyRepo.findAllForCounty(id);
			System.out.println("megyei település adatok KÉSZ!");
		}
	}

	/**
	 * Searches the given county, or every county when it is the label that getAllCountyNames(first)
	 * put first in countyNames.
	 */
	@Override
	public TownShip getTownShipOf(AddressForm address, String county) {
		TownShip ret = null;
		for (String county2 : countyNames) {
			// For the label, each county is queried in turn until one returns a township;
			// otherwise only the entry equal to county is queried, e.g. county "X" queries once,
			// when county2 is "X".
			if (county.equals(countyNames.get(0)) || county.equals(county2)) {
				ret = townRepo.findByTown(address.getCity(), county2);
			}
			if (ret != null) {
				// Overwrites the address's county with the county where the town was found.
				address.setCounty(ret.getCounty().getName());
				break;
			}
		}
		return ret;
	}

	public List<Town> getCityList() {
		return cities;
	}

	public List<String> getCountyNames() {
		return countyNames;
	}

	public void setCountyByName(String county, String first) {
		if (first.equals(county)) {
			setCountyById(0);
		} else {
			setCountyById(countyRepo.getIdByName(county));
		}
	}

	public void deleteCounty() {
	}

	/**
	 * Fills the shared townAll list that setCountyById(0) relies on; true if a town name
	 * occurs more than once.
	 */
	public boolean checkAllTowns() {
		Set<String> set = new HashSet<>();
		townAll = new ArrayList<>();
		List<County> counties = countyRepo.findAll();
		for (County county : counties) {
			System.out.println(county.getName() + " ...");
			List<Town> towns = countyRepo.findAllForCounty(county.getId());
			townAll.addAll(towns);
			for (Town town : towns) {
				set.add(town.getName());
			}
		}
		// Repeated names shrink the set, e.g. names A, B, A give a set of 2 against 3 towns, so
		// the result is true.
		return set.size() < townAll.size();
	}

	public int checkTables() {
		return 3;
	}

}
