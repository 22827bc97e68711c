/*
 * Keeps one string in a text file under a fixed folder in external storage, so that it can be
 * written once and read back later. saveFile replaces the whole file with the new string, and
 * getFileStr returns the file's full contents. Both use the platform default charset for the same
 * round trip. Both catch every exception and only print it.
 */
package com.briroza.platform.common.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DeviceFileUtil {
    private static final String DIR_NAME = "ExampleCorp";
    private static final String FILE_NAME = "device.txt";

    public static void saveFile(String fileStr) {
        try {
            // The folder is resolved from Environment.getExternalStorageDirectory() on each call,
            // so both methods reach the same path.
            File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, FILE_NAME);
            // The old file is deleted and created again, so the new string fully replaces it and
            // no old bytes remain at the end.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The bytes use the default charset, the same one getFileStr uses to decode them.
                fos.write(fileStr.getBytes());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFileStr() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
            File file = new File(dir, FILE_NAME);
            // A missing file throws FileNotFoundException here, which leads to the empty-string
            // return below.
            FileInputStream fis = new FileInputStream(file);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The file is read in 1024-byte chunks until read returns -1, so a 2500-byte file
                // takes three reads of 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                byte[] data = bos.toByteArray();
                bos.close();
                return new String(data);
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An empty file and a failed read both return "", so a caller cannot tell them apart.
            return "";
        }
    }
}
