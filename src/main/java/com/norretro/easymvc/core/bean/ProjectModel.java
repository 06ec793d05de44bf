/*
 * Plain bean filled before generation. getProjectBizs reads through projectContext, so it throws
 * NullPointerException until setProjectContext has been called with a non-null context.
 */
package com.norretro.easymvc.core.bean;

import com.norretro.easymvc.po.ProjectBiz;

import java.util.List;

/**
 * The project's settings and its context, the description of its businesses and tables.
 */
public class ProjectModel {

	private String groupId;
	/**
	 * Prefix of the shared modules: in TemplatesTest, Shop gives the ShopCommon and ShopManager
	 * folders, and in FileGeneratorTest the README template renders shop as its first heading.
	 */
	private String artifactId;
	private String version;
	private String driverClassName;
	private String basePath;
	/**
	 * Names the business modules. In TemplatesTest a pix of esMessageAdmin gives the
	 * esMessageAdmin and esMessageAdminManager folders, while packages and classes drop the
	 * leading es: com.acme.message.admin.manager and MessageAdminManagerOrderItemController.
	 * Shopes keeps its folders but becomes shop and Shop in the package and class names.
	 */
	private String pix;
	private String scanPackage;
	/**
	 * Base package of mapper interfaces and XML, with the business name added. With com.acme.dal
	 * and business shop, MapperFileScanTest writes its XML under com/acme/dal/shop.
	 */
	private String mapperPackage;
	/**
	 * Base package of the PO classes, with the business name added; com.acme.po and business shop
	 * give the class com.acme.po.shop.Task in MapperFileScanTest.
	 */
	private String poPackage;
	private String controllerPackage;
	private String druidUser;
	private String druidPassword;
	private String jdbcPath;
	private String log4jPath;
	private DbConfig master;
	/**
	 * The tables of every business are reached only through this context; in TemplatesTest its
	 * ProjectInfo also carries the pix.
	 */
	private ProjectContext projectContext;

	/**
	 * The businesses of the context, live.
	 */
	public List<ProjectBiz> getProjectBizs() {
		return projectContext.getProjectBizs();
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getPix() {
		return pix;
	}

	public void setPix(String pix) {
		this.pix = pix;
	}

	public String getScanPackage() {
		return scanPackage;
	}

	public void setScanPackage(String scanPackage) {
		this.scanPackage = scanPackage;
	}

	public String getMapperPackage() {
		return mapperPackage;
	}

	public void setMapperPackage(String mapperPackage) {
		this.mapperPackage = mapperPackage;
	}

	public String getPoPackage() {
		return poPackage;
	}

	public void setPoPackage(String poPackage) {
		this.poPackage = poPackage;
	}

	public String getControllerPackage() {
		return controllerPackage;
	}

	public void setControllerPackage(String controllerPackage) {
		this.controllerPackage = controllerPackage;
	}

	public String getDruidUser() {
		return druidUser;
	}

	public void setDruidUser(String druidUser) {
		this.druidUser = druidUser;
	}

	public String getDruidPassword() {
		return druidPassword;
	}

	public void setDruidPassword(String druidPassword) {
		this.druidPassword = druidPassword;
	}

	public String getJdbcPath() {
		return jdbcPath;
	}

	public void setJdbcPath(String jdbcPath) {
		this.jdbcPath = jdbcPath;
	}

	public String getLog4jPath() {
		return log4jPath;
	}

	public void setLog4jPath(String log4jPath) {
		this.log4jPath = log4jPath;
	}

	public DbConfig getMaster() {
		return master;
	}

	public void setMaster(DbConfig master) {
		this.master = master;
	}

	public ProjectContext getProjectContext() {
		return projectContext;
	}

	public void setProjectContext(ProjectContext projectContext) {
		this.projectContext = projectContext;
	}

}
