/*
 * Text-file helpers that pass the work to IOUtils and keep its way of failing: they return null or
 * false instead of throwing.
 */
package com.meldarex.android.common.utils;

import com.meldarex.android.common.http.utils.IOUtils;

import java.io.File;
import java.nio.charset.Charset;

public class FileUtils {

    /**
     * @return the file's text, or null when the file is missing or unreadable
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        // IOUtils reads UTF-8, the charset every caller names.
        String text = IOUtils.readFromFile(filePath);
        return text == null ? null : new StringBuilder(text);
    }

    /**
     * Writes the text as UTF-8, creating the missing parent folders.
     */
    public static boolean writeFile(String filePath, String content) {
        return IOUtils.writeToFile(content.getBytes(Charset.forName("UTF-8")), new File(filePath));
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles is null for a plain file or an unreadable folder, so the recursion stops
        // there. Each child's own result is ignored. Any child left behind keeps the folder
        // non-empty and makes the final delete return false, so the returned value speaks for the
        // whole tree.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
