/*
 * Holds path and package strings, a parent project path and template name, a ProjectModel,
 * OrMapping lists keyed by string, and ModuleModel entries grouped by their ModuleConfig type.
 * Most fields are read and written through plain accessors. The modules map has no setter and is
 * filled only through addModules. Getters hand back the stored map and list objects themselves, so
 * a caller that changes them changes this model's state.
 */
package com.norretro.easymvc.core.bean;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.norretro.easymvc.po.OrMapping;

import java.util.List;
import java.util.Map;

public class ConfigModel {
	
	private String parentProjectPath;
	private String parentTmplName;
	private ProjectModel project;

	private String mapperPath;//mybatis mapper路径
	private String bizServicePath;
	private String bizServiceImplPath;
	private String xmlPath;//mybatis xml路径
	private String webappPath;//webapp路径
	private String webappPathResource;//webapp路径
	private String staticResource;//静态资源路径
	
	/**
	 * Stays null until setMappings is called, so getMappings can return null and callers must
	 * check before iterating.
	 */
	private Map<String,List<OrMapping>> mappings;
	
	private String controllerPath;//controller路径
	private String annotationPackage;
	
	private String poPath;
	
	/**
	 * Created up front, so getModules never returns null. Each key is the type returned by a
	 * ModuleModel's getType().
	 */
	private Map<ModuleConfig,List<ModuleModel>> modules = Maps.newHashMap();
	
	public ConfigModel(){}
	
	public String getStaticResource() {
		return staticResource;
	}

	public void setStaticResource(String staticResource) {
		this.staticResource = staticResource;
	}


	public String getWebappPathResource() {
		return webappPathResource;
	}

	public void setWebappPathResource(String webappPathResource) {
		this.webappPathResource = webappPathResource;
	}

	/**
	 * Starts as an empty list. setBizListName replaces it outright, so passing null makes
	 * getBizListName return null.
	 */
	private List<String> bizListName = Lists.newArrayList();

	public List<String> getBizListName() {
		return bizListName;
	}

	public void setBizListName(List<String> bizListName) {
		this.bizListName = bizListName;
	}

	public String getParentProjectPath() {
		return parentProjectPath;
	}

	public void setParentProjectPath(String parentProjectPath) {
		this.parentProjectPath = parentProjectPath;
	}

	public Map<ModuleConfig, List<ModuleModel>> getModules() {
		return modules;
	}

	/**
	 * Appends mm to the list for its type, creating that list the first time the type is seen. For
	 * example, two models of type CONTROLLER end up in one list under CONTROLLER, in the order
	 * they were added. There is no duplicate check, so adding the same model twice stores it
	 * twice. A null mm throws NullPointerException at the first getType call.
	 */
	public void addModules(ModuleModel mm) {
		// getType() is called again on the next lines, so it must return the same key each time
		// for the final get to find the list.
		if(!modules.containsKey(mm.getType())){
			modules.put(mm.getType(), Lists.<ModuleModel>newArrayList());
		}
		modules.get(mm.getType()).add(mm);
	}



	public String getParentTmplName() {
		return parentTmplName;
	}

	public void setParentTmplName(String parentTmplName) {
		this.parentTmplName = parentTmplName;
	}

	public ProjectModel getProject() {
		return project;
	}

	public void setProject(ProjectModel project) {
		this.project = project;
	}

	public String getMapperPath() {
		return mapperPath;
	}

	public void setMapperPath(String mapperPath) {
		this.mapperPath = mapperPath;
	}

	public String getXmlPath() {
		return xmlPath;
	}

	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}

	public Map<String, List<OrMapping>> getMappings() {
		return mappings;
	}

	public void setMappings(Map<String, List<OrMapping>> mappings) {
		this.mappings = mappings;
	}

	public String getControllerPath() {
		return controllerPath;
	}

	public void setControllerPath(String controllerPath) {
		this.controllerPath = controllerPath;
	}

	public String getAnnotationPackage() {
		return annotationPackage;
	}

	public void setAnnotationPackage(String annotationPackage) {
		this.annotationPackage = annotationPackage;
	}

	public String getWebappPath() {
		return webappPath;
	}

	public void setWebappPath(String webappPath) {
		this.webappPath = webappPath;
	}

	public String getBizServicePath() {
		return bizServicePath;
	}

	public void setBizServicePath(String bizServicePath) {
		this.bizServicePath = bizServicePath;
	}

	public String getBizServiceImplPath() {
		return bizServiceImplPath;
	}

	public void setBizServiceImplPath(String bizServiceImplPath) {
		this.bizServiceImplPath = bizServiceImplPath;
	}

	public String getPoPath() {
		return poPath;
	}

	public void setPoPath(String poPath) {
		this.poPath = poPath;
	}
	
	
}
