/*
 * Builds a configuration by hand, with one business order holding one table order_item, and lets
 * ModuleBuilder.build lay out the modules. It then runs DefaultProjectGenerator with no module,
 * then once per module of each ModuleConfig, then ControllerGen. The checks read the files back:
 * each aggregator pom lists exactly the module folders that hold a pom, each Java file sits in the
 * folder of its package, and the manager's mapping.config, menu.json and page describe the table.
 * A second test shows how a pix ending in es names the manager package.
 */
package com.norretro.easymvc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.io.Files;
import com.norretro.easymvc.core.bean.ConfigModel;
import com.norretro.easymvc.core.bean.ModuleConfig;
import com.norretro.easymvc.core.bean.ModuleModel;
import com.norretro.easymvc.core.bean.ProjectContext;
import com.norretro.easymvc.core.bean.ProjectModel;
import com.norretro.easymvc.core.controller.ControllerGen;
import com.norretro.easymvc.po.HtmlOperation;
import com.norretro.easymvc.po.OrMapping;
import com.norretro.easymvc.po.ProjectBiz;
import com.norretro.easymvc.po.ProjectInfo;
import com.norretro.easymvc.po.ProjectTables;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Every template of the module skeleton and of one table, rendered without a database.
 */
public class TemplatesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void generatesTheSkeletonAndTheTableFiles() throws IOException {
		// The "es" inside "Message" stays; only the leading one goes.
		File root = generate("esMessageAdmin");

		// Each aggregator is checked both ways: its child folders holding a pom.xml must equal the
		// set of listed modules, and the counts must match, so no module is listed twice. The
		// empty name stands for the root itself.
		for (String aggregator : new String[] { "", "ShopCommon", "ShopManager", "esMessageAdmin", "esMessageAdminManager" }) {
			File dir = new File(root, aggregator);
			Set<String> folders = Sets.newHashSet();
			for (File f : dir.listFiles()) {
				if (new File(f, "pom.xml").isFile()) {
					folders.add(f.getName());
				}
			}
			List<String> modules = Lists.newArrayList();
			Matcher m = Pattern.compile("<module>(.*?)</module>").matcher(read(new File(dir, "pom.xml")));
			while (m.find()) {
				modules.add(m.group(1));
			}
			assertEquals(aggregator, folders, Sets.newHashSet(modules));
			assertEquals(aggregator, folders.size(), modules.size());
		}
		assertTrue(read(new File(root, "esMessageAdmin/pom.xml")).contains("<module>esMessageAdmin_dal_auto_order</module>"));

		// The package is the groupId, then the pix split at its capitals and lower-cased, then
		// manager.controller. The class joins the same words, Manager, the object name and
		// Controller.
		File controller = new File(root, "esMessageAdminManager/esMessageAdminManager_controller/src/main/java/"
				+ "com/acme/message/admin/manager/controller/MessageAdminManagerOrderItemController.java");
		assertTrue(read(controller).startsWith("package com.acme.message.admin.manager.controller;"));
		assertTrue(read(controller).contains("public class MessageAdminManagerOrderItemController {"));
		assertJavaMatchesItsPath(root);

