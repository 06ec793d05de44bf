/*
 * Plans and renders a generated project's source files from one ConfigModel by building
 * GeneratorManifest lists (file name, target folder, template) and handing them to FileGenerator
 * with a model map. A first run writes three site-wide files (two index pages and a menu JSON)
 * with only the config in the model. Then, for every table with an object name in every business
 * module, it assembles 27 manifests covering UI pages, Vue files, API, biz, manager and controller
 * sources, and renders them in a second run. The folders are built from the config's paths, module
 * artifact ids and annotation package, plus prefixes derived from the project pix. Construct with
 * a config, then call generator().
 */
package com.norretro.easymvc.core.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.norretro.easymvc.core.DefaultProjectGenerator;
import com.norretro.easymvc.core.FileGenerator;
import com.norretro.easymvc.core.bean.ConfigModel;
import com.norretro.easymvc.core.bean.GeneratorManifest;
import com.norretro.easymvc.core.bean.ModuleConfig;
import com.norretro.easymvc.core.bean.ModuleModel;
import com.norretro.easymvc.po.HtmlOperation;
import com.norretro.easymvc.po.OrMapping;
import com.norretro.easymvc.po.ProjectBiz;
import com.norretro.easymvc.po.ProjectTables;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Holds nothing but the config, so each generator() call recomputes every manifest and model from
 * scratch.
 */
public class ControllerGen {

	/**
	 * Source of every path, package name and module artifact id used below; it is set only by the
	 * constructor.
	 */
	private ConfigModel config;

	public ControllerGen(ConfigModel config) {
		this.config = config;
	}

	/**
	 * IOException from either FileGenerator run propagates, and a failure on the site-wide files
	 * stops the run before any table is processed.
	 */
	public void generator() throws IOException {
		loadManifest();
	}

