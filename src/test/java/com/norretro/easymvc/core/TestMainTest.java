/*
 * Runs the generator end to end. It recreates three tables in a MySQL database, writes a context
 * JSON with two businesses, passes the settings as easymvc.* system properties and calls
 * TestMain.main, then reads the tree generated under abc2. The checks cover the root pom's module
 * list, the PO and Example classes, the mapper's ReadOnly and Writer annotations, and the API bean
 * with a column comment as @ApiModelProperty. They also cover the stock business's own dal module
 * and the manager's mapping.config and stylesheet. Database name, user and password fall back to
 * defaults unless EASYMVC_DB_* environment variables are set.
 */
package com.norretro.easymvc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The whole run through TestMain against the test database that .ci/run makes (see README.md).
 */
public class TestMainTest {

	/**
	 * Only the database segment can be overridden; useInformationSchema=true stays, and
	 * TableUtilsTest shows that resoleSchema ignores that query when taking the schema name.
	 */
	private static final String URL = "jdbc:mysql://127.0.0.1:3306/" + setting("EASYMVC_DB_NAME", "easymvc_test")
			+ "?useInformationSchema=true";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String setting(String name, String def) {
		String value = System.getenv(name);
		// An unset variable gives the default; a variable set to an empty string is used as it is.
		return value == null ? def : value;
	}

	@Test
	public void generatesTheProjectFromTheDatabase() throws Exception {
		String user = setting("EASYMVC_DB_USER", "easymvc");
		String password = setting("EASYMVC_DB_PASSWORD", "easymvc");
		try (Connection con = DriverManager.getConnection(URL, user, password); Statement st = con.createStatement()) {
			// Dropping the tables first lets the test run again on the same database.
			st.execute("DROP TABLE IF EXISTS user_info, order_info, item_info");
			// Column comments become the remarks that MybatisPlugin writes as field javadoc;
			// user_name's login name later reappears in the API bean.
			st.execute("CREATE TABLE user_info (id INT PRIMARY KEY COMMENT 'user id', user_name VARCHAR(64) COMMENT 'login name')");
			st.execute("CREATE TABLE order_info (id INT PRIMARY KEY, amount INT COMMENT 'amount')");
			st.execute("CREATE TABLE item_info (id INT PRIMARY KEY, title VARCHAR(32) COMMENT 'title')");
		}
		File context = tmp.newFile("context.json");
		// user_info has one page column marked primary, order_info has no htmlOperations at all,
		// and stock's item_info has one column.
		Files.asCharSink(context, Charsets.UTF_8).write("{\"projectInfo\": {\"ope\": {\"pix\": \"tony\", \"authConfig\": \"{}\"}},"
				+ "\"projectBizs\": [{\"bizName\": \"shop\", \"projectTables\": ["
				+ "{\"tableName\": \"user_info\", \"htmlOperations\": [{\"columnName\": \"id\", \"fieldDes\": \"ID\","
				+ " \"propertyName\": \"id\", \"isPrimary\": \"true\"}]},"
				+ "{\"tableName\": \"order_info\"}]},"
				+ "{\"bizName\": \"stock\", \"projectTables\": [{\"tableName\": \"item_info\", \"htmlOperations\": ["
				+ "{\"columnName\": \"title\", \"fieldDes\": \"Title\", \"propertyName\": \"title\"}]}]}]}");
		// System properties are set for the whole process and not cleared, so later tests in the
		// same JVM still see them.
		System.setProperty("easymvc.url", URL);
		System.setProperty("easymvc.username", user);
		System.setProperty("easymvc.password", password);
		System.setProperty("easymvc.basePath", tmp.getRoot().getPath());
		System.setProperty("easymvc.context", context.getPath());
		// The path of the jar or folder holding the MySQL driver class, taken from its code source
		// and converted from a URI to a file path.
		System.setProperty("easymvc.jdbcPath", new File(Class.forName("com.mysql.jdbc.Driver").getProtectionDomain()
				.getCodeSource().getLocation().toURI()).getPath());

		TestMain.main(new String[0]);

		// Neither abc2 nor the com.norretro.easymvc packages are set here, so they come from
		// TestMain.main.
		File root = new File(tmp.getRoot(), "abc2");
		String pom = read(new File(root, "pom.xml"));
		// The pix tony from the context names the business aggregators tony and tonyManager.
		for (String module : new String[] { "abc2Common", "abc2Manager", "tony", "tonyManager" }) {
			assertTrue(module, pom.contains("<module>" + module + "</module>"));
		}
		String po = "tony/tony_po/src/main/java/com/norretro/easymvc/po/shop/";
		assertTrue(read(new File(root, po + "UserInfo.java")).contains(" * @author Administrator\r\n */\r\npublic class UserInfo"));
		assertTrue(read(new File(root, po + "UserInfoExample.java")).contains("AbstractGeneratedCriteria"));

		String mapper = read(new File(root, "tony/tony_dal_auto_shop/src/main/java/com/norretro/easymvc/dal/shop/UserInfoMapper.java"));
		assertTrue(mapper.contains("import com.norretro.ReadOnly;") && mapper.contains("import com.norretro.Writer;"));
		// The added annotations are indented with a tab while the method keeps four spaces; insert
		// is marked Writer and selectByPrimaryKey ReadOnly.
		assertTrue(mapper.contains("\t@Writer\r\n    int insert("));
		assertTrue(mapper, mapper.contains("\t * @param id\r\n\t * @return Object\r\n\t */\r\n\t@ReadOnly\r\n    UserInfo selectByPrimaryKey("));

		String api = "tony/tony_api/src/main/java/com/norretro/shop/unit/api/api/bean/";
		String bean = read(new File(root, api + "UserInfoApiBean.java"));
		assertTrue(bean.contains("public class UserInfoApiBean extends BaseBean"));
		assertTrue(bean.matches("(?s).*@ApiModelProperty\\(value=\"login name\"\\)\\s+private String userName;.*"));
		assertTrue(bean.contains("public String getPkField() {\r\n\t\treturn \"id\";"));
		// No API bean is written for order_info, the table given no htmlOperations, while
		// user_info gets one.
		assertFalse(new File(root, api + "OrderInfoApiBean.java").exists());

		File stockDal = new File(root, "tony/tony_dal_auto_stock");
		assertTrue(new File(stockDal, "pom.xml").isFile());
		assertTrue(new File(stockDal, "src/main/java/com/norretro/easymvc/dal/stock/ItemInfoMapper.java").isFile());

		String manager = "abc2Manager/abc2Manager_server_web/src/main/";
		// Three lines, one for each table across both businesses.
		assertEquals(3, read(new File(root, manager + "resources/mapping.config")).trim().split("\n").length);
		assertTrue(new File(root, "abc2Manager/abc2Manager_resource/src/main/webapp/resources/css/easymvc.css").isFile());
	}

	private static String read(File f) throws IOException {
		return Files.asCharSource(f, Charsets.UTF_8).read();
	}
}
