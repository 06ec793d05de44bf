package com.norretro.easymvc.core;

import com.norretro.easymvc.core.bean.DbConfig;
import com.norretro.easymvc.core.bean.ProjectModel;

import java.io.IOException;
import java.sql.SQLException;

import org.jdom2.JDOMException;
import org.mybatis.generator.exception.InvalidConfigurationException;
import org.mybatis.generator.exception.XMLParserException;

/**
 * Manual entry point that runs a full generation with sample settings.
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
		master.setUrl("jdbc:mysql://10.100.28.184:3306/easymvc?useInformationSchema=true");
		master.setUsername("dbuser");
		master.setPassword("YOUR_DB_PASSWORD");

		// Output goes to basePath/artifactId, with module folders under pix.
		project.setBasePath("/Users/devuser/git/output");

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
		project.setJdbcPath("/Users/devuser/maven/repo/mysql/mysql-connector-java/5.1.26/mysql-connector-java-5.1.26.jar");

		ProjectGenerator generator = new ProjectGenerator();
		// A null context is stored on the project as is.
		generator.perform(project, null);
	}
}
