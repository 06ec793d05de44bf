/*
 * Renders tmpl/parent/README.tmpl through FileGenerator into a temporary folder and reads the file
 * back. The checks cover filled references and loops, \r\n line ends, and the file being replaced
 * on a second run unless append is set. A missing template must surface as the RuntimeException
 * thrown by TemplateUtils.loadTempl.
 */
package com.norretro.easymvc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Files;
import com.norretro.easymvc.core.bean.ConfigModel;
import com.norretro.easymvc.core.bean.GeneratorManifest;
import com.norretro.easymvc.core.bean.ProjectModel;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Templates are read by TemplateUtils, rendered by TemplateImpl and written by FileGenerator.
 */
public class FileGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs the same manifest times times, each time with a new FileGenerator, then returns the
	 * file's text. The context offers config (artifactId shop, businesses order and stock) and
	 * projectName sp.
	 */
	private String render(boolean append, int times) throws IOException {
		ConfigModel config = new ConfigModel();
		ProjectModel project = new ProjectModel();
		project.setArtifactId("shop");
		config.setProject(project);
		config.setBizListName(Lists.newArrayList("order", "stock"));
		Map<String, Object> context = Maps.newHashMap();
		context.put("config", config);
		context.put("projectName", "sp");

		GeneratorManifest manifest = new GeneratorManifest();
		manifest.setFilename("README.MD");
		// a/b does not exist under the fresh temporary root, so the read below succeeds only if
		// FileGenerator creates the missing folders.
		manifest.setPath(tmp.getRoot() + "/a/b");
		manifest.setTmplName("tmpl/parent/README.tmpl");
		manifest.setAppend(append);
		for (int i = 0; i < times; i++) {
			new FileGenerator(Lists.newArrayList(manifest)).generator(context);
		}
		return Files.asCharSource(new File(tmp.getRoot(), "a/b/README.MD"), Charsets.UTF_8).read();
	}

	@Test
	public void rendersReferencesAndLoopsIntoTheManifestPath() throws IOException {
		String out = render(false, 2);
		assertTrue(out, out.startsWith("# shop\r\n"));
		assertTrue(out, out.contains("(sp)"));
		// The business list renders one "- " line per entry, joined by the \r\n that loadTempl
		// puts after every template line.
		assertTrue(out, out.contains("- order\r\n- stock"));
		assertEquals("a second run replaces the file", out.indexOf("# shop"), out.lastIndexOf("# shop"));
	}

	@Test
	public void appendAddsToTheFile() throws IOException {
		String out = render(true, 2);
		// Two equal appended runs write the same text twice, so for a total length of 2n the
		// second heading starts at index n.
		assertEquals(out.length() / 2, out.lastIndexOf("# shop"));
	}

	@Test
	public void missingTemplateFailsAsNotFound() throws IOException {
		GeneratorManifest manifest = new GeneratorManifest();
		manifest.setFilename("x.txt");
		manifest.setPath(tmp.getRoot().getPath());
		manifest.setTmplName("tmpl/no/such.tmpl");
		try {
			new FileGenerator(Lists.newArrayList(manifest)).generator(Maps.<String, Object>newHashMap());
			fail();
		} catch (RuntimeException e) {
			// The exact text of loadTempl's message reaches the caller, so FileGenerator passes
			// that exception on with its message unchanged.
			assertEquals(" the resources : tmpl/no/such.tmpl not found", e.getMessage());
		}
	}
}
