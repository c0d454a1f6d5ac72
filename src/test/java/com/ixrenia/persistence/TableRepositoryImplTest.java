/*
 * Tests TableRepositoryImpl against the database of the started Spring context. Each test adds a
 * second Bugac row under township id 3 with JdbcTemplate and deletes it in a finally block, so
 * later tests see the data as it was loaded.
 */
package com.ixrenia.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrenia.io.AddressForm;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class TableRepositoryImplTest {

	@Autowired
	TableRepositoryImpl tables;
	@Autowired
	JdbcTemplate jdbc;

	@Test
	void checkAllTownsFindsATownNameTwice() {
		// With the data as loaded, no town name occurs twice.
		assertFalse(tables.checkAllTowns());

		jdbc.update("INSERT INTO town (name, township_id) VALUES (?, ?)", "Bugac", 3);
		try {
			assertTrue(tables.checkAllTowns());
		} finally {
			jdbc.update("DELETE FROM town WHERE name = ? AND township_id = ?", "Bugac", 3);
			// Runs again after the delete, so the last check sees the table without the duplicate.
			tables.checkAllTowns();
		}
	}

	@Test
	void aTownNameInTwoCountiesGivesTheTownShipOfTheGivenCounty() {
		jdbc.update("INSERT INTO town (name, township_id) VALUES (?, ?)", "Bugac", 3);
		try {
			AddressForm address = new AddressForm();
			address.setCity("Bugac");
			// With all counties selected, the name that is in two counties resolves to the
			// Bács-Kiskun township. getTownShipOf writes the chosen county back into the form, and
			// naming Pest picks the Pest township instead.
			assertEquals("Kiskunfélegyházi járás", tables.getTownShipOf(address, "- összes megye -").getName());
			assertEquals("Bács-Kiskun", address.getCounty());
			assertEquals("Gödöllői járás", tables.getTownShipOf(address, "Pest").getName());
			assertEquals("Pest", address.getCounty());
		} finally {
			jdbc.update("DELETE FROM town WHERE name = ? AND township_id = ?", "Bugac", 3);
		}
	}
}
