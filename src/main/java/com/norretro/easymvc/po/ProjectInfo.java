/*
 * Wraps one JSON object; the tests give it the keys pix and authConfig.
 */
package com.norretro.easymvc.po;

import com.alibaba.fastjson.JSONObject;

public class ProjectInfo {

	private JSONObject ope;

	public JSONObject getOpe() {
		return ope;
	}

	public void setOpe(JSONObject ope) {
		this.ope = ope;
	}

}
