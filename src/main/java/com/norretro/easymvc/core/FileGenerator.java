/*
 * Renders each manifest's template against one shared context map and writes the result to disk.
 * For each manifest in list order, the template is loaded and resolved to a string, then written
 * under the manifest's path. The context must hold a ConfigModel under "config". The log4j path
 * for the log4j.properties manifest is copied onto that config before the manifest is rendered, so
 * that template and any later ones see it.
 */
package com.norretro.easymvc.core;

import com.google.common.collect.Lists;
import com.norretro.easymvc.TemplateUtils;
import com.norretro.easymvc.core.bean.ConfigModel;
import com.norretro.easymvc.core.bean.GeneratorManifest;
import com.norretro.easymvc.script.Template;
import com.norretro.easymvc.script.TemplateImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class FileGenerator {

	private List<GeneratorManifest> manifests = Lists.newArrayList();
	public final static String CHARSET = "utf8";

	public FileGenerator(List<GeneratorManifest> manifests) {
		this.manifests = manifests;
	}

	public void generator(Map<String, Object> context) throws IOException {
		generator(context, false);
	}

	public void generator(Map<String, Object> context, boolean isAppend) throws IOException {
		for (int i = 0; i < manifests.size(); i++) {
			GeneratorManifest manifest = manifests.get(i);
			// The cast fails if "config" holds another type; a missing key gives null, which is
			// only dereferenced for the log4j.properties manifest.
			ConfigModel config = (ConfigModel) context.get("config");
			if ("log4j.properties".equals(manifest.getFilename())) {
				config.getProject().setLog4jPath(manifest.getLog4jPath());
			}
			// The file is appended to if either the whole call or this manifest asks for it.
			generator(manifest, context, isAppend || manifest.isAppend());
		}
	}

	private void generator(GeneratorManifest manifest, Map<String, Object> context, boolean isAppend) throws IOException {
		String content = resolve(manifest, context);
		writerFile(manifest, content, isAppend);
	}

	private void writerFile(GeneratorManifest manifest, String content, boolean isAppend)
			throws UnsupportedEncodingException, FileNotFoundException, IOException {
		// For example, path "out/web" and filename "pom.xml" give "out/web/pom.xml".
		String fp = manifest.getPath() + "/" + manifest.getFilename();
		File f = new File(fp);
		mkdirs(manifest);
		BufferedWriter writer = null;
		try {
			// When isAppend is false, FileOutputStream truncates any existing file.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, isAppend), CHARSET));
			// Leading and trailing whitespace is dropped, then exactly one line separator is
			// written.
			writer.write(content.trim());
			writer.newLine();
			writer.flush();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	private void mkdirs(GeneratorManifest manifest) {
		new File(manifest.getPath()).mkdirs();
	}

	private String resolve(GeneratorManifest manifest, Map<String, Object> context) throws IOException {
		String tmp = TemplateUtils.loadTempl(manifest.getTmplName());
		Template t = new TemplateImpl(manifest.getTmplName(), tmp);
		return t.resolve(context);
	}

}
