/*
 * Contract for an identified template whose raw text resolves against named parameters.
 */
package com.norretro.easymvc.script;

import java.util.Map;

public interface Template {

	public String getId();

	public String resolve(Map<String, ?> params);

	public String getRaw();

	public boolean isDynamic();
}
