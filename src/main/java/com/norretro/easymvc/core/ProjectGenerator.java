/*
 * Drives one full project generation from a ProjectModel. perform attaches the context, derives
 * the output paths into the shared ConfigModel, then runs fixed steps: module skeletons, MyBatis
 * code per business, rewriting of mapper and PO files, PO to ApiBean copying, static resource
 * copying, and controller generation. Every step reads the one config field, and later steps read
 * files that earlier ones wrote, so the order matters. Failures surface as checked exceptions, or
 * during skeleton generation as a RuntimeException naming the module kind.
 */
package com.norretro.easymvc.core;

import com.google.common.collect.Maps;
import com.norretro.easymvc.TemplateUtils;
import com.norretro.easymvc.core.bean.ConfigModel;
import com.norretro.easymvc.core.bean.ModuleConfig;
import com.norretro.easymvc.core.bean.ModuleModel;
import com.norretro.easymvc.core.bean.ProjectContext;
import com.norretro.easymvc.core.bean.ProjectModel;
import com.norretro.easymvc.core.controller.ControllerGen;
import com.norretro.easymvc.mybatis.core.MapperFileScan;
import com.norretro.easymvc.mybatis.core.MybatisPlugin;
import com.norretro.easymvc.po.OrMapping;
import com.norretro.easymvc.po.ProjectBiz;
import com.norretro.easymvc.script.Template;
import com.norretro.easymvc.script.TemplateImpl;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdom2.JDOMException;
import org.mybatis.generator.api.MyBatisGenerator;
import org.mybatis.generator.config.Configuration;
import org.mybatis.generator.config.xml.ConfigurationParser;
import org.mybatis.generator.exception.InvalidConfigurationException;
import org.mybatis.generator.exception.XMLParserException;
import org.mybatis.generator.internal.DefaultShellCallback;

public class ProjectGenerator {

	/**
	 * Filled by setConfig and read by every step; a second perform call writes into the same
	 * object.
	 */
	private ConfigModel config = new ConfigModel();

	public void perform(ProjectModel project, ProjectContext context) throws IOException, XMLParserException,
			InvalidConfigurationException, SQLException, InterruptedException, JDOMException {
		project.setProjectContext(context);
		setConfig(project);

		// copyPoToApi reads PO sources from the pix_po module folder, so it runs after the
		// skeleton, MyBatis and mapper update steps.
		generatorParent();
		generatorMapper();
		updateMapper();
		copyPoToApi();

		generatorApi();

		copyStaticFile();

		// 控制器生成
		ControllerGen clg = new ControllerGen(config);
		clg.generator();

	}

	private void generatorApi() {

	}

	/**
	 * An I/O failure while copying stops the generation, as the controllers need the ApiBeans.
	 */
	private void copyPoToApi() throws IOException {
		POCopyUtil.copy(config);
	}

	private void copyStaticFile() throws IOException {
		URL url = getClass().getClassLoader().getResource("tmpl");
		copyStaticDir(url, "resources");
	}

	private void copyStaticDir(URL url, String path) throws IOException {
		// Copies <tmpl folder>/resources to <static resource webapp>/resources.
		File file = new File(url.getFile() + "/" + path);
		FileUtils.copy(file, new File(config.getStaticResource() + "/" + path));
	}

	private void setConfig(ProjectModel project) {
		// E.g. basePath /out and artifactId abc give /out/abc.
		String ppath = project.getBasePath() + "/" + project.getArtifactId();
		config.setParentProjectPath(ppath);
		config.setProject(project);
		// pix_po project path
		ModuleBuilder.build(config);
		// This and the setters below read module entries from config.getModules() after
		// ModuleBuilder.build(config); get(0) takes the first module of each kind, so every kind
		// used here needs at least one.
		setPoProjectPath(project);

		setWebappPath(project);
		setWebappPathResource(project);
		setStaticResource(project);
		setBizServicePackage(project);
		setBizServiceImplPackage(project);

		config.setAnnotationPackage(project.getScanPackage());
		// A static field, so it holds the scan package of the last generator configured.
		MybatisPlugin.RW_PACKAGE = config.getAnnotationPackage();
	}

	private void setPoProjectPath(ProjectModel project) {
		String poPackage = project.getPoPackage();
		String tmppoPath = poPackage.replaceAll("\\.", "/");
		// Gives basePath/artifactId/pix/<first PO module artifactId>/src/main/java/<PO package as
		// folders>.
		String poPath = project.getBasePath() + "/" + project.getArtifactId() + "/" + config.getProject().getPix()
				+ "/" + config.getModules().get(ModuleConfig.PO).get(0).getArtifactId() + "/src/main/java";
		poPath = poPath + "/" + tmppoPath;
		config.setPoPath(poPath);
	}

