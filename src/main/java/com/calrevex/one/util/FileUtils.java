/*
 * Holds two unrelated file helpers: one writes a set of files into a single zip archive, the other
 * picks a bitmap decode sample size from an image's proportions.
 */
package com.calrevex.one.util;

import android.graphics.BitmapFactory;

import com.voipswitch.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

	/**
	 * Errors are logged, not thrown. An exception part way through can leave a partial archive at
	 * targetPath.
	 */
	public static void zipFiles(Set<File> files, String targetPath) {
		try {
			BufferedInputStream bufferedInputStream = null;
			FileOutputStream fileOutputStream = new FileOutputStream(targetPath);
			ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
			byte[] data = new byte[2048];
			for (File file : files) {
				Logger.debug(String.format("FileUtils Zipping file: %s into: %s", file.getAbsoluteFile(), targetPath));
				bufferedInputStream = new BufferedInputStream(new FileInputStream(file), 2048);
				// Entry names carry each file's full absolute path, not just its file name.
				ZipEntry entry = new ZipEntry(file.getAbsolutePath());
				zipOutputStream.putNextEntry(entry);
				int count;
				// Copies in chunks of up to 2048 bytes until read returns -1 at end of file.
				while ((count = bufferedInputStream.read(data, 0, 2048)) != -1) {
					zipOutputStream.write(data, 0, count);
				}
				bufferedInputStream.close();
			}
			// Closing the zip stream writes the archive's trailing directory and closes the
			// wrapped file stream.
			zipOutputStream.close();
			Logger.debug("FileUtils Zipping finished");
		} catch (Exception e) {
			Logger.warnWithCause("FileUtils exception during zipping files", e);
		}
	}

    public static int getSampleSize(String fileName) {
        fileName = fileName.replace("file://", "");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the image dimensions are decoded; no pixel memory is allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, bounds);
        // Landscape images (height less than width) get 2, which halves width and height when
        // decoding. Portrait and square images get 1, as does a file that can't be decoded, since
        // its two dimensions are equal.
        return (bounds.outHeight < bounds.outWidth) ? 2 : 1;
    }

}
