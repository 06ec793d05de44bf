package com.norretro.easymvc;

import com.google.common.io.LineReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TemplateUtils {

	public static String loadTempl( String name ) throws IOException {
		try {
			StringBuilder context = new StringBuilder("");
			// A missing resource yields null, which fails below and is rethrown as not found.
			InputStream is = TemplateUtils.class.getClassLoader().getResourceAsStream(name);
			LineReader lr = new LineReader(new InputStreamReader(is, "utf-8"));
			String line = null;
			while ((line = lr.readLine()) != null) {
				// readLine strips terminators, so every line, the last included, ends with CRLF.
				context.append(line).append("\r\n");
			}
			is.close();
			return context.toString();
		} catch (Exception e) {
			throw new RuntimeException(" the resources : " + name + " not found", e);
		}
	}
	
	public static void main(String[] args) throws IOException {
		String s = TemplateUtils.loadTempl("tmpl/p_pom.tmpl");
		System.out.println( s );
	}
}
