/*
 * Hex-encodes up to four leading bytes of the file. The file is accepted when those bytes start
 * with a table signature whose extension is in types, ignoring case.
 */
package com.garberia.util.helper2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Tells an image file's type from its first bytes and checks it against allowed extensions. */
public final class FileTypeChecker {

    private static final String[][] SIGNATURES = { { "ffd8ff", "jpg" }, { "89504e47", "png" },
            { "47494638", "gif" }, { "49492a00", "tif" }, { "4d4d002a", "tif" }, { "424d", "bmp" } };

    public static boolean isAllowedType(String[] types, File file) {
        String head = readHead(file);
        for (String[] signature : SIGNATURES) {
            if (head.startsWith(signature[0])) {
                for (String type : types) {
                    if (type.equalsIgnoreCase(signature[1])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An empty or unreadable file gives an empty string, which matches no signature, so the check
     * fails. A file under four bytes gives fewer digits.
     */
    private static String readHead(File file) {
        StringBuilder head = new StringBuilder();
        byte[] bytes = new byte[4];
        try {
            InputStream in = new FileInputStream(file);
            int n = in.read(bytes);
            in.close();
            for (int i = 0; i < n; i++) {
                // The 0xff mask keeps each byte to two digits: byte -1 becomes ff, not a
                // sign-extended value.
                head.append(String.format("%02x", bytes[i] & 0xff));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return head.toString();
    }
}
