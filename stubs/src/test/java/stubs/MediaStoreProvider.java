/*
 * Fills an in-memory audio table under the "media" authority from one folder's files, each titled
 * by its name without extension and marked as music. It also makes the shadow MediaPlayer report
 * each file's duration as read by JAVE.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import ws.schild.jave.EncoderException;
import ws.schild.jave.MultimediaObject;

/**
 * Stand-in for the device's media store (authority "media"): the audio files of one folder in an
 * in-memory SQLite table. It also gives Robolectric's MediaPlayer each file's real duration.
 */
public class MediaStoreProvider extends ContentProvider {
    private final SQLiteDatabase database = SQLiteDatabase.create(null);

    public static void install(File folder) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                (int) duration(new File((String) ReflectionHelpers.getField(source, "dataSource"))), 0));
        SQLiteDatabase database = Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get().database;
        database.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title, artist, _data, is_music, duration)");
        for (File file : folder.listFiles()) {
            ContentValues values = new ContentValues();
            values.put(Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
            values.put(Media.ARTIST, "<unknown>");
            values.put(Media.DATA, file.getPath());
            values.put(Media.IS_MUSIC, 1);
            values.put(Media.DURATION, duration(file));
            database.insert("audio", null, values);
        }
    }

    /** The file's duration in ms, as ffmpeg reads it. */
    public static long duration(File file) {
        try {
            return new MultimediaObject(file).getInfo().getDuration();
        } catch (EncoderException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
