/*
 * Fills the promoted apps' grid. ArrayAdapter inflates grid_item and writes each AppItem's
 * toString, its name, into R.id.name. An AsyncTask then downloads the item's icon URL and sets the
 * decoded bitmap on R.id.icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import banana.apps.dev.audiotrimmer.R;

/** The promoted apps' grid: each cell shows an app's icon, loaded off the main thread, and its name. */
public class AppGridAdapter extends ArrayAdapter<AppItem> {
    public AppGridAdapter(Context context, List<AppItem> apps, int resource) {
        super(context, R.layout.grid_item, R.id.name, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing null inflates a new cell on every call, so an icon load still running for an old
        // cell can never land on a recycled view showing another app.
        View cell = super.getView(position, null, parent);
        ImageView icon = cell.findViewById(R.id.icon);
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... urls) {
                try (InputStream in = new URL(urls[0]).openStream()) {
                    // decodeStream gives null for data it cannot decode, which then clears the
                    // icon.
                    return BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // onPostExecute runs on the main thread, where views may be changed.
                icon.setImageBitmap(bitmap);
            }
        }.execute(getItem(position).getIconUrl());
        return cell;
    }
}
