/*
 * Unpacks bundled data, either a zip stream into a directory tree or a gzipped asset into one
 * file, through one shared buffered copy loop. unZip reports failure by throwing; decodeFromAsses
 * catches it.
 */
package org.cyrovan.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    /**
     * Unpacks every entry of the archive under dir, making folders as needed, and closes it. Any
     * file that can't be written throws.
     */
    public static void unZip(String dir, ZipInputStream zip) throws IOException {
        // The try takes ownership of the caller's stream, so it is closed even when an entry
        // fails.
        try (ZipInputStream in = zip) {
            ZipEntry entry;
            // getNextEntry positions the stream at that entry's data; reads from in return only
            // that entry until the next call.
            while ((entry = in.getNextEntry()) != null) {
                // Entry names are joined onto dir as given, so "data/readme.txt" lands at
                // dir/data/readme.txt.
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    makeDirs(file);
                    continue;
                }
                // An archive need not list a folder before its files, so the parent is made for
                // every file.
                makeDirs(file.getParentFile());
                // Only the output is closed per entry; the zip stream has to stay open for the
                // next one.
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
            }
        }
    }

    private static void makeDirs(File dir) throws IOException {
        // Checking isDirectory first keeps an existing folder from counting as a failure, since
        // mkdirs returns false when nothing was created.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    /**
     * Unpacks the GZIP asset at assetPath over the file at destPath. A failure is printed and
     * leaves the file as it was written so far.
     */
    public static void decodeFromAsses(Context context, String assetPath, String destPath) {
        // The asset is opened before out, so if the asset can't be opened destPath is never
        // created or truncated.
        try (InputStream in = new GZIPInputStream(context.getAssets().open(assetPath));
             OutputStream out = new FileOutputStream(destPath)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // read blocks until it has at least one byte or reaches the end (-1), so with an 8192-byte
        // buffer the loop stops only at the end of the stream.
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
    }
}
