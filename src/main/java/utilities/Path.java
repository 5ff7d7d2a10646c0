/*
 * Derives names from paths: the absolute path of a name inside a folder, and the root and
 * extension of a path's last name, split at its final dot.
 */
package utilities;

import java.io.File;

public class Path {

    public static String getAbsoluteFilename(String folder, String name) {
        return new File(folder, name).getAbsolutePath();
    }

    public static String getRootName(String name) {
        String root = new File(name).getName();
        // For "x/a.b.png" the final dot gives root "a.b" and extension "png"; with no dot the root
        // is the whole name and the extension is "".
        int dot = root.lastIndexOf('.');
        if (dot < 0)
            return root;
        return root.substring(0, dot);
    }

    public static String getExtension(String name) {
        String root = new File(name).getName();
        int dot = root.lastIndexOf('.');
        if (dot < 0)
            return "";
        return root.substring(dot + 1);
    }
}
