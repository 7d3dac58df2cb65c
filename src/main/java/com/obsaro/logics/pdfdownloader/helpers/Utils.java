/*
 * Derives a display file name from a Uri. It prefers the provider's DISPLAY_NAME column and falls
 * back to the last path segment.
 */
package com.obsaro.logics.pdfdownloader.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public class Utils {
    public static String GetFileName(Uri selectedFileUri, Context context) {
        String fileName = null;
        String scheme = selectedFileUri.getScheme();
        if ("content".equals(scheme)) {
            // Only content Uris are queried; other schemes go straight to the path fallback.
            Cursor cursor = context.getContentResolver().query(selectedFileUri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // The fallback also covers a provider that returns no row, e.g. path "/docs/report.pdf"
        // gives "report.pdf".
        if (fileName == null) {
            fileName = selectedFileUri.getPath();
            int cut = fileName.lastIndexOf('/');
            if (cut != -1) {
                fileName = fileName.substring(cut + 1);
            }
        }
        return fileName;
    }
}
