/*
 * Turns each generated PO class into an API bean source file. For every business in the project it
 * reads the PO .java files, rewrites them line by line and writes a copy with an ApiBean suffix
 * into that business's bean package in the pix_api module. Table metadata (the HtmlOperation
 * entries) is matched to PO files by object name and supplies the primary key list and the
 * property names returned by the added getters. The rewrite is one pass that carries state across
 * lines (the last comment text and the package prefix), so it relies on the package and import
 * lines coming before the fields.
 */
package com.norretro.easymvc.core;

import com.google.common.io.Files;
import com.norretro.easymvc.core.bean.ConfigModel;
import com.norretro.easymvc.po.HtmlOperation;
import com.norretro.easymvc.po.ProjectBiz;
import com.norretro.easymvc.po.ProjectTables;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class POCopyUtil {

	/**
	 * Needs config with parent project path and project set. Per business the source folder is
	 * <parent>/<pix>/<pix>_po/src/main/java/<poPackage path>/<bizName>, and the target is
	 * <parent>/<pix>/<pix>_api/src/main/java/<scanPackage path>/<bizName>/unit/api/api/bean. An
	 * IOException on any file stops the whole copy.
	 */
	public static void copy(ConfigModel config) throws IOException{
		
		String popath = config.getPoPath();
		System.out.println(popath);
		List<ProjectBiz> bizs = config.getProject().getProjectBizs();
		for (int i = 0,len=bizs.size(); i <len; i++) {
			ProjectBiz biz = bizs.get(i);
			
			String path = config.getParentProjectPath()+"/"+config.getProject().getPix()+"/"+config.getProject().getPix()+"_po/src/main/java";
			
			String poPackage = config.getProject().getPoPackage() + "." + biz.getBizName();
			String poPath = getPackagePath(poPackage);
			
			
			path = path+"/"+poPath;
			
			
			
			File tempDir = new File(path);
			// Keeps .java files but drops anything containing "Example.java". listFiles gives null
			// when the biz has no PO folder (none of its tables was generated); the biz is skipped.
			File[] files = tempDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					if(name.endsWith(".java") && !name.contains("Example.java")){
						return true;
					}
					return false;
				}
			});
			if (files == null) {
				continue;
			}
			
			
			String apiPath = config.getParentProjectPath()+"/"+config.getProject().getPix()+"/"+config.getProject().getPix()+"_api/src/main/java";
			
			String apiPackage = config.getProject().getScanPackage() + "." + biz.getBizName()+".unit.api.api.bean";
			String apiPackagePath = getPackagePath(apiPackage);
			
			apiPath = apiPath+"/"+apiPackagePath;
			
			File apiDir = new File(apiPath);
			// Creates the whole target package chain, because newWriter opens the file directly
			// and needs its folder to exist.
			apiDir.mkdirs();
			List<ProjectTables> projectTables = biz.getProjectTables();
			
			Map<String,List<HtmlOperation>> paramMap = new HashMap<String,List<HtmlOperation>>();
			// Keyed by object name so that a PO file name without its extension finds its table;
			// if two tables share an object name, the later one's operations win.
			for(ProjectTables table : projectTables){
				paramMap.put(table.getObjectName(), table.getHtmlOperations());
			}
			
			
			for (int j = 0,jLen=files.length; j< jLen; j++) {
				String tmpPath = files[j].getPath();
				// Takes the text between the last separator and the last dot, e.g.
				// .../po/user/UserInfo.java gives UserInfo.
				String fileName = tmpPath.substring(tmpPath.lastIndexOf(File.separator)+1,tmpPath.lastIndexOf("."));
				Map<String,String> attributeMap = new HashMap<String,String>();
				
				List<HtmlOperation> htmlOperations = paramMap.get(fileName);
				// A PO file with no matching table, or whose table has no operations, gets no
				// ApiBean.
				if(htmlOperations == null || htmlOperations.size() <= 0){
					continue ;
				}
				String primaryKey = "";
				for(HtmlOperation htmlOperation : htmlOperations){
					// Maps field description to property name; the fixed descriptions such as
					// parent and status are looked up later, and a repeated description keeps the
					// last property.
					attributeMap.put(htmlOperation.getFieldDes(),htmlOperation.getPropertyName());
					if("true".equals(htmlOperation.getIsPrimary())){
						primaryKey += htmlOperation.getPropertyName() + ",";
					}
				}
				// Drops the trailing comma: properties id and code marked primary give "id,code",
				// while no primary key leaves it empty and getPkField returns "".
				if(StringUtils.isNotEmpty(primaryKey)){
					primaryKey = primaryKey.substring(0,primaryKey.length()-1);
				}
				
				
				
				List<String> lines = Files.readLines(files[j], Charset.forName("utf8"));
				// Written into apiPath, replacing any earlier file of that name.
				File apiFile = new File(apiPath+"/"+getApiFileName(files[j].getName()));
				
				
				System.out.println(lines.size());
				
				try (BufferedWriter writer = Files.newWriter(apiFile,Charset.forName("utf8"));) {
					// tmpComment keeps the last comment text across lines until another comment
					// line replaces it; packagePrefix stays empty until the package line is seen.
					String tmpComment = "";
					String packagePrefix = "";
					for(int k=0,len2 = lines.size();k<len2;k++){
						
						String line = lines.get(k);
						
						//获取Po包前缀
						if(line.trim().startsWith("package")){
							// Takes the package name minus its last segment, e.g. "package
							// com.a.po.user;" gives com.a.po.
							packagePrefix = line.trim().substring(line.trim().indexOf("package")+7+1,line.trim().lastIndexOf("."));
						}
						
						//获取注释
						if(line.trim().startsWith("*")&&line.trim().indexOf("*/")<0){
							// Each comment body line (starting with * but not closing) overwrites
							// tmpComment with its text minus every asterisk, so for a multi-line
							// comment only the last body line is kept.
							tmpComment = line.trim().replace("*","");
						}
						//注释属性
						if(line.trim().startsWith("*/")&&tmpComment.indexOf("@author") < 0){
							line += "\r\n"+"	@ApiModelProperty(value=\""+tmpComment.trim()+"\")";
						}
						//添加导入
						if(line.trim().indexOf("java.io.Serializable")>0){
							// indexOf > 0 means the text must not start the trimmed line, as on an
							// import line. packagePrefix is already set because the package line
							// comes first, e.g. prefix com.a.po yields import
							// com.a.po.pojo.BaseBean.
							line += "\r\n"
									+"import io.swagger.annotations.ApiModelProperty;\r\n"
									+"import com.alibaba.fastjson.annotation.JSONField;\r\n"
									+"import "+packagePrefix+".pojo.BaseBean;";
						}
						//修改PO包
						
						if(line.trim().startsWith("package ")){
							// The package becomes apiPackage, matching the folder apiPath that the
							// file is written to.
							String packageName = "package "+apiPackage+";";
							writer.write(packageName);
						}else if(line.trim().startsWith("public")&&line.contains(" class ")){
							// Takes the token after "class" and cuts it at any brace, e.g. "public
							// class User implements Serializable {" gives User and becomes "public
							// class UserApiBean extends BaseBean implements Serializable {".
							String[] arr = line.split("\\s+");
							boolean isRp = false;
							String temp = "";
							for(int l=0,lLen=arr.length;l<lLen;l++){
								String temp2 = arr[l];
								if(isRp){
									temp = StringUtils.substringBefore(temp2, "{");
									break;
								}
								if(temp2.equals("class")){
									isRp = true;
								}
							}
							// Only the declared name is renamed, once, and a brace written against it stays after.
							writer.write(StringUtils.replaceOnce(line, temp, temp+"ApiBean extends BaseBean"));
						}else{
							writer.write(line);
						}
						
						// Each written line ends with the platform line separator, while text
						// inserted into a line uses \r\n.
						writer.newLine(); 
						
						//添加表信息
						if(k == lines.size() -2){
							// Runs once, right after the next-to-last source line is written, so
							// the block lands before the last line (the class's closing brace when
							// the file ends with it); a one-line file gets none. A missing
							// description becomes an empty string.
							String parent = attributeMap.get("parent") == null ? "" : attributeMap.get("parent");
							String status = attributeMap.get("status") == null ? "" : attributeMap.get("status");
							String sort = attributeMap.get("sort") == null ? "" : attributeMap.get("sort");
							String crumb = attributeMap.get("crumb") == null ? "" : attributeMap.get("crumb");
							String level = attributeMap.get("level") == null ? "" : attributeMap.get("level");
							String createUser = attributeMap.get("createUser") == null ? "" : attributeMap.get("createUser");
							String createTime = attributeMap.get("createTime") == null ? "" : attributeMap.get("createTime");
							String updateUser = attributeMap.get("updateUser") == null ? "" : attributeMap.get("updateUser");
							String updateTime = attributeMap.get("updateTime") == null ? "" : attributeMap.get("updateTime");
							
							writer.newLine(); 
							writer.newLine(); 
							
							// Each added field carries @JSONField(serialize = false), so fastjson
							// leaves it out when serializing the bean.
							line = "	@JSONField(serialize = false)";
							writer.write(line);
							writer.newLine();
							line = "	private String pkField;";
							writer.write(line);
							writer.newLine();
							
							line = "	@JSONField(serialize = false)";
							writer.write(line);
							writer.newLine(); 
							line = "	private String parentField;";
							writer.write(line);
							writer.newLine();
							
							line = "	@JSONField(serialize = false)";
							writer.write(line);
							writer.newLine();
							line = "	private String statusField;";
							writer.write(line);
							writer.newLine();
							
							line = "	@JSONField(serialize = false)";
							writer.write(line);
							writer.newLine(); 
							line = "	private String sortField;";
							writer.write(line);
							writer.newLine(); 
							
							line = "	@JSONField(serialize = false)";
							writer.write(line);
							writer.newLine(); 
							line = "	private String crumbField;";
							writer.write(line);
							writer.newLine(); 
							
							line = "	@JSONField(serialize = false)";
							writer.write(line);
							writer.newLine(); 
							line = "	private String levelField;";
							writer.write(line);
							writer.newLine(); 
							
							line = "	@JSONField(serialize = false)";
							writer.write(line);
							writer.newLine(); 
							line = "	private String createUserField;";
							writer.write(line);
							writer.newLine(); 
							
							line = "	@JSONField(serialize = false)";
							writer.write(line);
							writer.newLine(); 
							line = "	private String createTimeField;";
							writer.write(line);
							writer.newLine(); 
							
							line = "	@JSONField(serialize = false)";
							writer.write(line);
							writer.newLine(); 
							line = "	private String updateUserField;";
							writer.write(line);
							writer.newLine(); 
							
							line = "	@JSONField(serialize = false)";
							writer.write(line);
							writer.newLine(); 
							line = "	private String updateTimeField;";
							writer.write(line);
							writer.newLine(); 
							
							// The setters store into the fields, but the getters below return
							// string literals fixed at generation time, not the fields.
							line = "	public void setPkField(String pkField) {\r\n"
							    + "	this.pkField = pkField;\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public void setParentField(String parentField) {\r\n"
							    + "	this.parentField = parentField;\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public void setStatusField(String statusField) {\r\n"
							    + "	this.statusField = statusField;\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public void setSortField(String sortField) {\r\n"
							    + "	this.sortField = sortField;\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public void setCrumbField(String crumbField) {\r\n"
							    + "	this.crumbField = crumbField;\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public void setLevelField(String levelField) {\r\n"
							    + "	this.levelField = levelField;\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public void setCreateUserField(String createUserField) {\r\n"
							    + "	this.createUserField = createUserField;\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public void setCreateTimeField(String createTimeField) {\r\n"
							    + "	this.createTimeField = createTimeField;\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public void setUpdateUserField(String updateUserField) {\r\n"
							    + "	this.updateUserField = updateUserField;\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public void setUpdateTimeField(String updateTimeField) {\r\n"
							    + "	this.updateTimeField = updateTimeField;\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							
							// E.g. primary keys id and code generate return "id,code";.
							line = "	public String getPkField() {\r\n"
							    + "		return \""+primaryKey+"\";\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public String getParentField() {\r\n"
							    + "		return \""+parent+"\";\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public String getStatusField() {\r\n"
							    + "		return \""+status+"\";\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public String getSortField() {\r\n"
							    + "		return \""+sort+"\";\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public String getCrumbField() {\r\n"
							    + "		return \""+crumb+"\";\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public String getLevelField() {\r\n"
							    + "		return \""+level+"\";\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public String getCreateUserField() {\r\n"
							    + "		return \""+createUser+"\";\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public String getCreateTimeField() {\r\n"
							    + "		return \""+createTime+"\";\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public String getUpdateUserField() {\r\n"
							    + "		return \""+updateUser+"\";\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
							line = "	public String getUpdateTimeField() {\r\n"
							    + "		return \""+updateTime+"\";\r\n"
							    + "	}";
							writer.write(line);
							writer.newLine(); 
							
						}
						
					}
	            writer.flush();
				} 
			}
			
		}
		
	}
	/**
	 * Replaces each dot, e.g. User.java gives UserApiBean.java; a name with more dots gets the
	 * suffix before each one.
	 */
	private static String getApiFileName(String filename){
		return filename.replace(".", "ApiBean.");
	}
	/**
	 * Turns a package into a relative folder path, e.g. com.a.po gives com/a/po.
	 */
	private static String getPackagePath(String packageName){
		return packageName.replaceAll("\\.", "/");
	}
	/**
	 * Prints the two substrings that copy computes: the class name from a file path (split here on
	 * backslash) and the package prefix, which for "package com.example.maintain;" is com.example.
	 */
	public static void main(String[] args) {
		String sourcePath = "G:\\output888\\esBaseProduct\\esBaseProduct\\esBaseProduct_po\\src\\main\\java\\com\\es\\product\\ProductLibAttrKey.java";
		System.out.println(sourcePath.substring(sourcePath.lastIndexOf("\\")+1,sourcePath.lastIndexOf(".")));
		
		String packageLine = "package com.example.maintain;";
		System.out.println(packageLine.substring(packageLine.indexOf("package")+7+1,packageLine.lastIndexOf(".")));
	}
}