		String mappingConfig = read(new File(root, "ShopManager/ShopManager_server_web/src/main/resources/mapping.config"));
		// One line for the single table, mapping the table name to its service class in the order
		// business's unit.api.service package.
		assertEquals("order_item=com.acme.order.unit.api.service.OrderItemService", mappingConfig.trim());
		JSONArray menu = JSON.parseArray(read(new File(root,
				"ShopManager/ShopManager_server_web/src/main/webapp/resources/assets/data/menu.json")));
		assertEquals(1, menu.size());
		// The menu URL folder is the controller's name without Controller, lower-cased:
		// MessageAdminManagerOrderItem becomes messageadminmanagerorderitem.
		assertEquals("module/messageadminmanagerorderitem/index.html", ((JSONObject) menu.get(0)).getString("url"));
		String page = read(new File(root, "esMessageAdminManager/esMessageAdminManager_resource/src/main/webapp/module/"
				+ "messageadminmanagerorderitem/index.html"));
		assertTrue(page, page.contains("<th data-field=\"itemName\">Item name</th>"));
	}

	@Test
	public void aPixOfOneWordLessItsTrailingEsNamesTheManagerPackageByThatWord() throws IOException {
		// Shopes keeps its spelling in folder names (ShopesManager) but loses the trailing es in
		// the package and class: com.acme.shop.manager and ShopManagerOrderItemController.
		File root = generate("Shopes");

		assertTrue(new File(root, "ShopesManager/ShopesManager_controller/src/main/java/"
				+ "com/acme/shop/manager/controller/ShopManagerOrderItemController.java").isFile());
		assertJavaMatchesItsPath(root);
	}

	/**
	 * Renders the module skeleton and the table files of one table, order_item, for a pix.
	 */
	private File generate(String pix) throws IOException {
		// The output root, given to the configuration as the parent project path; the aggregators
		// ShopCommon, ShopManager and those of the pix are created beneath it.
		File root = new File(tmp.getRoot(), "Shop");
		ConfigModel config = new ConfigModel();
		ProjectModel project = new ProjectModel();
		project.setGroupId("com.acme");
		project.setArtifactId("Shop");
		project.setVersion("1.0");
		project.setPix(pix);
		project.setMapperPackage("com.acme.dal");
		project.setPoPackage("com.acme.po");
		ProjectContext context = new ProjectContext();
		ProjectInfo info = new ProjectInfo();
		// ope carries the pix and authConfig; authConfig is itself a JSON text, {"appId": "a1"},
		// quoted inside the outer JSON.
		info.setOpe(JSON.parseObject("{\"pix\": \"" + pix + "\", \"authConfig\": \"{\\\"appId\\\": \\\"a1\\\"}\"}"));
		context.setProjectInfo(info);
		ProjectBiz biz = new ProjectBiz();
		biz.setBizName("order");
		ProjectTables table = new ProjectTables();
		table.setTableName("order_item");
		table.setObjectName("OrderItem");
		HtmlOperation op = new HtmlOperation();
		op.setColumnName("item_name");
		op.setFieldDes("Item name");
		table.setHtmlOperations(Lists.newArrayList(op));
		biz.setProjectTables(Lists.newArrayList(table));
		// The mapping readMapping would take from a mapper XML is supplied directly, so no
		// database or MyBatis run is needed. Its key OrderItem matches the table's objectName.
		OrMapping mapping = new OrMapping();
		mapping.setDbField("item_name");
		mapping.setJavaField("itemName");
		Map<String, List<OrMapping>> mappings = Maps.newHashMap();
		mappings.put("OrderItem", Lists.newArrayList(mapping));
		biz.setMapping(mappings);
		context.setProjectBizs(Lists.newArrayList(biz));
		project.setProjectContext(context);
		config.setProject(project);
		config.setParentProjectPath(root.getPath());
		config.setAnnotationPackage("com.acme");
		// build fills the module list, so it must run before the webapp paths are read from it.
		// The first SERVER module takes the web app, and the first MANAGER_RESOURCE module takes
		// the pages.
		ModuleBuilder.build(config);
		config.setWebappPath(config.getModules().get(ModuleConfig.SERVER).get(0).getPath() + "/src/main/webapp");
		config.setWebappPathResource(
				config.getModules().get(ModuleConfig.MANAGER_RESOURCE).get(0).getPath() + "/src/main/webapp");

		// With no ModuleConfig and no module the generator renders the parent project; the loop
		// below then renders every module of every kind.
		new DefaultProjectGenerator(config, null, null).generator();
		for (ModuleConfig mc : ModuleConfig.values()) {
			for (ModuleModel mm : config.getModules().get(mc)) {
				new DefaultProjectGenerator(config, mc, mm).generator();
			}
		}
		new ControllerGen(config).generator();
		return root;
	}

	/**
	 * Every generated class sits in the folder of its package and the file of its name.
	 */
	private void assertJavaMatchesItsPath(File dir) throws IOException {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				assertJavaMatchesItsPath(f);
			} else if (f.getName().endsWith(".java")) {
				String text = read(f);
				// Without MULTILINE, ^ anchors to the start of the text, so the package
				// declaration must be the file's first line.
				Matcher pkg = Pattern.compile("^package ([\\w.]+);").matcher(text);
				assertTrue(f.getPath(), pkg.find());
				// The dotted parent folder must end in src.main.java plus the package, so the
				// folder src/main/java/com/acme/x matches package com.acme.x.
				String path = f.getParent().replace(File.separatorChar, '.');
				assertTrue(f.getPath(), path.endsWith(".src.main.java." + pkg.group(1)));
				String name = f.getName().replace(".java", "");
				// The file name must be declared as a public class, interface or annotation. The
				// \b keeps a file named OrderItem from matching the text public class
				// OrderItemExample.
				assertTrue(f.getPath(), Pattern.compile("public (class|interface|@interface) " + name + "\\b").matcher(text).find());
			}
		}
	}

	private static String read(File f) throws IOException {
		return Files.asCharSource(f, Charsets.UTF_8).read();
	}
}
