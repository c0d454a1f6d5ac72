package com.ixrenia.repo;

import com.ixrenia.model.Town;
import com.ixrenia.model.TownShip;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface TownRepository extends CrudRepository<Town, Long> {

	List<Town> findByName(String name);
	
	@Override
    List<Town> findAll();

	@Query("SELECT t FROM Town t WHERE t.id = :id")
	Town findOne(@Param("id") long id);
	
	/**
	 * Lists the towns belonging to one township, selected by its id.
	 */
	@Query("SELECT t FROM Town t WHERE t.township.id = :id")
	List<Town> findAllForTS(@Param("id") long id);
	
	/**
	 * Returns the township of the town of this name in the named county, or null if it has none.
	 */
	@Query("SELECT t.township FROM Town t INNER JOIN t.township ts WHERE t.name = :name AND ts.county.name = :county")
	TownShip findByTown(@Param("name") String name, @Param("county") String county);
	
}
