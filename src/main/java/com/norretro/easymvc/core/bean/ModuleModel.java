/*
 * Bean for one module that ModuleBuilder.build lists in ConfigModel.getModules under its
 * ModuleConfig. TemplatesTest passes each one, with that key, to DefaultProjectGenerator, and
 * appends /src/main/webapp to getPath to find where a web module's files go.
 */
package com.norretro.easymvc.core.bean;

public class ModuleModel {

	private String artifactId;
	private String packageing;
	private String path;
	private String bizName;
	private String tmplName;
	private ModuleConfig type;

	public String getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	public String getPackageing() {
		return packageing;
	}

	public void setPackageing(String packageing) {
		this.packageing = packageing;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public String getTmplName() {
		return tmplName;
	}

	public void setTmplName(String tmplName) {
		this.tmplName = tmplName;
	}

	public ModuleConfig getType() {
		return type;
	}

	public void setType(ModuleConfig type) {
		this.type = type;
	}

}
