/*
 * Builds the module descriptors of a generated project and registers them on the ConfigModel.
 * Every ModuleConfig flagged as base yields one module. Each other listed type yields one module
 * per ProjectBiz in the project context. The three per-biz builders differ in how they form the
 * artifact id: prefix plus type plus biz name, prefix plus type, or project artifact id plus type.
 * getPath then maps each artifact id to an output directory under the parent project path. Modules
 * are added in the fixed order of build.
 */
package com.norretro.easymvc.core;

import com.google.common.collect.Lists;
import com.norretro.easymvc.core.bean.ConfigModel;
import com.norretro.easymvc.core.bean.ModuleConfig;
import com.norretro.easymvc.core.bean.ModuleModel;
import com.norretro.easymvc.core.bean.ProjectModel;
import com.norretro.easymvc.po.ProjectBiz;

import java.util.List;

public class ModuleBuilder {
	public static void build(ConfigModel config) {

		// Base modules are registered first, ahead of every per-biz list.
		List<ModuleModel> mmsBase = createModule(config);

		// Each list has one entry per ProjectBiz, so an empty biz list leaves only the base
		// modules.
		List<ModuleModel> bizmms = createLoopModule(config, ModuleConfig.BIZ);
		List<ModuleModel> bizmmsManagerApi = createLoopModuleManager(config, ModuleConfig.MANAGER_API);
		List<ModuleModel> bizmmsManagerController = createLoopModuleManager(config, ModuleConfig.MANAGER_CONTROLLER);
		List<ModuleModel> bizmmsManager = createLoopModule(config, ModuleConfig.MANAGER_BIZ);
		List<ModuleModel> resource = createLoopModuleManager(config, ModuleConfig.MANAGER_RESOURCE);

		List<ModuleModel> server = createLoopModuleServer(config, ModuleConfig.SERVER);
		List<ModuleModel> dals = createLoopModule(config, ModuleConfig.DAL);
		List<ModuleModel> datasources = createLoopModule(config, ModuleConfig.DS);
		List<ModuleModel> artifactidManagerResource = createLoopModuleServer(config, ModuleConfig.SERVER_MANAGER_RESOURCE);
		List<ModuleModel> prjResource = createLoopModuleManager(config, ModuleConfig.RESOURCE);

		List<ModuleModel> prjCommon = createLoopModuleServer(config, ModuleConfig.PRJ_COMMON);
		List<ModuleModel> prjManager = createLoopModuleServer(config, ModuleConfig.PRJ_MANAGER);
		List<ModuleModel> prjAtom = createLoopModuleManager(config, ModuleConfig.PRJ_ATOM);
		List<ModuleModel> prjAtomManager = createLoopModuleManager(config, ModuleConfig.PRJ_ATOM_MANAGER);

		// The order of these calls fixes the order in which the modules reach the config.
		addModules(config, mmsBase);

		addModules(config, bizmms);
		addModules(config, bizmmsManagerApi);
		addModules(config, bizmmsManagerController);
		addModules(config, bizmmsManager);
		addModules(config, resource);

		addModules(config, server);
		addModules(config, dals);
		addModules(config, datasources);
		addModules(config, artifactidManagerResource);
		addModules(config, prjResource);

		addModules(config, prjCommon);
		addModules(config, prjManager);
		addModules(config, prjAtom);
		addModules(config, prjAtomManager);
	}

	/**
	 * Modules are added one at a time, keeping their list order.
	 */
	private static void addModules(ConfigModel config, List<ModuleModel> modules) {
		for (int i = 0; i < modules.size(); i++) {
			config.addModules(modules.get(i));
		}
	}

	private static List<ModuleModel> createLoopModule(ConfigModel config, ModuleConfig type) {
		List<ProjectBiz> projectBiz = config.getProject().getProjectContext().getProjectBizs();
		List<ModuleModel> items = Lists.newArrayList();
		for (int i = 0; i < projectBiz.size(); i++) {
			ProjectBiz pb = projectBiz.get(i);
			ModuleModel mmodel = createLoopModel(pb, config, type);
			items.add(mmodel);
		}
		return items;
	}

