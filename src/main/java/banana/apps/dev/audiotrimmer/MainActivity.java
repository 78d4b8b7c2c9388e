/*
 * Lists the media store's music in ascending title order, one title per row, and starts
 * Audio_Trimmer for a tapped row with its file path, title, artist and row position. Back opens
 * ExitActivity instead of leaving.
 */
package banana.apps.dev.audiotrimmer;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/** The launcher: lists the device's music by title; a tapped track opens in the trimmer. */
public class MainActivity extends ListActivity {
    /**
     * The cursor stays open for the activity's life because the adapter reads its rows and
     * onListItemClick moves it to read the tapped row's columns.
     */
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null projection returns every column, so DATA and ARTIST can be read on a tap even
        // though only TITLE is shown.
        cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null,
                Media.IS_MUSIC + "!= 0", null, Media.TITLE + " ASC");
        setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
                new String[]{Media.TITLE}, new int[]{android.R.id.text1}, 0));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // The list shows the cursor's rows in order, so the list position is also the cursor row.
        cursor.moveToPosition(position);
        // The "id" extra is the row position, not the media id; getColumnIndexOrThrow throws if a
        // column is absent.
        startActivity(new Intent(this, Audio_Trimmer.class)
                .putExtra("audioPath", cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA)))
                .putExtra("name", cursor.getString(cursor.getColumnIndexOrThrow(Media.TITLE)))
                .putExtra("singer", cursor.getString(cursor.getColumnIndexOrThrow(Media.ARTIST)))
                .putExtra("id", position));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this activity.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
