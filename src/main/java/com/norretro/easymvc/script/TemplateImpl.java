package com.norretro.easymvc.script;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * A template text rendered by Apache Velocity; the params of resolve are its context. #parse reads
 * its files from the class path, as TemplateUtils.loadTempl does.
 */
public class TemplateImpl implements Template {

	private static final VelocityEngine ENGINE = new VelocityEngine();

	static {
		ENGINE.setProperty(RuntimeConstants.RESOURCE_LOADERS, "class");
		ENGINE.setProperty("resource.loader.class.class", ClasspathResourceLoader.class.getName());
		ENGINE.init();
	}

	private String id;

	private String raw;

	public TemplateImpl(String id, String raw) {
		this.id = id;
		this.raw = raw;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String resolve(Map<String, ?> params) {
		VelocityContext context = new VelocityContext(new HashMap<String, Object>(params));
		StringWriter writer = new StringWriter();
		ENGINE.evaluate(context, writer, id, raw);
		return writer.toString();
	}

	@Override
	public String getRaw() {
		return raw;
	}

	/**
	 * True when the text holds a Velocity reference or directive.
	 */
	@Override
	public boolean isDynamic() {
		return raw.indexOf('$') >= 0 || raw.indexOf('#') >= 0;
	}
}
