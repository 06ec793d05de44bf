/*
 * One table of a business: its name, the name its classes take, its primary key and the columns
 * shown on its page. MapperFileScanTest sets only tableName task and expects readMapping to fill
 * objectName with Task.
 */
package com.norretro.easymvc.po;

import com.google.common.collect.Lists;

import java.util.List;

public class ProjectTables {

	private String tableName;
	private String objectName;
	private String primaryKey;
	/**
	 * Starts empty, so a table described without operations still runs through the generators.
	 */
	private List<HtmlOperation> htmlOperations = Lists.newArrayList();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public List<HtmlOperation> getHtmlOperations() {
		return htmlOperations;
	}

	public void setHtmlOperations(List<HtmlOperation> htmlOperations) {
		// Passing null replaces the empty starting list with null.
		this.htmlOperations = htmlOperations;
	}

}
