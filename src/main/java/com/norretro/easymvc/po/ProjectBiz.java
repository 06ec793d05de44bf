/*
 * One business: its name, its tables and their column mappings. In TemplatesTest the name order
 * yields the module esMessageAdmin_dal_auto_order under the pix aggregator.
 */
package com.norretro.easymvc.po;

import java.util.List;
import java.util.Map;

public class ProjectBiz {

	private String bizName;
	private List<ProjectTables> projectTables;
	/**
	 * Keyed by the table's object name, such as OrderItem or Task, with one list of column
	 * mappings per table.
	 */
	private Map<String, List<OrMapping>> mapping;

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public List<ProjectTables> getProjectTables() {
		return projectTables;
	}

	public void setProjectTables(List<ProjectTables> projectTables) {
		this.projectTables = projectTables;
	}

	public Map<String, List<OrMapping>> getMapping() {
		return mapping;
	}

	public void setMapping(Map<String, List<OrMapping>> mapping) {
		this.mapping = mapping;
	}

}
