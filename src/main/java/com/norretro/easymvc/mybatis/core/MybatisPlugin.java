package com.norretro.easymvc.mybatis.core;

import java.util.List;

import org.mybatis.generator.api.IntrospectedColumn;
import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.Field;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.Interface;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.internal.util.StringUtility;

/**
 * MyBatis Generator plugin named in tmpl/mybatis/generatorConfig.tmpl. It prepares the generated
 * files for the rewrites that follow: mapper interfaces import the ReadOnly and Writer annotations
 * that MapperFileScan.updateMapper puts on their methods, and PO fields carry their column's
 * remark as javadoc, which POCopyUtil turns into @ApiModelProperty.
 */
public class MybatisPlugin extends PluginAdapter {

	/**
	 * Package of the ReadOnly and Writer annotations.
	 */
	public static String RW_PACKAGE;

	@Override
	public boolean validate(List<String> warnings) {
		return true;
	}

	@Override
	public boolean clientGenerated(Interface interfaze, IntrospectedTable introspectedTable) {
		interfaze.addImportedType(new FullyQualifiedJavaType(RW_PACKAGE + ".ReadOnly"));
		interfaze.addImportedType(new FullyQualifiedJavaType(RW_PACKAGE + ".Writer"));
		return true;
	}

	@Override
	public boolean modelFieldGenerated(Field field, TopLevelClass topLevelClass, IntrospectedColumn introspectedColumn,
			IntrospectedTable introspectedTable, ModelClassType modelClassType) {
		String remarks = introspectedColumn.getRemarks();
		if (StringUtility.stringHasValue(remarks)) {
			field.addJavaDocLine("/**");
			field.addJavaDocLine(" * " + remarks);
			field.addJavaDocLine(" */");
		}
		return true;
	}
}
