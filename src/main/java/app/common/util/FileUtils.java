/*
 * Writes an in-memory byte stream to a file and copies one file to another. Both methods are
 * synchronized on the class, so two calls never interleave.
 */
package app.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static final synchronized void writeToFile(ByteArrayOutputStream baos, File file) throws IOException
    {
        try {
            // An existing regular file is deleted first; an existing directory is left alone, and
            // opening it for writing then fails.
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                }
            } else {
                // A path with no parent throws here. Like every other failure in this method, that
                // reaches the caller as an IOException.
                File dirs = file.getParentFile();
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
                baos.writeTo(fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            // Every failure, IOException included, is rethrown wrapped in a new IOException with
            // the original as cause.
            throw new IOException(e);
        }
    }

    public static synchronized void copyFile(File sourceFile, File destFile) throws IOException {
        FileInputStream in = new FileInputStream(sourceFile);
        try {
            FileOutputStream out = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[1024];

                int length;
                // Copies in 1 KB chunks until read reports end of file; the destination is created
                // or overwritten, and the nested finally blocks close the input even when the
                // output cannot be opened.
                while((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
