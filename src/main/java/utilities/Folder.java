/*
 * Returns a folder's direct entries, or null for a null argument or a non-directory.
 */
package utilities;

import java.io.File;

public class Folder {

    public static File[] getFilesList(File folder) {
        if (folder == null)
            return null;

        if (folder.isDirectory()) {
            // listFiles itself may also return null if the directory cannot be read.
            File[] list = folder.listFiles();
            return list;
        } else {
            return null;
        }
    }
}
