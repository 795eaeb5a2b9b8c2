/*
 * Copies a raw resource into the app's private files directory, either every time or only when a
 * target file is missing.
 */
package com.galdetix.android.intercom.api;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class Utils{
        /**
         * Checks whether the full target path exists, but copies to a file named with only the
         * last part of that path, placed in the app's private files directory.
         */
        static void copyIfNotExist(Context context, int ressourceId, String target) throws IOException {
        File lFileToCopy = new File(target);
        if (!lFileToCopy.exists()) {
            copyFromPackage(context, ressourceId, lFileToCopy.getName());
        }
    }

    static void copyFromPackage(Context context, int ressourceId, String target) throws IOException {
        // MODE_PRIVATE creates or overwrites the file so that only this app can access it.
        FileOutputStream lOutputStream = context.openFileOutput(target, Context.MODE_PRIVATE);
        InputStream lInputStream = context.getResources().openRawResource(ressourceId);
        int readByte;
        byte[] buff = new byte[8048];
        // Reads and writes in chunks until read returns -1 at end of stream, writing only the
        // bytes actually read each time.
        while ((readByte = lInputStream.read(buff)) != -1) {
            lOutputStream.write(buff, 0, readByte);
        }
        lOutputStream.flush();
        lOutputStream.close();
        lInputStream.close();
    }
}
