/*
 * Gives Spring Data access to townships: a lookup by name, all rows, a single row by id, and every
 * township whose county has the given id.
 */
package com.ixrenia.repo;

import com.ixrenia.model.TownShip;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface TownShipRepository extends CrudRepository<TownShip, Long> {

	List<TownShip> findByName(String name);
	
	@Override
    List<TownShip> findAll();

	@Query("SELECT t FROM TownShip t WHERE t.id = :id")
	TownShip findOne(@Param("id") long id);
	
	@Query("SELECT ts FROM TownShip ts WHERE ts.county.id = :id")
	List<TownShip> findAllForCounty(@Param("id") long id);
	
}
