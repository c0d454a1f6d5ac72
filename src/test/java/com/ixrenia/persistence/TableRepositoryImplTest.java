package com.ixrenia.persistence;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		assertFalse(tables.checkAllTowns());

		jdbc.update("INSERT INTO town (name, township_id) VALUES (?, ?)", "Bugac", 3);
		try {
			assertTrue(tables.checkAllTowns());
		} finally {
			jdbc.update("DELETE FROM town WHERE name = ? AND township_id = ?", "Bugac", 3);
			tables.checkAllTowns();
		}
	}
}
