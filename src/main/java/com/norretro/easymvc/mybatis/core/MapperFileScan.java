/*
 * Reads one business module's MyBatis mapper XML files into column-to-field mappings, and rewrites
 * that module's generated Java sources in place. readMapping(ProjectBiz) stores the ProjectBiz in
 * a field and parses the first resultMap of each *Mapper.xml. It calls setObjectName, which links
 * the mapped table to its entity name, and fillJDBCType, which takes each column's type from the
 * entity source. Both helpers read the stored ProjectBiz, so readMapping must set it first.
 * updateEx, updatePo and updateMapper add an author Javadoc above public type declarations.
 * updateMapper also puts a Javadoc and a @ReadOnly or @Writer line above known mapper methods.
 */
package com.norretro.easymvc.mybatis.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Files;
import com.norretro.easymvc.core.DefaultProjectGenerator;
import com.norretro.easymvc.core.bean.ConfigModel;
import com.norretro.easymvc.core.bean.ModuleConfig;
import com.norretro.easymvc.core.bean.ModuleModel;
import com.norretro.easymvc.po.OrMapping;
import com.norretro.easymvc.po.ProjectBiz;
import com.norretro.easymvc.po.ProjectTables;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.springframework.util.StringUtils;

public class MapperFileScan {

	/**
	 * Supplies the parent project path, the prefix, package names, module lists and the PO path
	 * that every directory here is built from.
	 */
	private ConfigModel config;
	/**
	 * UTF-8, used when reading mapper XML and entity sources; the update methods read with the
	 * platform default charset instead.
	 */
	Charset cs = Charset.forName("utf8");

	/**
	 * Set only by readMapping(ProjectBiz); setObjectName and fillJDBCType read it, so they see
	 * whichever module was read last.
	 */
	private ProjectBiz biz;

	public MapperFileScan(ConfigModel config) {
		this.config = config;
	}

