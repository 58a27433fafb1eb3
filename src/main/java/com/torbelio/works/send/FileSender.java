package com.torbelio.works.send;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 把作品文件交给其他应用分享
 */
public class FileSender {

    public static void sendFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Every file is offered as audio, whatever its extension.
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // The chooser is titled with the file's name.
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