	private void loadManifest() throws IOException {
		List<ProjectBiz> bizs = config.getProject().getProjectBizs();

		// These three files are rendered once per run, ahead of and apart from the per-table
		// files, with a model holding only "config".
		List<GeneratorManifest> manifestsIndex = Lists.newArrayList();
		GeneratorManifest gm1 = new GeneratorManifest();
		gm1.setFilename("index.html");
		gm1.setPath(config.getWebappPath() + "/module/index/");
		gm1.setTmplName("tmpl/server/index/moduleindex.tmpl");
		manifestsIndex.add(gm1);

		gm1 = new GeneratorManifest();
		gm1.setFilename("index.html");
		gm1.setPath(config.getWebappPath() + "/");
		gm1.setTmplName("tmpl/server/index/index.tmpl");
		manifestsIndex.add(gm1);

		gm1 = new GeneratorManifest();
		gm1.setFilename("menu.json");
		gm1.setPath(config.getWebappPath() + "/resources/assets/data/");
		gm1.setTmplName("tmpl/server/menu/menu.tmpl");
		manifestsIndex.add(gm1);

		FileGenerator fg = new FileGenerator(manifestsIndex);

		Map<String, Object> c = Maps.newHashMap();
		c.put("config", config);
		fg.generator(c);

		// Each table gets its own manifest list and model map and is rendered before the next
		// table starts, so files whose path does not depend on the table (mapping.config,
		// UnitService.java, the base controllers) are targeted once per table.
		for (ProjectBiz biz : bizs) {
			List<ProjectTables> projectTables = biz.getProjectTables();
			for (ProjectTables table : projectTables) {
				List<GeneratorManifest> manifests = Lists.newArrayList();
				String objectName = table.getObjectName();
				// An empty object name skips the table and none of its manifests are written. A table
				// that MyBatis Generator did not find in the database has none.
				if (StringUtils.isEmpty(objectName)) {
					continue;
				}

				// conPix prefixes each module folder "<conPix>manager<object>"; for biz "order"
				// and object "Item" the folder is "/module/ordermanageritem/".
				String conPix = biz.getBizName();

				// Only an "es" that starts or ends the pix is removed, the first of the two. For the
				// pix "esShopAdmin" or "ShopAdmines", conPix is "shopadmin" instead of the biz name.
				if (config.getProject().getPix().indexOf("es") >= 0) {
					conPix = config.getProject().getPix().replaceFirst("^es|es$", "")
							.toLowerCase();
				}

				/**
				 * 界面源码【start】
				 */
				GeneratorManifest gm = new GeneratorManifest();
				// All six UI files below share one folder and differ only in file name and
				// template.
				gm.setFilename("index.js");
				gm.setPath(config.getWebappPathResource() + "/module/" + conPix
						+ "manager" + objectName.toLowerCase() + "/");
				gm.setTmplName("tmpl/server/module/indexjs.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename("index.extend.js");
				gm.setPath(config.getWebappPathResource() + "/module/" + conPix
						+ "manager" + objectName.toLowerCase() + "/");
				gm.setTmplName("tmpl/server/module/indexextendjs.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename("index.html");
				gm.setPath(config.getWebappPathResource() + "/module/" + conPix
						+ "manager" + objectName.toLowerCase() + "/");
				gm.setTmplName("tmpl/server/module/index.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename("add_edit.html");
				gm.setPath(config.getWebappPathResource() + "/module/" + conPix
						+ "manager" + objectName.toLowerCase() + "/");
				gm.setTmplName("tmpl/server/module/add_edit.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename("add_edit.js");
				gm.setPath(config.getWebappPathResource() + "/module/" + conPix
						+ "manager" + objectName.toLowerCase() + "/");
				gm.setTmplName("tmpl/server/module/add_editjs.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename("add_edit.extend.js");
				gm.setPath(config.getWebappPathResource() + "/module/" + conPix
						+ "manager" + objectName.toLowerCase() + "/");
				gm.setTmplName("tmpl/server/module/add_editextendjs.tmpl");
				manifests.add(gm);

				/**
				 * 界面源码【end】
				 */

				/**
				 * vue源文件【start】
				 */
				String vuePix = biz.getBizName();

				// With "es" in the pix, vuePix is the first camel-case word of the trimmed pix
				// plus "Manager": "esShopAdmin" becomes "ShopAdmin", splits into "Shop" and
				// "Admin", and gives "ShopManager". The lookbehind stops a leading capital from
				// yielding an empty first element.
				if (config.getProject().getPix().indexOf("es") >= 0) {
					vuePix = config.getProject().getPix().replaceFirst("^es|es$", "");
					String[] ss = vuePix.split("(?<!^)(?=[A-Z])");
					vuePix = ss[0] + "Manager";
				}

				// Vue files sit one level deeper than the UI files, for example under
				// "module/ShopManager/shopadminmanageritem/".
				gm = new GeneratorManifest();
				gm.setFilename("index.vue");
				gm.setPath(config.getWebappPathResource() + "/module/"
						+ vuePix + "/" + conPix + "manager"
						+ objectName.toLowerCase() + "/");
				gm.setTmplName("tmpl/server/vue/index.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename("addEdit.vue");
				gm.setPath(config.getWebappPathResource() + "/module/"
						+ vuePix + "/" + conPix + "manager"
						+ objectName.toLowerCase() + "/");
				gm.setTmplName("tmpl/server/vue/addEdit.tmpl");
				manifests.add(gm);

				/**
				 * vue源文件【end】
				 */

				String apiName = config.getModules().get(ModuleConfig.API)
						.get(0).getArtifactId();
				// The API module list must exist and hold an entry, or get(0) throws. These
				// packages sit under the biz name: annotation package "com.acme" with biz "order"
				// gives "com.acme.order.unit.api.service".
				String packageName = config.getAnnotationPackage() + "."
						+ biz.getBizName() + ".unit.api.service";

				String resultPackageName = config.getAnnotationPackage() + "."
						+ biz.getBizName() + ".unit.api.result.bean";

				String paramPackageName = config.getAnnotationPackage() + "."
						+ biz.getBizName() + ".unit.api.param.bean";

				// Dots are escaped in the regex, since a bare "." would replace every character.
				// "com.acme.order.unit.api.service" becomes
				// "<parent>/<pix>/<apiName>/src/main/java/com/acme/order/unit/api/service/".
				String apiPath = config.getParentProjectPath()
						+ "/"
						+ config.getProject().getPix()
						+ "/"
						+ apiName
						+ "/src/main/java"
						+ "/"
						+ packageName.replaceAll("\\.", "/") + "/";

				String resultBeanPath = config.getParentProjectPath()
						+ "/"
						+ config.getProject().getPix()
						+ "/"
						+ apiName
						+ "/src/main/java"
						+ "/"
						+ resultPackageName.replaceAll("\\.", "/") + "/";

				String paramBeanapiPath = config.getParentProjectPath()
						+ "/"
						+ config.getProject().getPix()
						+ "/"
						+ apiName
						+ "/src/main/java"
						+ "/"
						+ paramPackageName.replaceAll("\\.", "/") + "/";

				gm = new GeneratorManifest();
				gm.setFilename(objectName + "Service.java");
				gm.setPath(apiPath);
				gm.setTmplName("tmpl/api/XService.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename(objectName + "ResultBean.java");
				gm.setPath(resultBeanPath);
				gm.setTmplName("tmpl/api/XResultBean.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename(objectName + "ParamBean.java");
				gm.setPath(paramBeanapiPath);
				gm.setTmplName("tmpl/api/XParamBean.tmpl");
				manifests.add(gm);

				// apiCenterName reads the same first API artifactId as apiName, so center services
				// go to the same module, one package deeper in ".center".
				String apiCenterName = config.getModules()
						.get(ModuleConfig.API).get(0).getArtifactId();
				String packageCenterName = config.getAnnotationPackage() + "."
						+ biz.getBizName() + ".unit.api.service.center";
				String apiCenterPath = config.getParentProjectPath()
						+ "/"
						+ config.getProject().getPix()
						+ "/"
						+ apiCenterName
						+ "/src/main/java"
						+ "/"
						+ packageCenterName.replaceAll("\\.", "/") + "/";

				gm = new GeneratorManifest();
				// Capitalizes the biz name's first letter: biz "order" with object "Item" gives
				// "CenterOrderItemService.java". An empty biz name makes substring(0, 1) throw.
				gm.setFilename("Center"
						+ biz.getBizName().substring(0, 1).toUpperCase()
						+ biz.getBizName().substring(1) + objectName
						+ "Service.java");
				gm.setPath(apiCenterPath);
				gm.setTmplName("tmpl/api/CenterXService.tmpl");
				manifests.add(gm);

				// packagePix and packagePixNew keep their defaults (the biz name and "") unless
				// the pix contains "es". In that case packagePix becomes the trimmed pix with a
				// lowercase first letter, so "ShopAdmines" gives "shopAdmin".
				String packagePix = biz.getBizName();
				String packagePixNew = "";
				if (config.getProject().getPix().indexOf("es") >= 0) {
					packagePix = config.getProject().getPix().replaceFirst("^es|es$", "")
							.substring(0, 1).toLowerCase()
							+ config.getProject().getPix().replaceFirst("^es|es$", "")
									.substring(1);

					packagePixNew = packagePix;
					String[] ss = packagePixNew.split("(?<!^)(?=[A-Z])");
					// packagePixNew is the first two words of the trimmed pix, or its only one. For
					// "ShopAdmines" it becomes "shop.admin", for "esShop" "shop".
					packagePixNew = ss.length > 1 ? ss[0].toLowerCase() + "." + ss[1].toLowerCase()
							: ss[0].toLowerCase();
				}

				String apiManagerName = config.getModules()
						.get(ModuleConfig.MANAGER_API).get(0).getArtifactId();

				// Manager packages put packagePixNew between the annotation package and
				// ".manager.api". "com.acme" with "shop.admin" and biz "order" gives
				// "com.acme.shop.admin.manager.api.order.service". The MANAGER_API list read above
				// must hold an entry.
				String packageManagerName = config.getAnnotationPackage() + "."
						+ packagePixNew + ".manager.api" + "." + biz.getBizName()
						+ ".service";
				String resultPackageManagerName = config.getAnnotationPackage()
						+ "." + packagePixNew + ".manager.api" + "."
						+ biz.getBizName() + ".result.bean";
				String paramPackageManagerName = config.getAnnotationPackage()
						+ "." + packagePixNew + ".manager.api" + "."
						+ biz.getBizName() + ".param.bean";

				// Manager sources go to a sibling project named after the pix plus "Manager", for
				// example "<parent>/ShopAdminesManager/<artifact>/src/main/java/...".
				String apiManagerPath = config.getParentProjectPath()
						+ "/"
						+ config.getProject().getPix()
						+ "Manager"
						+ "/"
						+ apiManagerName
						+ "/src/main/java"
						+ "/"
						+ packageManagerName.replaceAll("\\.", "/")
						+ "/";
				String resultBeanManagerPath = config.getParentProjectPath()
						+ "/"
						+ config.getProject().getPix()
						+ "Manager"
						+ "/"
						+ apiManagerName
						+ "/src/main/java"
						+ "/"
						+ resultPackageManagerName.replaceAll("\\.", "/")
						+ "/";
				String paramBeanapiManagerPath = config.getParentProjectPath()
						+ "/"
						+ config.getProject().getPix()
						+ "Manager"
						+ "/"
						+ apiManagerName
						+ "/src/main/java"
						+ "/"
						+ paramPackageManagerName.replaceAll("\\.", "/")
						+ "/";

				gm = new GeneratorManifest();
				// Re-capitalizes packagePix: "shopAdmin" with object "Item" gives
				// "ShopAdminManagerItemService.java". Without "es" in the pix, biz "order" gives
				// "OrderManagerItemService.java".
				gm.setFilename(packagePix.substring(0, 1).toUpperCase()
						+ packagePix.substring(1) + "Manager" + objectName
						+ "Service.java");
				gm.setPath(apiManagerPath);
				gm.setTmplName("tmpl/manager_api/XService.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename(packagePix.substring(0, 1).toUpperCase()
						+ packagePix.substring(1) + "Manager" + objectName
						+ "ResultBean.java");
				gm.setPath(resultBeanManagerPath);
				gm.setTmplName("tmpl/manager_api/XResultBean.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename(packagePix.substring(0, 1).toUpperCase()
						+ packagePix.substring(1) + "Manager" + objectName
						+ "ParamBean.java");
				gm.setPath(paramBeanapiManagerPath);
				gm.setTmplName("tmpl/manager_api/XParamBean.tmpl");
				manifests.add(gm);

				/**
				 * 配置mapping.config文件
				 */
				String serverName = config.getModules()
						.get(ModuleConfig.SERVER).get(0).getArtifactId();

				// This path depends on neither the biz nor the table and uses the project
				// artifactId instead of the pix, so every table of every biz targets this one
				// file. It is the only manifest here flagged with setAppend(true).
				gm = new GeneratorManifest();
				gm.setFilename("mapping.config");
				gm.setPath(config.getParentProjectPath() + "/"
						+ config.getProject().getArtifactId() + "Manager"
						+ "/" + serverName + "/"
						+ DefaultProjectGenerator.resourcesPath + "/");
				gm.setTmplName("tmpl/server/mappingconfig.tmpl");
				gm.setAppend(true);
				manifests.add(gm);

				// Takes the artifactId of the first BIZ module whose biz name equals this biz.
				// With no match it stays null, and string concatenation writes the text "null"
				// into the two paths below.
				String bizArtifactId = null;
				for (int i = 0; i < config.getModules().get(ModuleConfig.BIZ)
						.size(); i++) {
					if (config.getModules().get(ModuleConfig.BIZ).get(i)
							.getBizName().equals(biz.getBizName())) {
						bizArtifactId = config.getModules()
								.get(ModuleConfig.BIZ).get(i).getArtifactId();
						break;
					}
				}

				String bizPackageName = config.getAnnotationPackage() + "."
						+ biz.getBizName() + ".biz.service.impl";
				String bizPackagePath = config.getParentProjectPath() + "/"
						+ config.getProject().getPix() + "/" + bizArtifactId
						+ "/src/main/java" + "/"
						+ bizPackageName.replaceAll("\\.", "/") + "/";

				gm = new GeneratorManifest();
				gm.setFilename(objectName + "ServiceImpl.java");
				gm.setPath(bizPackagePath);
				gm.setTmplName("tmpl/biz/XServiceImpl.tmpl");
				manifests.add(gm);

				String bizCenterPackageName = config.getAnnotationPackage()
						+ "." + biz.getBizName()
						+ ".biz.service.impl.center";
				String bizCenterPackagePath = config.getParentProjectPath()
						+ "/" + config.getProject().getPix() + "/"
						+ bizArtifactId + "/src/main/java" + "/"
						+ bizCenterPackageName.replaceAll("\\.", "/") + "/";

				gm = new GeneratorManifest();
				gm.setFilename("Center"
						+ biz.getBizName().substring(0, 1).toUpperCase()
						+ biz.getBizName().substring(1) + objectName
						+ "ServiceImpl.java");
				gm.setPath(bizCenterPackagePath);
				gm.setTmplName("tmpl/biz/CenterXServiceImpl.tmpl");
				manifests.add(gm);

				// Same first-match lookup over the MANAGER_BIZ modules; its result feeds the
				// manager impl and extend folders.
				String bizManagerArtifactId = null;
				for (int i = 0; i < config.getModules()
						.get(ModuleConfig.MANAGER_BIZ).size(); i++) {
					if (config.getModules().get(ModuleConfig.MANAGER_BIZ)
							.get(i).getBizName().equals(biz.getBizName())) {
						bizManagerArtifactId = config.getModules()
								.get(ModuleConfig.MANAGER_BIZ).get(i)
								.getArtifactId();
						break;
					}
				}

				// This package is built from packagePixNew instead of the biz name, so while the
				// pix is unchanged, the tables of every biz share this one folder.
				String bizManagerPackageName = config.getAnnotationPackage()
						+ "." + packagePixNew
						+ ".manager.biz.service.impl";
				String bizManagerPackagePath = config.getParentProjectPath()
						+ "/" + config.getProject().getPix() + "Manager" + "/"
						+ bizManagerArtifactId + "/src/main/java" + "/"
						+ bizManagerPackageName.replaceAll("\\.", "/") + "/";

				// pix names the manager classes. It is either the capitalized biz name ("order"
				// gives "Order") or the trimmed pix as it stands ("esShopAdmin" gives
				// "ShopAdmin"), for example "ShopAdminManagerItemServiceImpl.java".
				String pix = biz.getBizName().substring(0, 1).toUpperCase()
						+ biz.getBizName().substring(1);
				if (config.getProject().getPix().indexOf("es") >= 0) {
					pix = config.getProject().getPix().replaceFirst("^es|es$", "");
				}

				gm = new GeneratorManifest();
				gm.setFilename(pix + "Manager" + objectName + "ServiceImpl.java");
				gm.setPath(bizManagerPackagePath);
				gm.setTmplName("tmpl/manager_biz/XServiceImpl.tmpl");
				manifests.add(gm);

				String bizManagerPackageExtendName = config.getAnnotationPackage()
						+ "." + packagePixNew
						+ ".manager.biz.service.impl.extend";
				String bizManagerPackageExtendPath = config.getParentProjectPath()
						+ "/" + config.getProject().getPix() + "Manager" + "/"
						+ bizManagerArtifactId + "/" +  "/src/main/java" + "/"
						+ bizManagerPackageExtendName.replaceAll("\\.", "/") + "/";
				
				gm = new GeneratorManifest();
				gm.setFilename(pix + "Manager" + objectName + "ServiceImplExtend.java");
				gm.setPath(bizManagerPackageExtendPath);
				gm.setTmplName("tmpl/manager_biz/XServiceImplExtend.tmpl");
				manifests.add(gm);
				
				// UnitService.java has a fixed name, so every table of a biz targets the same file
				// under ".biz.service.unit".
				String bizPackageUnitName = config.getAnnotationPackage() + "."
						+ biz.getBizName() + ".biz.service.unit";
				String bizPackageUnitPath = config.getParentProjectPath() + "/"
						+ config.getProject().getPix() + "/" + bizArtifactId
						+ "/src/main/java" + "/"
						+ bizPackageUnitName.replaceAll("\\.", "/") + "/";

				gm = new GeneratorManifest();
				gm.setFilename("UnitService.java");
				gm.setPath(bizPackageUnitPath);
				gm.setTmplName("tmpl/biz/UnitService.tmpl");
				manifests.add(gm);

				// The manager controller package is
				// "<annotation>.<packagePixNew>.manager.controller", placed in the <pix>Manager
				// project under the first MANAGER_CONTROLLER module.
				String controllerManagerPackage = packagePixNew;
				String conNameManager = config.getModules()
						.get(ModuleConfig.MANAGER_CONTROLLER).get(0)
						.getArtifactId();
				String copackageManager = config.getAnnotationPackage() + "."
						+ controllerManagerPackage + ".manager.controller";
				String copathManager = config.getParentProjectPath() + "/"
						+ config.getProject().getPix() + "Manager" + "/"
						+ conNameManager + "/src/main/java" + "/"
						+ copackageManager.replaceAll("\\.", "/") + "/";

				gm = new GeneratorManifest();
				gm.setFilename(pix + "Manager"
						+ objectName + "Controller.java");
				gm.setPath(copathManager);
				gm.setTmplName("tmpl/manager_controller/XController.tmpl");
				manifests.add(gm);

				// Appending ".base" gives the base package. BaseController and EavBaseController
				// have fixed names, so each table targets the same two files. The second one's
				// template comes from the plain controller folder.
				String copackageManagerController = config.getAnnotationPackage() + "."
						+ packagePixNew + ".manager.controller.base";
				String copathManagerController = config.getParentProjectPath() + "/"
						+ config.getProject().getPix() + "Manager" + "/"
						+ conNameManager + "/src/main/java" + "/"
						+ copackageManagerController.replaceAll("\\.", "/") + "/";

				gm = new GeneratorManifest();
				gm.setFilename("BaseController.java");
				gm.setPath(copathManagerController);
				gm.setTmplName("tmpl/manager_controller/BaseController.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename("EavBaseController.java");
				gm.setPath(copathManagerController);
				gm.setTmplName("tmpl/controller/EavBaseController.tmpl");
				manifests.add(gm);
				
				// The plain controller uses the same package name as the manager controller but
				// sits in the <pix> project under the first CONTROLLER module.
				String conName = config.getModules()
						.get(ModuleConfig.CONTROLLER).get(0).getArtifactId();
				String copackage = config.getAnnotationPackage() + "."
						+ packagePixNew + ".manager.controller";
				String copath = config.getParentProjectPath() + "/"
						+ config.getProject().getPix() + "/" + conName
						+ "/src/main/java" + "/"
						+ copackage.replaceAll("\\.", "/") + "/";

				gm = new GeneratorManifest();
				gm.setFilename(objectName + "Controller.java");
				gm.setPath(copath);
				gm.setTmplName("tmpl/controller/XController.tmpl");
				manifests.add(gm);

				// This base package is just the annotation package plus ".controller.base",
				// whatever the biz. "<Biz>BaseController.java" varies by biz, while
				// CommonController.java is one path for the whole project.
				String copackageBase = config.getAnnotationPackage() + "."
						+ "controller.base";
				String copathBase = config.getParentProjectPath() + "/"
						+ config.getProject().getPix() + "/" + conName
						+ "/src/main/java" + "/"
						+ copackageBase.replaceAll("\\.", "/") + "/";

				gm = new GeneratorManifest();
				gm.setFilename(biz.getBizName().substring(0, 1).toUpperCase()
						+ biz.getBizName().substring(1) + "BaseController.java");
				gm.setPath(copathBase);
				gm.setTmplName("tmpl/controller/XBaseController.tmpl");
				manifests.add(gm);

				gm = new GeneratorManifest();
				gm.setFilename("CommonController.java");
				gm.setPath(copathBase);
				gm.setTmplName("tmpl/controller/CommonController.tmpl");
				manifests.add(gm);

				// Mappings are keyed by object name. A table with none gets an empty list, so
				// fillHtmlOperation leaves every field name unchanged.
				List<OrMapping> omps = biz.getMapping().get(objectName);
				if (omps == null) {
					omps = Lists.newArrayList();
				}

				List<HtmlOperation> hops = fillHtmlOperation(omps, table);

				// Per-table model read by the templates. Object name "OrderItem" gives modelName
				// "orderitem" and xobjectName "orderItem". charAt(0) cannot fail because empty
				// names were skipped earlier.
				FileGenerator fg1 = new FileGenerator(manifests);
				Map<String, Object> c1 = Maps.newHashMap();

				c1.put("config", config);
				c1.put("modelName", objectName.toLowerCase());
				c1.put("objectName", objectName);
				c1.put(
						"xobjectName",
						(objectName.charAt(0) + "").toLowerCase()
								+ objectName.substring(1));
				c1.put("biz", biz);

				c1.put("htmlOperation", hops);
				c1.put("projectTable", table);
				c1.put("pk", table.getPrimaryKey());
				c1.put("packageName", config.getAnnotationPackage());
				// authConfig is a JSON string in the project info's operation settings; fastjson
				// turns it into a JSONObject exposed as "projectOperation".
				String authConfig = config.getProject().getProjectContext()
						.getProjectInfo().getOpe().getString("authConfig");

				c1.put("projectOperation", JSONObject.parseObject(authConfig));

				fg1.generator(c1, false);
			}
		}
	}

	/**
	 * For each HTML operation of the table, looks up its column name in omps and, on a match, sets
	 * the operation's field name to the mapped Java field. Operations with no match keep their
	 * earlier field name. The list the table returned is passed back as the result.
	 */
	private List<HtmlOperation> fillHtmlOperation(List<OrMapping> omps,
			ProjectTables pt) {
		List<HtmlOperation> hops = pt.getHtmlOperations();
		for (int i = 0; i < hops.size(); i++) {
			String columnName = hops.get(i).getColumnName();
			OrMapping mapping = findMapping(omps, columnName);
			if (mapping != null) {
				hops.get(i).setFieldName(mapping.getJavaField());
			}
		}
		return hops;
	}

	/**
	 * Linear scan that returns the first mapping whose dbField equals columnName exactly
	 * (case-sensitive String.equals). Returns null when nothing matches or the list is empty.
	 */
	private OrMapping findMapping(List<OrMapping> omps, String columnName) {
		for (int j = 0; j < omps.size(); j++) {
			if (omps.get(j).getDbField().equals(columnName)) {
				return omps.get(j);
			}
		}
		return null;
	}

	/**
	 * Returns the first mapping flagged as primary key among the config-level mappings for
	 * modelName, or null if none is flagged. A modelName with no entry leaves omps null, and
	 * size() then throws.
	 */
	private OrMapping getPrimaryKey(String modelName) {
		List<OrMapping> omps = config.getMappings().get(modelName);
		for (int i = 0; i < omps.size(); i++) {
			if (omps.get(i).isPrimaryKey()) {
				return omps.get(i);
			}
		}

		return null;
	}

	/**
	 * Appends a fixed suffix, as do the three helpers below: "order" gives "order.html".
	 */
	private String createHtml(String modelName) {
		return modelName + ".html";
	}

	private String createController(String modelName) {
		return modelName + "Controller.java";
	}

	private String createBizService(String modelName) {
		return modelName + "Service.java";
	}

	private String createBizServiceImpl(String modelName) {
		return modelName + "ServiceImpl.java";
	}

}
