/*
 * Sets up a project whose single table, task, has no objectName, and lays out its modules with
 * ModuleBuilder.build. It then writes a mapper XML and a PO source where the generated ones would
 * sit and calls readMapping. The XML declares status as INTEGER and status_note as VARCHAR.
 * readMapping must set the table's objectName to Task and give each mapping the type of its own PO
 * field, so the two columns do not share one type.
 */
package com.norretro.easymvc.mybatis.core;

import static org.junit.Assert.assertEquals;

import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.io.Files;
import com.norretro.easymvc.core.ModuleBuilder;
import com.norretro.easymvc.core.bean.ConfigModel;
import com.norretro.easymvc.core.bean.ProjectContext;
import com.norretro.easymvc.core.bean.ProjectModel;
import com.norretro.easymvc.po.OrMapping;
import com.norretro.easymvc.po.ProjectBiz;
import com.norretro.easymvc.po.ProjectTables;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The mapping that readMapping takes from a generated mapper XML and its PO.
 */
public class MapperFileScanTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachColumnTakesTheTypeOfItsOwnField() throws Exception {
		ProjectBiz biz = new ProjectBiz();
		biz.setBizName("shop");
		ProjectTables table = new ProjectTables();
		table.setTableName("task");
		biz.setProjectTables(Lists.newArrayList(table));
		ProjectContext context = new ProjectContext();
		context.setProjectBizs(Lists.newArrayList(biz));
		ProjectModel project = new ProjectModel();
		project.setArtifactId("abc");
		project.setPix("tony");
		project.setMapperPackage("com.acme.dal");
		project.setPoPackage("com.acme.po");
		project.setProjectContext(context);
		ConfigModel config = new ConfigModel();
		config.setProject(project);
		config.setParentProjectPath(tmp.getRoot().getPath());
		// build lays out the module folders; the files below go where the dal_auto module of
		// business shop and the po module of pix tony sit under the root.
		ModuleBuilder.build(config);

		// The path is the pix folder, then the pix with _dal_auto_ and the business, then
		// resources plus mapperPackage and business as folders.
		write("tony/tony_dal_auto_shop/src/main/resources/com/acme/dal/shop/TaskMapper.xml",
				"<mapper namespace=\"com.acme.dal.shop.TaskMapper\">\n"
						+ "  <resultMap id=\"BaseResultMap\" type=\"com.acme.po.shop.Task\">\n"
						+ "    <id column=\"status\" jdbcType=\"INTEGER\" property=\"status\" />\n"
						+ "    <result column=\"status_note\" jdbcType=\"VARCHAR\" property=\"statusNote\" />\n"
						+ "  </resultMap>\n"
						+ "  <select id=\"selectByPrimaryKey\">\n    select status, status_note\n    from task\n  </select>\n"
						+ "</mapper>\n");
		// A small PO: status is an Integer though the XML maps it as an id column, and status_note
		// maps to the String field statusNote.
		write("tony/tony_po/src/main/java/com/acme/po/shop/Task.java",
				"public class Task implements Serializable {\n    private Integer status;\n\n"
						+ "    private String statusNote;\n\n    private static final long serialVersionUID = 1L;\n}\n");

		List<OrMapping> mapping = new MapperFileScan(config).readMapping(biz).get("Task");

		assertEquals("Task", table.getObjectName());
		// The Integer field gives INTEGER and the String field gives STRING, the field's type in
		// upper case rather than the XML's VARCHAR.
		assertEquals("INTEGER", mapping.get(0).getJdbcType());
		assertEquals("STRING", mapping.get(1).getJdbcType());
	}

	private void write(String path, String text) throws IOException {
		File f = new File(tmp.getRoot(), path);
		// The nested folders do not exist in the fresh temporary root, so they are made before
		// writing.
		f.getParentFile().mkdirs();
		Files.asCharSink(f, Charsets.UTF_8).write(text);
	}
}
