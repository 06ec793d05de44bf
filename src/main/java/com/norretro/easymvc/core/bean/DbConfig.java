/*
 * Holds the URL, user name and password of one database connection as a plain bean; ProjectModel
 * keeps one as its master.
 */
package com.norretro.easymvc.core.bean;

public class DbConfig {

	private String url;
	private String username;
	private String password;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