	private static ModuleModel createLoopModel(ProjectBiz pb, ConfigModel config, ModuleConfig type) {
		ModuleModel mmodel = new ModuleModel();
		// The biz name is part of the id, so each biz gets a distinct module. If getModuleNames
		// gave "_biz_", pix "shop" and biz "order" would give "shop_biz_order", which getPath
		// places under {parent}/shop/.
		mmodel.setArtifactId(config.getProject().getPix() + type.getModuleNames() + pb.getBizName());
		mmodel.setPackageing("jar");
		mmodel.setBizName(pb.getBizName());
		// Must follow setArtifactId and setBizName, because getPath chooses the directory from the
		// artifact id and the module's biz name.
		mmodel.setPath(getPath(config, mmodel));
		mmodel.setTmplName("default/" + type.getModuleNames() + ".tmpl");
		mmodel.setType(type);
		return mmodel;
	}

	private static List<ModuleModel> createLoopModuleManager(ConfigModel config, ModuleConfig type) {
		List<ProjectBiz> projectBiz = config.getProject().getProjectContext().getProjectBizs();
		List<ModuleModel> items = Lists.newArrayList();
		for (int i = 0; i < projectBiz.size(); i++) {
			ProjectBiz pb = projectBiz.get(i);
			ModuleModel mmodel = createLoopModelManager(pb, config, type);
			items.add(mmodel);
		}
		return items;
	}

	private static List<ModuleModel> createLoopModuleServer(ConfigModel config, ModuleConfig type) {
		List<ProjectBiz> projectBiz = config.getProject().getProjectContext().getProjectBizs();
		List<ModuleModel> items = Lists.newArrayList();
		for (int i = 0; i < projectBiz.size(); i++) {
			ProjectBiz pb = projectBiz.get(i);
			ModuleModel mmodel = createLoopModelServer(pb, config, type);
			items.add(mmodel);
		}
		return items;
	}

	private static ModuleModel createLoopModelManager(ProjectBiz pb, ConfigModel config, ModuleConfig type) {
		ModuleModel mmodel = new ModuleModel();
		// The id leaves out the biz name, so every biz produces a module with the same artifact
		// id. These differ only in bizName.
		mmodel.setArtifactId(config.getProject().getPix() + type.getModuleNames());
		mmodel.setPackageing("jar");
		// The path is computed before setBizName runs, so getPath sees the model's biz name as it
		// was before this builder set it.
		mmodel.setPath(getPath(config, mmodel));
		mmodel.setBizName(pb.getBizName());
		mmodel.setTmplName("default/" + type.getModuleNames() + ".tmpl");
		mmodel.setType(type);
		return mmodel;
	}

	private static ModuleModel createLoopModelServer(ProjectBiz pb, ConfigModel config, ModuleConfig type) {
		ModuleModel mmodel = new ModuleModel();
		// The id is built from the project artifact id rather than pix. For example, artifact id
		// "shop" plus "Manager_resource" matches getPath's {parent}/shopManager/ branch.
		mmodel.setArtifactId(config.getProject().getArtifactId() + type.getModuleNames());
		mmodel.setPackageing("jar");
		mmodel.setPath(getPath(config, mmodel));
		mmodel.setBizName(pb.getBizName());
		mmodel.setTmplName("default/" + type.getModuleNames() + ".tmpl");
		mmodel.setType(type);
		return mmodel;
	}

	private static ModuleModel createModuleModel(ModuleConfig mconfig, ConfigModel config) {
		ProjectModel project = config.getProject();
		ModuleModel mm = new ModuleModel();
		// Base ids join pix and the module name with "_". For example, "shop" and "pojo" give
		// "shop_pojo", which getPath puts under {parent}/{project}Common/.
		mm.setArtifactId(project.getPix() + "_" + mconfig.getModuleNames());
		// Base modules take packaging and template from the enum constant, while per-biz modules
		// use "jar" and "default/<names>.tmpl".
		mm.setPackageing(mconfig.getPackageing());
		mm.setPath(getPath(config, mm));
		mm.setTmplName(mconfig.getTmplName());
		mm.setType(mconfig);
		return mm;
	}

