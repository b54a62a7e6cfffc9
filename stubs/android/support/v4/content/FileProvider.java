package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for support-v4's FileProvider (no support-v4 on Maven Central has it): the content://
 * Uri of the given authority for a file, its path being the file's absolute path.
 */
public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        // Unlike the real FileProvider, this uses the raw absolute path and never checks
        // configured roots or throws.
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
