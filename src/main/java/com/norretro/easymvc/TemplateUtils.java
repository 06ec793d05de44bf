/*
 * Loads a text resource from the classpath as UTF-8 and rebuilds it line by line with CRLF
 * endings; main prints one template as a check.
 */
package com.norretro.easymvc;

import com.google.common.io.LineReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 模板操作组件
 *
 */
public class TemplateUtils {

    /**
     * 读取模板
     * 
     * @param name 类路径下的模板资源
     * @return 模板内容，每行以 \r\n 结尾
     */
    public static String loadTempl(String name) throws IOException {
        try {
            StringBuilder context = new StringBuilder("");
            // A missing resource gives a null stream here, so the reader steps below fail and the
            // catch rewraps that failure.
            InputStream is = TemplateUtils.class.getClassLoader().getResourceAsStream(name);
            LineReader lr = new LineReader(new InputStreamReader(is, "utf-8"));
            String line = null;
            while ((line = lr.readLine()) != null) {
                // LineReader strips each line's terminator, so every line gets "\r\n", the last
                // one included: "a\nb" becomes "a\r\nb\r\n".
                context.append(line).append("\r\n");
            }
            is.close();
            return context.toString();
        } catch (Exception e) {
            // Every exception, read errors included, is rethrown unchecked with this message, and
            // the cause is kept.
            throw new RuntimeException(" the resources : " + name + " not found", e);
        }
    }
    public static void main(String[] args) throws IOException {
        String s = TemplateUtils.loadTempl("tmpl/p_pom.tmpl");
        System.out.println(s);
    }

}