	private static List<ModuleModel> createModule(ConfigModel config) {
		ModuleConfig[] mconfigs = ModuleConfig.values();
		// Capacity is sized to all enum constants, though only base ones are added.
		List<ModuleModel> item = Lists.newArrayListWithCapacity(mconfigs.length);
		for (int i = 0; i < mconfigs.length; i++) {
			ModuleConfig mconfig = mconfigs[i];
			if (mconfig.isBase()) {
				item.add(createModuleModel(mconfig, config));
			}
		}
		return item;
	}

	/**
	 * Compares the module's artifact id with fixed id patterns built from pix, the project
	 * artifact id and the module's biz name. The matching group decides which intermediate
	 * directory, if any, sits between the parent project path and the module directory.
	 */
	private static String getPath(ConfigModel config, ModuleModel module) {
		String outPutPath = "";
		// Branches are tested in order and the first match wins. Per-biz ids are matched against
		// the module's own biz name.
		if ((config.getProject().getPix() + "_biz_common").equals(module.getArtifactId())
				|| (config.getProject().getPix() + "_datasource").equals(module.getArtifactId())
				|| (config.getProject().getPix() + "_pojo").equals(module.getArtifactId())
				|| (config.getProject().getPix() + "_resource").equals(module.getArtifactId())) {
			// {parent project}/{project}Common/{pix}_biz_common
			outPutPath = config.getParentProjectPath() + "/" + config.getProject().getArtifactId() + "Common" + "/" + module.getArtifactId();
		} else if ((config.getProject().getArtifactId() + "Manager_resource").equals(module.getArtifactId())
				|| (config.getProject().getArtifactId() + "Manager_server_web").equals(module.getArtifactId())) {
			// {parent project}/{project}Manager/{project}Manager_resource
			outPutPath = config.getParentProjectPath() + "/" + config.getProject().getArtifactId() + "Manager" + "/" + module.getArtifactId();
		} else if ((config.getProject().getPix() + "_api").equals(module.getArtifactId())
				|| (config.getProject().getPix() + "_biz_" + module.getBizName()).equals(module.getArtifactId())) {
			// {parent project}/{pix}/{pix}_biz_{biz}
			outPutPath = config.getParentProjectPath() + "/" + config.getProject().getPix() + "/" + module.getArtifactId();
		} else if ((config.getProject().getPix() + "_dal_auto_" + module.getBizName()).equals(module.getArtifactId())
				|| (config.getProject().getPix() + "_po").equals(module.getArtifactId()) || (config.getProject().getPix() + "_controller").equals(module.getArtifactId())
				|| (config.getProject().getPix() + "_datasource_" + module.getBizName()).equals(module.getArtifactId())) {
			// {parent project}/{pix}/{pix}_dal_auto_{biz}
			outPutPath = config.getParentProjectPath() + "/" + config.getProject().getPix() + "/" + module.getArtifactId();
		} else if ((config.getProject().getPix() + "_api").equals(module.getArtifactId()) || (config.getProject().getPix() + "Manager_api").equals(module.getArtifactId())
				|| (config.getProject().getPix() + "Manager_biz_" + module.getBizName()).equals(module.getArtifactId())
				|| (config.getProject().getPix() + "Manager_controller").equals(module.getArtifactId())
				|| (config.getProject().getPix() + "Manager_resource").equals(module.getArtifactId())) {
			// {parent project}/{pix}Manager/{pix}Manager_api
			outPutPath = config.getParentProjectPath() + "/" + config.getProject().getPix() + "Manager" + "/" + module.getArtifactId();
		} else {
			// No pattern matched, so the module sits directly under the parent project, e.g.
			// "/work/parent" and "shop_x" give "/work/parent/shop_x".
			outPutPath = config.getParentProjectPath() + "/" + module.getArtifactId();
		}
		return outPutPath;

	}

}
