/*
 * resoleSchema returns the database segment that follows host and port in a MySQL JDBC URL,
 * whether or not a query string follows it.
 */
package com.norretro.easymvc.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TableUtilsTest {

	@Test
	public void resoleSchemaTakesTheDatabaseName() {
		assertEquals("easymvc", TableUtils.resoleSchema("jdbc:mysql://h:3306/easymvc?useInformationSchema=true"));
		assertEquals("easymvc", TableUtils.resoleSchema("jdbc:mysql://h:3306/easymvc"));
	}
}