	/**
	 * Looks in <parent>/<pix>/<artifactId><resourcesPath>/<mapper package path>/<bizName>. With
	 * mapper package "com.a.mapper" and biz "user", the last part is "com/a/mapper/user". Returns
	 * a map keyed by entity simple name.
	 */
	public Map<String, List<OrMapping>> readMapping(ProjectBiz biz)
			throws IOException, JDOMException {
		this.biz = biz;
		// If no DAL module has this biz name, the last DAL module in the list is used.
		ModuleModel mm = findModuleModel(biz);
		String mapperPackage = config.getProject().getMapperPackage() + "."
				+ biz.getBizName();
		// The regex "\\." turns every dot into a slash.
		String mapperPatht = mapperPackage.replaceAll("\\.", "/");
		String mapperPath = config.getParentProjectPath() + "/"
				+ config.getProject().getPix() + "/"
				+ mm.getArtifactId()
				+ DefaultProjectGenerator.resourcesPath + "/"
				+ mapperPatht;
		File mpDir = new File(mapperPath);
		Map<String, List<OrMapping>> dbMapping = Maps.newHashMap();
		File[] files = mpDir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith("Mapper.xml");
			}
		});
		// listFiles returns null when the path is not a directory or cannot be read; the caller
		// then gets an empty map.
		if (files == null) {
			return dbMapping;
		}

		for (int i = 0; i < files.length; i++) {
			readMapping(files[i], dbMapping);
		}

		return dbMapping;
	}

	/**
	 * Linear search of the DAL modules for an equal biz name. With no match the loop ends on the
	 * last entry, and an empty list gives null.
	 */
	private ModuleModel findModuleModel(ProjectBiz biz) {
		ModuleModel mm = null;
		List<ModuleModel> mms = config.getModules().get(ModuleConfig.DAL);
		for (int i = 0; i < mms.size(); i++) {
			mm = mms.get(i);
			if (mm.getBizName().equals(biz.getBizName())) {
				break;
			}
		}
		return mm;
	}

	/**
	 * Adds one entry to dbMapping per file. A later file whose resultMap type has the same simple
	 * name replaces the earlier list.
	 */
	private void readMapping(File file, Map<String, List<OrMapping>> dbMapping)
			throws FileNotFoundException, JDOMException, IOException {
		SAXBuilder builder = new SAXBuilder();
		// The DTD that the mapper XML names is not needed to read it, so it is not fetched.
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document;
		try (Reader read = Files.newReader(file, cs)) {
			document = builder.build(read);
		}
		Element root = document.getRootElement();
		// getChild takes only the first resultMap; any others in the file are ignored.
		Element resultMap = root.getChild("resultMap");
		String typevalue = resultMap.getAttributeValue("type");
		// For "com.x.po.UserInfo", lastIndexOf gives the last dot and "+ 1" starts after it,
		// giving "UserInfo". A type with no dot gives -1 + 1 = 0, so the whole value is kept.
		String objectName = typevalue.substring(typevalue.lastIndexOf(".") + 1);
		this.setObjectName(file, objectName);

		// Children come in document order, both id and result elements, so the first child is the
		// one marked as primary key.
		List<Element> chs = resultMap.getChildren();
		List<OrMapping> orms = Lists.newArrayList();
		for (int i = 0; i < chs.size(); i++) {
			OrMapping orm = new OrMapping();
			orm.setObjectName(objectName);
			Element tmp = chs.get(i);
			orm.setDbField(tmp.getAttributeValue("column"));
			orm.setJavaField(tmp.getAttributeValue("property"));
			// This XML value stays only if fillJDBCType finds no matching field line in the entity
			// source.
			orm.setJdbcType(tmp.getAttributeValue("jdbcType"));
			orm.setPrimaryKey(i == 0);

			this.fillJDBCType(objectName, orm);

			orms.add(orm);
		}
		dbMapping.put(objectName, orms);
	}

	/**
	 * 修复表对应的java实体类型
	 * 
	 * @param file
	 * @param objectName
	 * @throws IOException
	 */
	private void setObjectName(File file, String objectName) throws IOException {
		// Uses only the first non-empty line that contains "from ". The token after a standalone
		// "from" is the table name: "  from user_info" splits into "", "from" and "user_info",
		// giving "user_info".
		List<String> lines = Files.readLines(file, cs);
		for (String line : lines) {
			if (StringUtils.isEmpty(line)) {
				continue;
			}

			if (!line.contains("from ")) {
				continue;
			}
			String[] arr = line.split("\\s+");
			boolean flag = false;
			String tableName = null;
			for (String token : arr) {
				if (flag) {
					tableName = token;
					break;
				}

				if (token.equals("from")) {
					flag = true;
				}
			}

			// 查找模型
			List<ProjectTables> projectTables = this.biz.getProjectTables();
			// The first table whose name equals the token exactly gets the entity name. A null
			// token matches nothing.
			for (ProjectTables projectTable : projectTables) {
				if (projectTable.getTableName().equals(tableName)) {
					projectTable.setObjectName(objectName);
					break;
				}
			}
			// Returns after the first candidate line even when no table matched, so later "from "
			// lines are never tried.
			return;
		}
	}

	/**
	 * The entity source is taken from the first PO module:
	 * <parent>/<pix>/<artifactId>/src/main/java/<PO package path>/<bizName>/<objectName>.java. The
	 * whole file is read once per column. If the file is missing, readLines throws, and
	 * readMapping stops.
	 */
	private void fillJDBCType(String objectName, OrMapping orm)
			throws IOException {
		String poPackage = config.getProject().getPoPackage() + "."
				+ this.biz.getBizName();
		String poPatht = poPackage.replaceAll("\\.", "/");
		String poPath = config.getParentProjectPath() + "/"
				+ config.getProject().getPix() + "/"
				+ config.getModules().get(ModuleConfig.PO).get(0)
						.getArtifactId() + "/src/main/java" + "/" + poPatht;

		File poJavaFile = new File(poPath + "/" + objectName + ".java");
		List<String> tempitem = Files.readLines(poJavaFile, cs);
		// All lines are checked, so if several match, the last one decides the type.
		for (int k = 0; k < tempitem.size(); k++) {
			String line = tempitem.get(k);
			// The private line that declares the field, ending in " <field>;", decides the type.
			// For example, "private Date createDate;" gives arr[1] "Date", stored as "DATE".
			if (line.trim().startsWith("private")
					&& line.trim().endsWith(" " + orm.getJavaField() + ";")) {
				String[] arr = line.trim().split("\\s+");
				String type = arr[1];
				orm.setJdbcType(type.toUpperCase());
			}
		}
	}

	/**
	 * Rewrites each *Example.java file under <PO path>/<bizName> in place. It returns quietly when
	 * that directory cannot be listed.
	 */
	public void updateEx(ProjectBiz biz) throws IOException {
		String poPath = this.config.getPoPath();
		poPath = poPath + "/" + biz.getBizName();
		File mpDir = new File(poPath);

		File[] files = mpDir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith("Example.java");
			}
		});
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			File tempPoFile = files[i];
			System.out.println(tempPoFile.getName());
			// Reads with the platform default charset, the one MyBatis Generator wrote the file
			// in, while the rewrite below is always UTF-8 with CRLF line endings.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(tempPoFile)));
			// The whole file is held in memory, and every line, including the last, ends with
			// CRLF.
			String sum = "";
			String line = null;

			while ((line = reader.readLine()) != null) {
				// Public nested classes also match " class ", so each gets its own author block. A
				// block already in the file is not detected, so another one is added on each run.
				if (line.trim().startsWith("public")
						&& line.contains(" class ")) {
					String newLine = "/**\r\n * @author Administrator\r\n */\r\n";
					line = newLine + line;
				}
				sum += line + "\r\n";
			}

			// Replaces every occurrence, so declarations, extends clauses and constructor names
			// are all renamed together.
			sum = StringUtils.replace(sum, "GeneratedCriteria",
					"AbstractGeneratedCriteria");

			// The reader is closed before FileOutputStream opens the same file, because opening it
			// for writing truncates it.
			reader.close();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(tempPoFile),
							"utf-8"));
			writer.write(sum);
			writer.flush();
			writer.close();
		}
	}

	/**
	 * Same rewrite as updateEx, but for the other .java files in the directory and with no
	 * renaming. Any name containing "Example.java" is left out.
	 */
	public void updatePo(ProjectBiz biz) throws IOException {
		String poPath = this.config.getPoPath();
		poPath = poPath + "/" + biz.getBizName();
		File mpDir = new File(poPath);

		File[] files = mpDir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".java")
						&& !name.contains("Example.java");
			}
		});
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			File tempPoFile = files[i];
			System.out.println(tempPoFile.getName());
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(tempPoFile)));
			String sum = "";
			String line = null;

			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith("public")
						&& line.contains(" class ")) {
					String newLine = "/**\r\n * @author Administrator\r\n */\r\n";
					line = newLine + line;
				}
				sum += line + "\r\n";
			}

			reader.close();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(tempPoFile),
							"utf-8"));
			writer.write(sum);
			writer.flush();
			writer.close();
		}
	}

	public void updateMapper(ProjectBiz biz) throws IOException {
		ModuleModel mm = findModuleModel(biz);
		String mapperPackage = config.getProject().getMapperPackage() + "."
				+ biz.getBizName();
		String mapperPatht = mapperPackage.replaceAll("\\.", "/");
		// Uses src/main/java rather than resources, so the mapper interfaces are found under the
		// same package path as their XML.
		String mapperPath = config.getParentProjectPath() + "/"
				+ config.getProject().getPix() + "/"
				+ mm.getArtifactId()
				+ "/src/main/java" + "/"
				+ mapperPatht;
		File mpDir = new File(mapperPath);

		File[] files = mpDir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".java")
						&& !name.contains("Example.java");
			}
		});
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			File tempMapperFile = files[i];
			System.out.println(tempMapperFile.getName());
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(tempMapperFile)));
			String sum = "";
			String line = null;

			// The tests below are separate ifs. The trailing "(" keeps them apart:
			// "insertSelective(" does not contain "insert(", and "selectByExampleWithBLOBs(" does
			// not contain "selectByExample(", so each line gets only its own block.
			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith("public")
						&& line.contains(" interface ")) {
					String newLine = "/**\r\n * @author Administrator\r\n */\r\n";
					line = newLine + line;
				}
				
				// existing annotations are dropped and regenerated below
				if (line.contains("@ReadOnly") || line.contains("@Writer")) {
					// Skipping the line here leaves it out of the output, because it never reaches
					// the append at the end of the loop.
					continue;
				}
				if (line.contains("countByExample(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 统计\r\n"
							+ "\t * @param example\r\n"
							+ "\t * @return long\r\n"
							+ "\t */\r\n"
							+ "\t@ReadOnly\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("deleteByExample(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 根据条件删除对象\r\n"
							+ "\t * @param example\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("deleteByPrimaryKey(")) {
					// The key runs from "(" to ")". For "int deleteByPrimaryKey(Integer logId);" it
					// is "Integer logId" and the parameter name is "logId".
					String key = line.substring(line.indexOf("(") + 1,
							line.lastIndexOf(")"));
					String result = key.split(" ")[1];
					String newLine = "\t/**\r\n"
							+ "\t * 根据主键删除对象\r\n"
							+ "\t * @param " + result + "\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("insert(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 插入\r\n" + "\t * @param record\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("insertSelective(")) {
					String newLine = "\t/**\r\n" + "\t * 根据条件插入\r\n"
							+ "\t * @param record\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("selectByExampleWithBLOBs(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 查询列表BLOBs\r\n"
							+ "\t * @param example\r\n"
							+ "\t * @return List\r\n"
							+ "\t */\r\n"
							+ "\t@ReadOnly\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("selectByExample(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 查询列表\r\n"
							+ "\t * @param example\r\n"
							+ "\t * @return List\r\n"
							+ "\t */\r\n"
							+ "\t@ReadOnly\r\n"
					;
					line = newLine + line;
				}

				// The parameter name is found the same way as for deleteByPrimaryKey. "UserInfo
				// selectByPrimaryKey(Long id);" gives "Long id", and then "id".
				if (line.contains("selectByPrimaryKey(")) {
					String key = line.substring(line.indexOf("(") + 1,
							line.lastIndexOf(")"));
					String result = key.split(" ")[1];
					String newLine = "\t/**\r\n"
							+ "\t * 根据主键返回对象\r\n"
							+ "\t * @param " + result + "\r\n"
							+ "\t * @return Object\r\n"
							+ "\t */\r\n"
							+ "\t@ReadOnly\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("updateByExampleSelective(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 根据条件进行更新\r\n"
							+ "\t * @param record\r\n"
							+ "\t * @param example\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("updateByExampleWithBLOBs(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 根据条件BLOBs进行更新\r\n"
							+ "\t * @param record\r\n"
							+ "\t * @param example\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("updateByExample(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 根据条件进行更新\r\n"
							+ "\t * @param record\r\n"
							+ "\t * @param example\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("updateByPrimaryKeySelective(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 根据条件更新\r\n"
							+ "\t * @param record\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("updateByPrimaryKeyWithBLOBs(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 根据BLOBs更新\r\n"
							+ "\t * @param record\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("updateByPrimaryKey(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 根据主键更新\r\n"
							+ "\t * @param record\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("countByExampleGroupBy(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 统计\r\n"
							+ "\t * @param example\r\n"
							+ "\t * @return List\r\n"
							+ "\t */\r\n"
							+ "\t@ReadOnly\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("sumByExampleGroupBy(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 求和\r\n"
							+ "\t * @param example\r\n"
							+ "\t * @return List\r\n"
							+ "\t */\r\n"
							+ "\t@ReadOnly\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("insertByList(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 批量插入\r\n"
							+ "\t * @param recordList\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("updateBatch(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 批量更新\r\n"
							+ "\t * @param recordList\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("updateBatchNumeral(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 批量更新数值\r\n"
							+ "\t * @param recordList\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("deleteBatch(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 批量删除\r\n"
							+ "\t * @param recordList\r\n"
							+ "\t * @return int\r\n"
							+ "\t */\r\n"
							+ "\t@Writer\r\n"
					;
					line = newLine + line;
				}

				if (line.contains("getPk(")) {
					String newLine = "\t/**\r\n"
							+ "\t * 获取主键\r\n"
							+ "\t * @return String\r\n"
							+ "\t */\r\n"
							+ "\t@ReadOnly\r\n"
					;
					line = newLine + line;
				}

				// Annotation lines skipped above never reach this point, so only the annotations
				// added in this pass end up in the file.
				sum += line + "\r\n";
			}

			// Closed before writing, because the same file is truncated and then rewritten as
			// UTF-8.
			reader.close();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(tempMapperFile),
							"utf-8"));
			writer.write(sum);
			writer.flush();
			writer.close();
		}
	}

	/**
	 * Prints the parsing used above. The key is "Integer logId" and the name is "logId". The field
	 * line, once trimmed, starts with "private" and splits into 3 tokens.
	 */
	public static void main(String[] args) {
		String str = "int deleteByPrimaryKey(Integer logId);";
		String key = str.substring(str.indexOf("(") + 1, str.lastIndexOf(")"));
		String result = key.split(" ")[1];
		System.out.println(key);
		System.out.println(result);
		String line = "\t    private Date createDate;";
		System.out.println(line.trim().startsWith("private"));
		String[] s = line.trim().split("\\s");
		System.out.println(s.length);
	}
}
