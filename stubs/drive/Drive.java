/*
 * Stand-in for Google Drive and its sign-in, which cannot be had here. The signed-in user's Drive
 * is one folder, "drive" under the app's files dir; an upload copies a file into it under its own
 * name and a download copies it back.
 */
package drive;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Drive {
    private Drive() {
    }

    public static File folder(Context context) {
        File folder = new File(context.getFilesDir(), "drive");
        folder.mkdirs();
        return folder;
    }

    public static void upload(Context context, File file) throws IOException {
        Files.copy(file.toPath(), new File(folder(context), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Fails with FileNotFoundException when the Drive holds no file of that name. */
    public static void download(Context context, String name, File destination) throws IOException {
        File file = new File(folder(context), name);
        if (!file.isFile()) throw new FileNotFoundException(name);
        Files.copy(file.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static String[] list(Context context) {
        return folder(context).list();
    }
}
