/*
 * Declares county selection and town lookups: choose a county by id or name, read the towns of
 * that choice, or find a town's township in one county or in all counties.
 */
package com.ixrenia.persistence;

import com.ixrenia.io.AddressForm;
import com.ixrenia.model.Town;
import com.ixrenia.model.TownShip;

import java.util.List;

public interface TableRepo {
	
	public List<String> getAllCountyNames(String first);
	public List<String> getCountyNames();
	public void setCountyById(long id);
	public void setCountyByName(String county, String first);
	public void deleteCounty();
	public List<Town> getCityList();
	public TownShip getTownShipOf(AddressForm address, String county);
	public boolean checkAllTowns();
	public int checkTables();

}
