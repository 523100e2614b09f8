package com.garberia.util.helper2;

import java.io.File;
import java.io.IOException;

public final class FileUtil {
    // Creates the old file if it is missing, then renames it
    public static void renameFile(File directory, String oldFileName,
                                  String newFileName) throws IOException {
        File oldFile = new File(directory + File.separator + oldFileName);
        if (!oldFile.exists()) {
            // createNewFile throws IOException when the directory does not exist.
            oldFile.createNewFile();
        }
        File newFile = new File(directory + File.separator + newFileName);
        oldFile.renameTo(newFile);
    }
}
