/*
 * Builds the list of files to generate for either the parent project or one module, then renders
 * them all from templates. The constructor chooses the output directory from the module's artifact
 * id and the template folder from the ModuleConfig name. It also stores the project's biz names on
 * the shared config and calls loadManifest, which appends GeneratorManifest entries (file name,
 * directory, template) by module kind and creates the standard Maven folders. generator() is meant
 * to run after construction: it builds a context map from the config, the module and the project's
 * ope JSON, and passes it with the manifests to FileGenerator.
 */
package com.norretro.easymvc.core;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.norretro.easymvc.core.bean.ConfigModel;
import com.norretro.easymvc.core.bean.GeneratorManifest;
import com.norretro.easymvc.core.bean.ModuleConfig;
import com.norretro.easymvc.core.bean.ModuleModel;
import com.norretro.easymvc.po.ProjectBiz;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultProjectGenerator {
	/**
	 * Root directory of what this instance generates, fixed in the constructor; every manifest
	 * path is a string built from it at that time.
	 */
	private String outPutPath;
	/**
	 * Filled in order by loadManifest and createJavaModel during construction. The pom.xml entry
	 * is always first. The whole list goes to FileGenerator in generator().
	 */
	private List<GeneratorManifest> manifests = Lists.newArrayList();
	private ConfigModel config;
	/**
	 * Only read when mconfig is non-null; in the parent case the constructor and loadManifest
	 * never touch it, so it may be null there and is still put into the context map as is.
	 */
	private ModuleModel module;
	/**
	 * Null means the parent project; otherwise it selects both the template folder (its enum name
	 * in lower case) and which block of loadManifest adds files.
	 */
	private ModuleConfig mconfig;
	/**
	 * The constructor always reassigns this to "tmpl/<tmpath>/pom.tmpl". For the parent case that
	 * yields the same string as this initial value.
	 */
	public String tmplName = "tmpl/parent/pom.tmpl";
	//模板所在的地方
	String tmpath = "parent";
	/**
	 * Public, static and not final, so an assignment anywhere changes the resource paths of every
	 * generator built after it.
	 */
	public static String resourcesPath = "/src/main/resources";

	/**
	 * Appended to outPutPath; Java sources then go under the annotation package turned into
	 * folders.
	 */
	public static final String SRC_MAIN_JAVA = "/src/main/java";
	/**
	 * Despite the name this is the webapp root; web.xml is placed under its WEB-INF.
	 */
	public static final String WEBAPP_MAIN_JAVA = "/src/main/webapp";
	/**
	 * A RESOURCE module gets one folder per entry with four property files each, so 4 × 4 = 16
	 * manifests.
	 */
	public static final String[] environments = { "dev", "test", "uat", "product" };

	/**
	 * Requires config and config.getProject() to be non-null, and module to be non-null whenever
	 * mconfig is non-null. The checks below are tried in order and the first matching artifact id
	 * decides the directory.
	 */
	public DefaultProjectGenerator(ConfigModel config, ModuleConfig mconfig, ModuleModel module) {
		this.mconfig = mconfig;
		this.config = config;
		this.module = module;
		// Parent project: files go straight into the parent path and templates come from
		// tmpl/parent.
		if (mconfig == null) {
			outPutPath = config.getParentProjectPath();
			tmpath = "parent";
		} else {
			//生成的代码目录转化，可以决定代码结构
			//common 的生成
			if ((config.getProject().getPix() + "_biz_common").equals(module.getArtifactId())
					|| (config.getProject().getPix() + "_datasource").equals(module.getArtifactId())
					|| (config.getProject().getPix() + "_pojo").equals(module.getArtifactId())
					|| (config.getProject().getPix() + "_resource").equals(module.getArtifactId())) {
				// The shared modules are matched by pix but placed under the project artifact id.
				// For example, pix "dm" and artifactId "demo" put "dm_pojo" in
				// "<parent>/demoCommon/dm_pojo".
				outPutPath = config.getParentProjectPath() + "/" + config.getProject().getArtifactId()
						+ "Common" + "/" + module.getArtifactId();
			} else if ((config.getProject().getArtifactId() + "Manager"
					+ "_resource").equals(module.getArtifactId())
					|| (config.getProject().getArtifactId() + "Manager"
							+ "_server_web").equals(module.getArtifactId())) {
				// These ids are built from the project artifact id plus "Manager". For example,
				// "demoManager_resource" goes to "<parent>/demoManager/demoManager_resource".
				outPutPath = config.getParentProjectPath() + "/" + config.getProject().getArtifactId()
						+ "Manager" + "/" + module.getArtifactId();
			} else if ((config.getProject().getPix() + "_api").equals(module.getArtifactId())
					|| (config.getProject().getPix() + "_biz_" + module.getBizName())
							.equals(module.getArtifactId())
					|| (config.getProject().getPix() + "_dal_auto_"
							+ module.getBizName()).equals(module.getArtifactId())
					|| (config.getProject().getPix() + "_po").equals(module.getArtifactId())
					|| (config.getProject().getPix() + "_controller").equals(module.getArtifactId())
					|| (config.getProject().getPix() + "_datasource_"
							+ module.getBizName()).equals(module.getArtifactId())) {
				// Per-biz ids are matched against the module's own biz name. For example, with
				// pix "dm" and biz "order", "dm_biz_order" goes to "<parent>/dm/dm_biz_order".
				outPutPath = config.getParentProjectPath() + "/" + config.getProject().getPix() + "/" + module.getArtifactId();
			} else if ((config.getProject().getPix() + "_api").equals(module.getArtifactId())
					|| (config.getProject().getPix() + "Manager" + "_api")
							.equals(module.getArtifactId())
					|| (config.getProject().getPix() + "Manager" + "_biz_"
							+ module.getBizName()).equals(module.getArtifactId())
					|| (config.getProject().getPix() + "Manager" + "_controller")
							.equals(module.getArtifactId())
					|| (config.getProject().getPix() + "Manager" + "_resource")
							.equals(module.getArtifactId())) {
				// The Manager ids here are built from pix. With pix "dm", "dmManager_controller"
				// goes to "<parent>/dmManager/dmManager_controller".
				outPutPath = config.getParentProjectPath() + "/" + config.getProject().getPix() + "Manager" + "/"
						+ module.getArtifactId();
			} else {
				// Any artifact id not matched above sits directly under the parent path, e.g.
				// "<parent>/dm_other".
				outPutPath = config.getParentProjectPath() + "/" + module.getArtifactId();
			}
			//使用模板
			tmpath = mconfig.name().toLowerCase();

		}
		//模板路径
		tmplName = "tmpl/" + tmpath + "/pom.tmpl";
		//业务名称
		List<String> bizListName = new ArrayList<String>();
		// Throws if getProjectBizs() returns null. The resulting list replaces the one on the
		// shared config every time a generator is built, and generator() later reads its first
		// entry.
		for (ProjectBiz tmp : config.getProject().getProjectBizs()) {
			bizListName.add(tmp.getBizName());
		}
		//对业务名称进行赋值
		config.setBizListName(bizListName);
		//初始化
		loadManifest();
	}

	/**
	 * Must run after outPutPath, tmplName and tmpath are set, which the constructor ensures by
	 * calling it last. The blocks after the pom entry are independent if statements, so a module
	 * kind adds only the files of the blocks whose constant it equals.
	 */
	private void loadManifest() {
		// 项目pom
		GeneratorManifest manifest = new GeneratorManifest();
		// Every kind, the parent included, gets a pom.xml in its output root rendered from
		// tmplName.
		manifest.setFilename("pom.xml");
		manifest.setPath(outPutPath);
		manifest.setTmplName(tmplName);
		manifests.add(manifest);

		// The parent gets only a pom and a README, and no source folders are created for it.
		if (mconfig == null) {
			// 项目说明
			manifest = new GeneratorManifest();
			manifest.setFilename("README.MD");
			manifest.setPath(outPutPath);
			manifest.setTmplName("tmpl/parent/README.tmpl");
			manifests.add(manifest);

		} else if (ModuleConfig.PRJ_COMMON.equals(mconfig) || ModuleConfig.PRJ_MANAGER.equals(mconfig) || ModuleConfig.PRJ_ATOM.equals(mconfig)
				|| ModuleConfig.PRJ_ATOM_MANAGER.equals(mconfig)) {
			// 如果是其他模块，目前是pom文件
		} else {
			// The annotation package is turned into folders by replacing dots with slashes. For
			// example, "com.acme" gives "<out>/src/main/java/com/acme/biz/common/service" for the
			// service base classes.
			if (ModuleConfig.BIZ_COMMON.equals(mconfig)) {

				// Recomputed below for the redis helpers, so the two groups land in sibling
				// folders under biz/common.
				String _srcPath = outPutPath + SRC_MAIN_JAVA + "/" + config.getAnnotationPackage().replaceAll("\\.", "/") + "/biz/common/service";
				manifest = new GeneratorManifest();
				manifest.setFilename("CommonService.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/CommonService.tmpl");
				manifests.add(manifest);

				manifest = new GeneratorManifest();
				manifest.setFilename("BaseService.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/BaseService.tmpl");
				manifests.add(manifest);

				manifest = new GeneratorManifest();
				manifest.setFilename("EavBaseService.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/EavBaseService.tmpl");
				manifests.add(manifest);

				manifest = new GeneratorManifest();
				manifest.setFilename("BaseManagerService.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/BaseManagerService.tmpl");
				manifests.add(manifest);

				manifest = new GeneratorManifest();
				manifest.setFilename("EavBaseManagerService.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/EavBaseManagerService.tmpl");
				manifests.add(manifest);

				//redis
				_srcPath = outPutPath + SRC_MAIN_JAVA + "/" + config.getAnnotationPackage().replaceAll("\\.", "/") + "/biz/common/utils/redis";
				// The redis helpers follow the same pattern: same template folder, file name
				// matching the template name.
				manifest = new GeneratorManifest();
				manifest.setFilename("ConsistentHash.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/ConsistentHash.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("RedisClient.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/RedisClient.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("RedisUtil.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/RedisUtil.tmpl");
				manifests.add(manifest);

			}
			
			// The file name carries the biz name, so each biz DAL module writes its own Spring
			// file while all of them share one template.
			if (ModuleConfig.DAL.equals(mconfig)) {
				manifest = new GeneratorManifest();
				// For example, biz "order" gives "spring-dal-auto-order.xml" under
				// "<out>/src/main/resources/spring".
				manifest.setFilename("spring-dal-auto-"+module.getBizName()+".xml");
				manifest.setPath(outPutPath + resourcesPath + "/spring");
				manifest.setTmplName("tmpl/" + tmpath + "/spring-dal-auto-core.tmpl");
				manifests.add(manifest);

			}

			// dataSource的datasource
			if (ModuleConfig.DATASOURCE.equals(mconfig)) {
				// A DATASOURCE module gets one Spring datasource file plus eight Java classes
				// added through createJavaModel.
				manifest = new GeneratorManifest();
				manifest.setFilename("spring-datasource-core.xml");
				manifest.setPath(outPutPath + resourcesPath + "/spring");
				manifest.setTmplName("tmpl/" + tmpath + "/spring-datasource-core.tmpl");
				manifests.add(manifest);

				// Each call adds "<name>.java" rendered from "<name>.tmpl", placed directly in the
				// annotation package folder.
				createJavaModel("ReadOnly");
				createJavaModel("Writer");
				createJavaModel("CustomerContextHolder");
				createJavaModel("DataSourceMap");
				createJavaModel("DynamicDataSource");
				createJavaModel("ClassPathMapperScanner");
				createJavaModel("MapperFactoryBeanInvocation");
				createJavaModel("MapperScannerConfigurer");
			}

			// 其他数据源配置
			if (ModuleConfig.DS.equals(mconfig)) {
				// 其他模块配置，例如mybatis
				manifest = new GeneratorManifest();
				// A DS module is per biz: both file names include the biz name, e.g.
				// "mybatis-order-configuration.xml", so several biz datasources can sit side by
				// side.
				manifest.setFilename("mybatis-" + module.getBizName() + "-configuration.xml");
				manifest.setPath(outPutPath + resourcesPath + "/mybatis");
				manifest.setTmplName("tmpl/" + tmpath + "/mybatis-core-configuration.tmpl");
				manifests.add(manifest);

				// 其他模块配置，例如spring datasource配置文件
				manifest = new GeneratorManifest();
				manifest.setFilename("spring-datasource-" + module.getBizName() + ".xml");
				manifest.setPath(outPutPath + resourcesPath + "/spring");
				// Reuses the same Spring datasource template that the DATASOURCE block uses; only
				// the file name and the module's context differ.
				manifest.setTmplName("tmpl/" + tmpath + "/spring-datasource-core.tmpl");
				manifests.add(manifest);

			}

			// 资源配置
			if (ModuleConfig.RESOURCE.equals(mconfig)) {
				// For outPutPath "/out/dm/dm_resource" and env "dev" the folder is
				// "/out/dm/dm_resource/src/main/resources/dev/"; the path keeps its trailing
				// slash.
				for (int i = 0; i < environments.length; i++) {
					String env = environments[i];
					// db.properties
					manifest = new GeneratorManifest();
					manifest.setFilename("db.properties");
					manifest.setPath(outPutPath + resourcesPath + "/" + env + "/");
					manifest.setTmplName("tmpl/" + tmpath + "/db.tmpl");
					manifests.add(manifest);
					// resource.properties
					manifest = new GeneratorManifest();
					manifest.setFilename("resource.properties");
					manifest.setPath(outPutPath + resourcesPath + "/" + env + "/");
					manifest.setTmplName("tmpl/" + tmpath + "/resource.tmpl");
					manifests.add(manifest);
					// log4j.properties
					manifest = new GeneratorManifest();
					manifest.setFilename("log4j.properties");
					manifest.setPath(outPutPath + resourcesPath + "/" + env + "/");
					manifest.setTmplName("tmpl/" + tmpath + "/log4j.tmpl");
					// Only the log4j entry records the environment name on its manifest; the other
					// three files carry no per-environment value of their own.
					manifest.setLog4jPath(env);
					manifests.add(manifest);

					manifest = new GeneratorManifest();
					manifest.setFilename("auth_center.properties");
					manifest.setPath(outPutPath + resourcesPath + "/" + env + "/");
					manifest.setTmplName("tmpl/" + tmpath + "/auth_center.tmpl");
					manifests.add(manifest);

				}
			}

			// 模块配置
			if (ModuleConfig.SERVER.equals(mconfig)) {
				// applicationContext.xml
				manifest = new GeneratorManifest();
				// A SERVER module gets the Spring context, MVC and redis files under
				// resources/spring, and web.xml under the webapp folder.
				manifest.setFilename("applicationContext.xml");
				manifest.setPath(outPutPath + resourcesPath + "/spring");
				manifest.setTmplName("tmpl/" + tmpath + "/applicationContext.tmpl");
				manifests.add(manifest);
				// web.xml
				manifest = new GeneratorManifest();
				manifest.setFilename("web.xml");
				// Uses the webapp root rather than the Java source root.
				manifest.setPath(outPutPath + WEBAPP_MAIN_JAVA + "/WEB-INF");
				manifest.setTmplName("tmpl/" + tmpath + "/web.tmpl");
				manifests.add(manifest);
				// spring-mvc.xml
				manifest = new GeneratorManifest();
				manifest.setFilename("spring-mvc.xml");
				manifest.setPath(outPutPath + resourcesPath + "/spring");
				manifest.setTmplName("tmpl/" + tmpath + "/spring-mvc.tmpl");
				manifests.add(manifest);
				// spring-redis.xml
				manifest = new GeneratorManifest();
				manifest.setFilename("spring-redis.xml");
				manifest.setPath(outPutPath + resourcesPath + "/spring");
				manifest.setTmplName("tmpl/" + tmpath + "/spring-redis.tmpl");
				manifests.add(manifest);

			}

			// A POJO module holds the shared constants and utilities in the pojo package, then
			// more classes in the pojo/api, pojo/common and pojo/request subpackages.
			if (ModuleConfig.POJO.equals(mconfig)) {
				// 常量及工具类
				String _srcPath = outPutPath + SRC_MAIN_JAVA + "/" + config.getAnnotationPackage().replaceAll("\\.", "/") + "/pojo";
				manifest = new GeneratorManifest();
				manifest.setFilename("AdjustConstants.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/AdjustConstants.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("ArrayUtil.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/ArrayUtil.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("AuthConstants.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/AuthConstants.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("ClassPathPropertiesLoader.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/ClassPathPropertiesLoader.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("CookieUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/CookieUtils.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("DES.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/DES.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("FileUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/FileUtils.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("Log4jInit.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/Log4jInit.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("MessageConstants.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/MessageConstants.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("ServiceAspect.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/ServiceAspect.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("StorageConstants.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/StorageConstants.tmpl");
				manifests.add(manifest);

				manifest = new GeneratorManifest();
				manifest.setFilename("Constants.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/Constants.tmpl");
				manifests.add(manifest);

				manifest = new GeneratorManifest();
				manifest.setFilename("DateUtil.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/DateUtil.tmpl");
				manifests.add(manifest);

				manifest = new GeneratorManifest();
				manifest.setFilename("BeanUtil.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/BeanUtil.tmpl");
				manifests.add(manifest);

				manifest = new GeneratorManifest();
				manifest.setFilename("HttpUtil.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/HttpUtil.tmpl");
				manifests.add(manifest);

				manifest = new GeneratorManifest();
				manifest.setFilename("ExceptionConstants.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/ExceptionConstants.tmpl");
				manifests.add(manifest);

				manifest = new GeneratorManifest();
				manifest.setFilename("StringUtil.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/StringUtil.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("JsonUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/JsonUtils.tmpl");
				manifests.add(manifest);
				
				manifest = new GeneratorManifest();
				manifest.setFilename("DynamicServerConfig.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/DynamicServerConfig.tmpl");
				manifests.add(manifest);
				
				manifest = new GeneratorManifest();
				manifest.setFilename("ManagerFilter.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/ManagerFilter.tmpl");
				manifests.add(manifest);
				
				manifest = new GeneratorManifest();
				manifest.setFilename("ManagerFilterUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/ManagerFilterUtils.tmpl");
				manifests.add(manifest);
				
				manifest = new GeneratorManifest();
				manifest.setFilename("BaseBean.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/BaseBean.tmpl");
				manifests.add(manifest);
				
				

				// api 模块
				_srcPath = outPutPath + SRC_MAIN_JAVA + "/" + config.getAnnotationPackage().replaceAll("\\.", "/") + "/pojo/api";
				manifest = new GeneratorManifest();
				manifest.setFilename("AjaxUtil.java");
				manifest.setPath(_srcPath);
				// From here on, the template path mirrors the subpackage: api classes read
				// "tmpl/<tmpath>/api/...".
				manifest.setTmplName("tmpl/" + tmpath + "/api/AjaxUtil.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("Page.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/api/Page.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("ParamFilter.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/api/ParamFilter.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("ParamRule.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/api/ParamRule.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("ParamUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/api/ParamUtils.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("ResultBean.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/api/ResultBean.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("BaseResultBean.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/api/BaseResultBean.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("SearchFilter.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/api/SearchFilter.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("SearchRule.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/api/SearchRule.tmpl");
				manifests.add(manifest);

				// common 模块
				_srcPath = outPutPath + SRC_MAIN_JAVA + "/" + config.getAnnotationPackage().replaceAll("\\.", "/") + "/pojo/common";
				manifest = new GeneratorManifest();
				manifest.setFilename("BeanUtils.java");
				manifest.setPath(_srcPath);
				// Common classes follow the same rule with the "common" template subfolder.
				manifest.setTmplName("tmpl/" + tmpath + "/common/BeanUtils.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("ConfigUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/common/ConfigUtils.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("ExportExcelUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/common/ExportExcelUtils.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("MappingLoaderUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/common/MappingLoaderUtils.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("MD5Util.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/common/MD5Util.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("MyBatisUtil.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/common/MyBatisUtil.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("Node.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/common/Node.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("NodesUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/common/NodesUtils.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("ReflectionUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/common/ReflectionUtils.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("TokenUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/common/TokenUtils.tmpl");
				manifests.add(manifest);
				manifest = new GeneratorManifest();
				manifest.setFilename("ValidatorUtils.java");
				manifest.setPath(_srcPath);
				manifest.setTmplName("tmpl/" + tmpath + "/common/ValidatorUtils.tmpl");
				manifests.add(manifest);

				// request 模块
				_srcPath = outPutPath + SRC_MAIN_JAVA + "/" + config.getAnnotationPackage().replaceAll("\\.", "/") + "/pojo/request";
				manifest = new GeneratorManifest();
				manifest.setFilename("DatatableRequest.java");
				manifest.setPath(_srcPath);
				// The request subpackage holds a single class, with its template under "request".
				manifest.setTmplName("tmpl/" + tmpath + "/request/DatatableRequest.tmpl");
				manifests.add(manifest);

			}
			// 创建资源文件常规目录
			new File(outPutPath + SRC_MAIN_JAVA).mkdirs();
			// Together with the src/main/java call before it, builds the Maven layout for every
			// module kind except the PRJ_* kinds and the parent. mkdirs makes missing parents and
			// returns false when a folder already exists; the results are not checked.
			new File(outPutPath + resourcesPath).mkdirs();
			new File(outPutPath + "/src/test/resources").mkdirs();
			new File(outPutPath + "/src/test/java").mkdirs();

		}
	}

	/**
	 * Used only for the DATASOURCE classes. The class name supplies both the file name and the
	 * template name, and the file goes in the annotation package folder with no subpackage.
	 */
	private void createJavaModel(String className) {
		GeneratorManifest manifest = new GeneratorManifest();
		manifest.setFilename(className + ".java");
		manifest.setPath(
				outPutPath + SRC_MAIN_JAVA + "/" + config.getAnnotationPackage().replaceAll("\\.", "/"));
		manifest.setTmplName("tmpl/" + tmpath + "/" + className + ".tmpl");
		manifests.add(manifest);
	}

	/**
	 * Returns the directory computed in the constructor unless the setter replaced it.
	 */
	public String getOutPutPath() {
		return outPutPath;
	}

	/**
	 * Changing this after construction leaves the manifests already built pointing at the old
	 * directory.
	 */
	public void setOutPutPath(String outPutPath) {
		this.outPutPath = outPutPath;
	}

	public ConfigModel getConfig() {
		return config;
	}

	/**
	 * Replacing the config after construction changes what generator() puts in the context and
	 * reads from the project. Manifest paths and the biz list on the old config stay as built.
	 */
	public void setConfig(ConfigModel config) {
		this.config = config;
	}

	/**
	 * The context map is what the templates see: "config", "module", "projectOperation",
	 * "projectName" and "bizName". FileGenerator receives the manifests built in the constructor.
	 */
	public void generator() throws IOException {
		Map<String, Object> c = Maps.newHashMap();
		c.put("config", config);
		c.put("module", module);// 进行模块的参数处理
		FileGenerator fg = new FileGenerator(manifests);
		// The auth setting is stored as a JSON string inside the project's ope object and is
		// parsed into a JSONObject before it goes into the context.
		String authConfig = this.config.getProject().getProjectContext().getProjectInfo().getOpe().getString("authConfig");
		c.put("projectOperation", JSONObject.parseObject(authConfig));
		// projectName is read from the "pix" key of the ope JSON, not from
		// config.getProject().getPix().
		c.put("projectName",this.config.getProject().getProjectContext().getProjectInfo().getOpe().getString("pix"));
		// Only the first biz name is exposed. If the project has no bizs, the list built in the
		// constructor is empty and get(0) throws before anything is generated.
		c.put("bizName", this.config.getBizListName().get(0));
		// Rendering happens only here; the constructor creates folders but writes no files.
		fg.generator(c);
	}

}
