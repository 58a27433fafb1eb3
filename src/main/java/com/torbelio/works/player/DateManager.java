/*
 * Static helpers for a folder of audio recordings: they filter a directory listing down to .wav,
 * .aac and .mp4 files, sort files by modification time, and format timestamps and durations for
 * display.
 */
package com.torbelio.works.player;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DateManager {
    public static final String EXTENSION_AAC = ".aac";
    public static final String EXTENSION_MP4 = ".mp4";
    public static final String EXTENSION_WAV = ".wav";

    public static List<File> comparatorFileUp(ArrayList<File> files, int comparator) {
        // Sorts by last-modified time, oldest first
        Collections.sort(files, new Comparator<File>() {
            public boolean equals(Object obj) {
                return true;
            }

            @Override // java.util.Comparator
            public int compare(File dataFirst, File dataTwo) {
                // Returns only the sign of the difference, since compare must give an int and a
                // raw long difference could lose bits when cast.
                long diff = dataFirst.lastModified() - dataTwo.lastModified();
                if (diff > 0) {
                    return 1;
                }
                return diff == 0 ? 0 : -1;
            }
        });
        // The list is sorted in place, so the argument and the result are the same object.
        return files;
    }

    public static List<File> deleteUnwantedFile(File[] files) {
        List<File> fileList = new ArrayList<>();
        if (files == null) {
            return fileList;
        }
        for (int i = 0; i < files.length; i++) {
            // Non-file entries such as directories are deleted; files with other extensions are
            // skipped but left on disk. A null array gives an empty list.
            if (!files[i].isFile()) {
                files[i].delete();
            } else if (isAppointFile(files[i].getPath())) {
                fileList.add(files[i]);
            }
        }
        return fileList;
    }

    public static boolean isAppointFile(String path) {
        // Compares the last four characters, so a path shorter than four characters makes
        // substring throw.
        return path.substring(path.length() - 4).equals(EXTENSION_WAV) || path.substring(path.length() - 4).equals(EXTENSION_AAC) || path.substring(path.length() - 4).equals(EXTENSION_MP4);
    }

    public static String modifiedValue(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String timeConverts(long time) {
        // Yields minutes and seconds despite the names: 125000 ms gives d=125, h=2, min=5, so
        // "02:05".
        long d = time / 1000;
        long h = d / 60;
        long min = d % 60;
        return String.format("%02d:%02d", Long.valueOf(h), Long.valueOf(min));
    }
}
