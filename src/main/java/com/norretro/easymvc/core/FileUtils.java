package com.norretro.easymvc.core;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	public static void copy(File src, File target) throws IOException {
		// Recurses through directories, creating target directories as it goes. Guava's Files.copy
		// overwrites an existing target file.
		if (src.isDirectory()) {
			target.mkdirs();
			File[] fs = src.listFiles();
			for (int i = 0; i < fs.length; i++) {
				File tmpFile = fs[i];
				File tmpTarget = new File(target.getPath() + "/" + tmpFile.getName());
				copy(tmpFile, tmpTarget);
			}
		} else {
			Files.copy(src, target);
		}
	}

	/**
	 * 退出JVM删除文件资源
	 * 
	 * @param file
	 */
	public static void delete(File file) {
		// Nothing is removed now; files are only marked for deletion when the JVM exits. A directory
		// is marked before its contents, as deleteOnExit deletes in reverse order of marking.
		file.deleteOnExit();
		if (file.isDirectory()) {
			File[] temp = file.listFiles();
			for (int i = 0; i < temp.length; i++) {
				delete(temp[i]);
			}
		}
	}

}
