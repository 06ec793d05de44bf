/*
 * Links a table column (dbField) to its PO field (javaField). MapperFileScanTest shows that
 * readMapping fills jdbcType from the PO field's type in upper case: Integer gives INTEGER and
 * String gives STRING. The XML's VARCHAR is not used.
 */
package com.norretro.easymvc.po;

public class OrMapping {

	private String objectName;
	private String dbField;
	private String javaField;
	private String jdbcType;
	private boolean primaryKey;

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getDbField() {
		return dbField;
	}

	public void setDbField(String dbField) {
		this.dbField = dbField;
	}

	public String getJavaField() {
		return javaField;
	}

	public void setJavaField(String javaField) {
		this.javaField = javaField;
	}

	public String getJdbcType() {
		return jdbcType;
	}

	public void setJdbcType(String jdbcType) {
		this.jdbcType = jdbcType;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

}
