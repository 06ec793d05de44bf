/*
 * Plain bean that FileGenerator reads, as FileGeneratorTest shows: with append false a second run
 * replaces the file, and with append true the rendered text is added after what is already there.
 */
package com.norretro.easymvc.core.bean;

/**
 * One file to write: its name, its folder and the template it is rendered from.
 */
public class GeneratorManifest {

	private String filename;
	private String path;
	private String tmplName;
	private String log4jPath;
	/**
	 * A boolean field starts false, so a file is rewritten unless a caller sets append.
	 */
	private boolean append;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTmplName() {
		return tmplName;
	}

	public void setTmplName(String tmplName) {
		this.tmplName = tmplName;
	}

	public String getLog4jPath() {
		return log4jPath;
	}

	public void setLog4jPath(String log4jPath) {
		this.log4jPath = log4jPath;
	}

	public boolean isAppend() {
		return append;
	}

	public void setAppend(boolean append) {
		this.append = append;
	}

}
