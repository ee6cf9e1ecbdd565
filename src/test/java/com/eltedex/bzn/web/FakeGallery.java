package com.eltedex.bzn.web;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the device's photo gallery (the MediaStore provider): the pictures a test puts on the
 * device, by album, answered to the app's MediaStore queries (albums, an album's images, a picked image's path).
 */
public class FakeGallery extends ContentProvider {

    /**
     * Each entry is {album, absolute path, file name}. A picture's id is its index plus one, so
     * ids start at 1. Nothing shown clears the list, so ids keep counting across tests in one JVM.
     */
    private static final List<String[]> PICTURES = new ArrayList<>();
    /**
     * The application the provider was last registered under, compared by identity.
     */
    private static Object registeredFor;

    /** Puts a JPEG picture of the given colour into an album and returns its content Uri, as a gallery pick gives it. */
    static Uri add(String album, String name, int rgb) {
        try {
            // Each picture gets its own temp directory, so adding the same name twice gives two
            // separate files.
            File file = new File(Files.createTempDirectory("gallery").toFile(), name);
            picture(file, rgb);
            return put(album, file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a small JPEG picture of one colour into the file, as a camera would. */
    static void picture(File file, int rgb) {
        // Every one of the 40 by 30 pixels gets the one colour; JPEG is lossy, so colours read
        // back may differ slightly.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ImageIO.write(image, "jpg", file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Uri put(String album, File file) {
        // Each test has its own application, where the provider is put once.
        if (registeredFor != RuntimeEnvironment.getApplication()) {
            // Registered under MediaStore's own authority, so the app's MediaStore queries reach
            // this provider.
            Robolectric.buildContentProvider(FakeGallery.class).create(MediaStore.AUTHORITY);
            registeredFor = RuntimeEnvironment.getApplication();
        }
        PICTURES.add(new String[]{album, file.getAbsolutePath(), file.getName()});
        // The id is the list size after the add: the third picture added gets .../3.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(PICTURES.size()));
    }

    static String path(Uri uri) {
        // Turns the id back into an index: segment "3" gives entry 2. A non-numeric segment throws
        // NumberFormatException.
        return PICTURES.get(Integer.parseInt(uri.getLastPathSegment()) - 1)[1];
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The projection must be given: its length sizes every row.
        MatrixCursor cursor = new MatrixCursor(projection);
        String id = uri.getLastPathSegment();
        // Newest first, as the app asks.
        for (int i = PICTURES.size() - 1; i >= 0; i--) {
            String[] picture = PICTURES.get(i);
            // A numeric last segment selects one picture by id. Otherwise selectionArgs[0] is the
            // album name, and with no args every picture matches. The selection string is never
            // read.
            boolean match = id != null && id.matches("\\d+") ? Integer.parseInt(id) == i + 1
                    : selectionArgs == null || selectionArgs[0].equals(picture[0]);
            if (!match) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                        row[c] = picture[0];
                        break;
                    case MediaStore.Images.Media.DATA:
                        row[c] = picture[1];
                        break;
                    case MediaStore.Images.Media.DISPLAY_NAME:
                        row[c] = picture[2];
                        break;
                    default:
                        // Unknown columns come back null rather than failing the query.
                        row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports JPEG, the only format picture writes.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only queries are served; any write fails the test.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
