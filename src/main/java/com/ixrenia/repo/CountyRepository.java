/*
 * Gives Spring Data access to counties through explicit JPQL queries, plus a query that lists
 * towns by county.
 */
package com.ixrenia.repo;

import com.ixrenia.model.County;
import com.ixrenia.model.Town;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface CountyRepository extends CrudRepository<County, Long> {

	List<County> findByName(String name);
	
	@Override
    @Query("SELECT t FROM County t")
    List<County> findAll();

	@Query("SELECT t FROM County t WHERE t.id = :id")
	County findOne(@Param("id") long id);
	
	/**
	 * The id of the county of this name.
	 */
	@Query("SELECT t.id FROM County t WHERE t.name = :name")
	Long getIdByName(@Param("name") String name);

	/**
	 * A town reaches its county only through its township, so the join follows t.township to the
	 * county id.
	 */
	@Query("SELECT t FROM Town t INNER JOIN t.township ts WHERE ts.county.id = :id")
	List<Town> findAllForCounty(@Param("id") long id);
	
}
