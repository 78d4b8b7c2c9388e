/*
 * Shows the app's exit screen: a native ad, a grid of promoted apps, and buttons that either go
 * back to MainActivity or end the app. When online, onCreate fills the grid from a copy of
 * AppItem.getAppList(); when offline, it shows the no-internet view instead. In either case it
 * starts AppListLoader. On a worker thread, the loader POSTs this package's name, parses the
 * returned app_list JSON and appends each entry to apps. Back on the main thread, the loader then
 * rebuilds the grid from apps. Tapping an app opens its store page through the market: scheme,
 * falling back to the web store page.
 */
package banana.apps.dev.audiotrimmer;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AppGridAdapter;
import unnamed.AppItem;
import unnamed.CloseActivity;
import unnamed.NativeExpressAdView;

public class ExitActivity extends AppCompatActivity {
    private static final String TAG = ExitActivity.class.getSimpleName();
    GridView appGrid;
    boolean connected = false;
    /**
     * apps is shared by onCreate, the background fetch that appends to it, and showApps, which
     * later binds the grid to it.
     */
    ArrayList<AppItem> apps = new ArrayList<>();
    private DisplayMetrics displayMetrics;
    private NativeExpressAdView nativeAdView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exit);
        displayMetrics = new DisplayMetrics();
        setupNativeAd();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (isNetworkAvailable()) {
            apps = new ArrayList<>(AppItem.getAppList());
            if (apps.size() > 0) {
                // This adapter gets a copy of apps, so entries appended by the background fetch do
                // not reach it; showApps replaces it afterwards.
                AppGridAdapter appExitAdapter = new AppGridAdapter(this, new ArrayList<>(apps), 0);
                appGrid = this.findViewById(R.id.adGrid);
                appGrid.setAdapter(appExitAdapter);
                appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The market: URI is tried first, and the web URL is used when no
                        // activity handles it.
                        if (apps.size() > 0) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id=" + apps.get(position).getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                            }
                        }
                    }
                });
            }
        } else {
            // Offline, appGrid is never assigned here, so showApps looks the grid up again itself.
            findViewById(R.id.nointernet).setVisibility(View.VISIBLE);
        }

        // The loader starts whether or not a network was found; its background step checks
        // connectivity again before fetching.
        new AppListLoader().execute("http://promo.example/www/app_alert.php");

    }

    /**
     * The ad view is added to the vertical container before its request is built and loaded; the
     * builder registers a fixed test device and the emulator.
     */
    public void setupNativeAd() {

        LinearLayout adContainer = findViewById(R.id.native_ad_container);
        adContainer.setOrientation(LinearLayout.VERTICAL);
        nativeAdView = new NativeExpressAdView(this);
        nativeAdView.setAdSize(new AdSize(-1, 250));

        nativeAdView.setAdUnitId(getString(R.string.native_placement));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("7C148131BCF3CD5622929C350DC49AFA");
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        adContainer.addView(nativeAdView);
        nativeAdView.loadAd(adRequestBuilder.build());
    }

    /**
     * The native ad view is resumed, paused and destroyed alongside the activity; setupNativeAd in
     * onCreate must run first so it exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        nativeAdView.resume();
    }

    @Override
    public void onPause() {
        nativeAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        nativeAdView.destroy();
        super.onDestroy();
    }

    /**
     * doInBackground delegates to fetchInBackground, which always returns null. showApps therefore
     * works only from the apps list.
     */
    class AppListLoader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the AsyncTask worker thread; the args are not read, and fetchAppList uses its
         * own request URL.
         */
        protected String fetchInBackground(String... args) {

            if (isNetworkAvailable()) {
                fetchAppList();
            }

            return null;
        }

        /**
         * Runs on the main thread after the fetch. When apps is empty, the grid keeps whatever
         * adapter onCreate gave it. Otherwise a new adapter is bound directly to apps (not a
         * copy), along with the same store-opening click handler.
         */
        protected void showApps(String msg) {
            if (apps.size() > 0) {
                AppGridAdapter appAdapter = new AppGridAdapter(ExitActivity.this, apps, 0);
                appGrid = ExitActivity.this.findViewById(R.id.adGrid);
                appGrid.setAdapter(appAdapter);
                appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (apps.size() > 0) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id=" + apps.get(position).getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                            }
                        }
                    }
                });
            }
        }


        @Override
        protected String doInBackground(String... params) {
            return fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showApps(result);
        }
    }

    /**
     * Starts MainActivity without finishing this screen.
     */
    public void goNext(View view) {
        startActivity(new Intent(ExitActivity.this, MainActivity.class));
    }

    /**
     * Finishes this activity, removes its task on Lollipop and later, moves the task to the back,
     * and then kills its own process and calls System.exit.
     */
    public void goExit(View view) {
        finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) finishAndRemoveTask();
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        startActivity(new Intent(this, CloseActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Sends a form POST with a single field, pid, set to this app's package name. It logs the
     * response body and reads its app_list array. Each element's app_name, package_name and
     * infinity_icon become one AppItem appended to apps. Every failure, from the request, a
     * missing key or malformed JSON, is caught and printed by the final catches, so items appended
     * before the failure stay in apps.
     */
    public void fetchAppList() {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost("http://promo.example/www/app_alert.php");
            List<NameValuePair> nameValuePairs = new ArrayList<>(3);
            nameValuePairs.add(new BasicNameValuePair("pid", ExitActivity.this.getPackageName()));

            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpResponse response = null;
            try {
                response = httpclient.execute(httppost);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String responseStr = EntityUtils.toString(response.getEntity());
            Log.w("msg", "" + responseStr);

            JSONObject jsonResponse = null;
            try {
                jsonResponse = new JSONObject(responseStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = jsonResponse.getJSONArray("app_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String appName = json.getString("app_name");
                String appPackage = json.getString("package_name");
                String infLogo = json.getString("infinity_icon");

                AppItem singleApp = new AppItem();
                singleApp.setAppName(appName);
                singleApp.setPackageName(appPackage);
                singleApp.setIconUrl(infLogo);
                apps.add(singleApp);
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // While write access to external storage is still denied, each result under code 112
            // requests it again with the same code.
            case 112:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat
                            .requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                }
                break;
        }
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; it is
     * called both from the main thread in onCreate and from the loader's worker thread.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


}
