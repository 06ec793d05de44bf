/*
 * Bundles one ProjectInfo with lists of ProjectBiz and ProjectConfig entries so they can be passed
 * around together. Both lists start empty, so their getters return non-null until a setter
 * replaces them. projectInfo stays null until setProjectInfo is called.
 */
package com.norretro.easymvc.core.bean;

import com.google.common.collect.Lists;
import com.norretro.easymvc.po.ProjectBiz;
import com.norretro.easymvc.po.ProjectConfig;
import com.norretro.easymvc.po.ProjectInfo;

import java.util.List;

public class ProjectContext {

	private ProjectInfo projectInfo;

	private List<ProjectBiz> projectBizs = Lists.newArrayList();

	private List<ProjectConfig> projectConfigs = Lists.newArrayList();

	public ProjectInfo getProjectInfo() {
		return projectInfo;
	}

	public void setProjectInfo(ProjectInfo projectInfo) {
		this.projectInfo = projectInfo;
	}

	public List<ProjectConfig> getProjectConfigs() {
		return projectConfigs;
	}

	public void setProjectConfigs(List<ProjectConfig> projectConfigs) {
		this.projectConfigs = projectConfigs;
	}

	public List<ProjectBiz> getProjectBizs() {
		return projectBizs;
	}

	public void setProjectBizs(List<ProjectBiz> projectBizs) {
		this.projectBizs = projectBizs;
	}

}