	private void setBizServicePackage(ProjectModel project) {
		String bizServicePackage = project.getScanPackage() + ".biz.service";
		String conPath = bizServicePackage.replaceAll("\\.", "/");
		String tmpPath = project.getBasePath() + "/" + project.getArtifactId() + "/" + config.getProject().getPix() + "/"
				+ config.getModules().get(ModuleConfig.BIZ_COMMON).get(0).getArtifactId() + "/src/main/java";
		tmpPath = tmpPath + "/" + conPath;
		config.setBizServicePath(tmpPath);
	}
	
	private void setBizServiceImplPackage(ProjectModel project) {
		String bizServicePackage = project.getScanPackage() + ".biz.service.impl";
		String conPath = bizServicePackage.replaceAll("\\.", "/");
		String tmpPath = project.getBasePath() + "/" + project.getArtifactId() + "/" + config.getProject().getPix() + "/"
				+ config.getModules().get(ModuleConfig.BIZ_COMMON).get(0).getArtifactId() + "/src/main/java";
		tmpPath = tmpPath + "/" + conPath;
		config.setBizServiceImplPath(tmpPath);
	}

	private void setWebappPath(ProjectModel project) {
		// Uses the module's own path rather than one built from basePath.
		String webappPath = config.getModules().get(ModuleConfig.SERVER).get(0).getPath() + "/src/main/webapp";
		config.setWebappPath(webappPath);
	}
	
	private void setWebappPathResource(ProjectModel project) {
		String webappPath = config.getModules().get(ModuleConfig.MANAGER_RESOURCE).get(0).getPath() + "/src/main/webapp";
		config.setWebappPathResource(webappPath);
	}

	private void setStaticResource(ProjectModel project) {
		String webappPath = config.getModules().get(ModuleConfig.SERVER_MANAGER_RESOURCE).get(0).getPath()
				+ "/src/main/webapp";
		config.setStaticResource(webappPath);
	}

	private void updateMapper() throws IOException, JDOMException {
		MapperFileScan mfs = new MapperFileScan(config);
		List<ProjectBiz> pbizs = config.getProject().getProjectBizs();
		// Per business, the mapping read from the files is stored on the biz first, then the Ex,
		// PO and mapper files are updated in that order.
		for (int i = 0; i < pbizs.size(); i++) {
			ProjectBiz biz = pbizs.get(i);
			Map<String, List<OrMapping>> mapping = mfs.readMapping(biz);
			biz.setMapping(mapping);
			mfs.updateEx(biz);
			mfs.updatePo(biz);
			mfs.updateMapper(biz);
		}
	}

	private void generatorMapper() throws IOException, XMLParserException, InvalidConfigurationException, SQLException,
			InterruptedException {
		List<ProjectBiz> pbizs = config.getProject().getProjectBizs();
		String parentPath = config.getParentProjectPath();
		// Extends parentProjectPath with pix while each business's MyBatis config is built, then
		// restores it; if a business fails, the extended path stays in config.
		String path = config.getParentProjectPath() + "/" + config.getProject().getPix();
		config.setParentProjectPath(path);
		for (int i = 0; i < pbizs.size(); i++) {
			ProjectBiz pbiz = pbizs.get(i);
			StringReader configReader = createMybatisConfig(pbiz);

			List<String> warnings = new ArrayList<String>();
			// With overwrite true, the callback replaces Java files already present from an
			// earlier run.
			boolean overwrite = true;
			ConfigurationParser cp = new ConfigurationParser(warnings);
			// This local Configuration shadows the config field; the ConfigModel is used only
			// through createMybatisConfig.
			Configuration config = cp.parseConfiguration(configReader);
			DefaultShellCallback callback = new DefaultShellCallback(overwrite);
			MyBatisGenerator myBatisGenerator = new MyBatisGenerator(config, callback, warnings);
			// A null progress callback means no progress is reported.
			myBatisGenerator.generate(null);
		}
		config.setParentProjectPath(parentPath);
	}

	private StringReader createMybatisConfig(ProjectBiz pbiz) throws IOException {
		// Resolves the generator config template with the "config" and "biz" values, giving one
		// configuration per business.
		String tmp = TemplateUtils.loadTempl("tmpl/mybatis/generatorConfig.tmpl");
		Template t = new TemplateImpl("generatorConfig", tmp);
		Map<String, Object> c = Maps.newHashMap();
		c.put("config", config);
		c.put("biz", pbiz);
		String res = t.resolve(c);
		StringReader configReader = new StringReader(res);
		return configReader;
	}

	private void generatorParent() throws IOException {
		// Generates the parent project with no module first, then one generator per ModuleModel
		// for each ModuleConfig value in enum order.
		DefaultProjectGenerator pg = new DefaultProjectGenerator(config, null, null);
		pg.generator();

		ModuleConfig[] mconfigs = ModuleConfig.values();
		for (int i = 0; i < mconfigs.length; i++) {
			try {
				for (ModuleModel mm : config.getModules().get(mconfigs[i])) {
					pg = new DefaultProjectGenerator(config, mconfigs[i], mm);
					pg.generator();
				}
			} catch (Exception e) {
				// Wraps any failure with the name of the module kind being generated.
				throw new RuntimeException("mconfigs : " + mconfigs[i].name(), e);
			}
		}
	}

}
