/*
 * One column shown on a table's generated page. In TemplatesTest the column item_name, described
 * as Item name, renders as <th data-field="itemName">Item name</th>. There itemName is the
 * javaField of the OrMapping whose dbField is item_name, since propertyName and fieldName are left
 * unset.
 */
package com.norretro.easymvc.po;

public class HtmlOperation {

	private String columnName;
	private String fieldName;
	private String fieldDes;
	private String propertyName;
	/**
	 * A string, not a boolean; the context JSON in TestMainTest passes "true".
	 */
	private String isPrimary;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldDes() {
		return fieldDes;
	}

	public void setFieldDes(String fieldDes) {
		this.fieldDes = fieldDes;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getIsPrimary() {
		return isPrimary;
	}

	public void setIsPrimary(String isPrimary) {
		this.isPrimary = isPrimary;
	}

}
