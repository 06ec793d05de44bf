package com.norretro.easymvc.core;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.norretro.easymvc.core.bean.DbConfig;
import com.norretro.easymvc.core.bean.ProjectContext;
import com.norretro.easymvc.core.bean.ProjectModel;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.jdom2.JDOMException;
import org.mybatis.generator.exception.InvalidConfigurationException;
import org.mybatis.generator.exception.XMLParserException;

/**
 * Manual entry point that runs a full generation with sample settings. The connection, the
 * output folder, the driver jar and the context file are Java system properties (easymvc.url,
 * easymvc.username, easymvc.password, easymvc.basePath, easymvc.jdbcPath, easymvc.context), with
 * the values below as defaults.
 */
public class TestMain {

	public static void main(String[] args) throws IOException, XMLParserException, InvalidConfigurationException,
			SQLException, InterruptedException, JDOMException {
		ProjectModel project = new ProjectModel();
		project.setGroupId("com.norretro.test");
		project.setArtifactId("abc2");
		project.setVersion("1.0");
		project.setDriverClassName("com.mysql.jdbc.Driver");
		DbConfig master = new DbConfig();
		master.setUrl(System.getProperty("easymvc.url", "jdbc:mysql://10.100.28.184:3306/easymvc?useInformationSchema=true"));
		master.setUsername(System.getProperty("easymvc.username", "dbuser"));
		master.setPassword(System.getProperty("easymvc.password", "YOUR_DB_PASSWORD"));
		project.setMaster(master);

		// Output goes to basePath/artifactId, with module folders under pix.
		project.setBasePath(System.getProperty("easymvc.basePath", "/Users/devuser/git/output"));

		// pix prefixes the module folders, e.g. tony/tony_po.
		project.setPix("tony");
		project.setScanPackage("com.norretro");
		// mapper package
		project.setMapperPackage("com.norretro.easymvc.dal");
		// po package
		project.setPoPackage("com.norretro.easymvc.po");
		project.setControllerPackage("com.norretro.abc.controller");
		// druid console
		project.setDruidUser("admin");
		project.setDruidPassword("YOUR_DRUID_PASSWORD");

		// Local path to the MySQL driver jar.
		project.setJdbcPath(System.getProperty("easymvc.jdbcPath",
				"/Users/devuser/maven/repo/mysql/mysql-connector-java/5.1.26/mysql-connector-java-5.1.26.jar"));

		// The project description: its info and its businesses with their tables.
		String contextPath = System.getProperty("easymvc.context", "src/main/resources/sample-context.json");
		ProjectContext context = JSON.parseObject(Files.asCharSource(new File(contextPath), Charsets.UTF_8).read(),
				ProjectContext.class);

		ProjectGenerator generator = new ProjectGenerator();
		generator.perform(project, context);
	}
}
