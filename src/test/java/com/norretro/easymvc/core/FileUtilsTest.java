/*
 * Checks that FileUtils.delete removes a tree of nested folders and files once the JVM ends. The
 * deletion runs in a child java process started with this test's class path. The parent waits for
 * that process to exit and then checks that the tree is gone, so removal that happens only at JVM
 * exit is still observed.
 */
package com.norretro.easymvc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Run in a child JVM: marks the tree given as the first argument, then exits. */
	public static class DeleteTree {
		public static void main(String[] args) {
			FileUtils.delete(new File(args[0]));
		}
	}

	@Test
	public void deleteRemovesTheWholeTreeWhenTheJvmExits() throws Exception {
		File src = new File(tmp.getRoot(), "src");
		File deep = new File(src, "a/b");
		deep.mkdirs();
		Files.write("x", new File(deep, "x.txt"), Charsets.UTF_8);
		Files.write("y", new File(src, "y.txt"), Charsets.UTF_8);

		// Uses the java launcher of the running JVM, so the child runs on the same runtime as the
		// test.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				DeleteTree.class.getName(), src.getPath()).inheritIO().start();
		// An uncaught exception in DeleteTree.main would give a non-zero exit code, so 0 means
		// delete threw nothing.
		assertEquals(0, child.waitFor());

		assertFalse(src.exists());
	}
}
