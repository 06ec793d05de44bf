package com.norretro.easymvc.core;

public class TableUtils {

	/**
	 * Takes the text after the last "/" up to "?", e.g. ".../easymvc?useInformationSchema=true"
	 * gives "easymvc".
	 */
	public static String resoleSchema(String jdbcUrl){
		String schema = "";
		int i = jdbcUrl.lastIndexOf("/");
		if(jdbcUrl.indexOf("?") < 0){
			schema = jdbcUrl.substring(i + 1);
		}else{
			schema = jdbcUrl.substring(i+1, jdbcUrl.indexOf("?"));
		}
		
		return schema;
	}
}
