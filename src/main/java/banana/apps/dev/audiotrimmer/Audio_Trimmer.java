/*
 * Loads one audio track into a MediaPlayer and lets the user play, pause and trim it, with banner
 * and interstitial ads around the screen. The track's path, name, artist and id arrive as intent
 * extras in onCreate. onResume passes audioPath to loadAudio, which prepares the player
 * asynchronously and hands the prepared callback to AudioPreparedListener. addRangeSlider is
 * public so callers can build the start/end slider once a range is known. The play, pause, trim,
 * prepare and slider listeners are all given the activity itself, so its public fields are
 * reachable from them.
 */
package banana.apps.dev.audiotrimmer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AudioPreparedListener;
import unnamed.AudioUtils;
import unnamed.InterstitialAd;
import unnamed.PauseClickListener;
import unnamed.PlayClickListener;
import unnamed.RangeSeekBar;
import unnamed.RangeSeekBarListener;
import unnamed.TrimClickListener;

public class Audio_Trimmer extends Activity {
    public Context context;
    /**
     * audioFolderPath is the same external-storage folder that onCreate creates if it is missing.
     */
    public String audioPath, audioFolderPath = Environment.getExternalStorageDirectory() + "/AudioTrimmer/",
            songName = "", artistName = "", tempPath;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView titleView;
    public TextView infoView;
    public TextView labelView;
    public TextView durationAfterTrimView;
    public int startTime, endTime;
    public MediaPlayer mediaPlayer;
    public AudioUtils audioUtils;
    public RangeSeekBar<Integer> rangeSeekBar;
    public ImageButton playButton, pauseButton;
    public String outputName;
    public Button trimButton;
    /**
     * trackId comes from the "id" extra, defaulting to 0; trackCount is overwritten by
     * loadAudioFiles with the number of music rows found.
     */
    public int trackId = 0, trackCount = 0;
    public ArrayList<String> audioPaths = new ArrayList<>();
    public FfmpegTrimmer ffmpegTrimmer;
    public Boolean pendingFlag = false;
    InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * A new InterstitialAd is built on each call, so the close listener in onBackPressed can call
     * this again to replace the ad that was just shown.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        AdRequest adRequest = new AdRequest.
                Builder().
                addTestDevice("7C148131BCF3CD5622929C350DC49AFA").
                build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // mediaPlayer is created in onCreate, so it exists by the time the activity is destroyed.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.trimaudio);
        // mkdir creates only the last path level; its parent is the external storage root itself.
        File folder = new File(Environment.getExternalStorageDirectory() + "/AudioTrimmer/");
        if (!folder.exists()) {
            folder.mkdir();
        }
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7C148131BCF3CD5622929C350DC49AFA")
                .build();
        adView.loadAd(adRequest);
        // Loading starts here so the interstitial has time to be ready by the time the user
        // presses back.
        loadInterstitialAd();

        mediaPlayer = new MediaPlayer();
        startTimeView = findViewById(R.id.editText1);
        endTimeView = findViewById(R.id.editText2);
        durationAfterTrimView = findViewById(R.id.DurAftrTrim);
        playButton = findViewById(R.id.play);
        trimButton = findViewById(R.id.trim);
        pauseButton = findViewById(R.id.pause);

        context = this;

        ffmpegTrimmer = new FfmpegTrimmer();

        // The ffmpeg install starts when the screen is created, before any trim is requested.
        ffmpegTrimmer.installFfmpeg(context);
        audioUtils = new AudioUtils();
        audioPaths = loadAudioFiles();
        Intent extraIntent = getIntent();

        // A missing extra leaves its field null; for example, without "name", songName is null and
        // the title below shows the text "null".
        if (extraIntent != null) {
            audioPath = extraIntent.getStringExtra("audioPath");
            songName = extraIntent.getStringExtra("name");
            artistName = extraIntent.getStringExtra("singer");
            trackId = extraIntent.getIntExtra("id", 0);


        }
        titleView = findViewById(R.id.title);
        titleView.setText("" + songName);

        playButton.setOnClickListener(new PlayClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        trimButton.setOnClickListener(new TrimClickListener(this));
    }

    @Override
    public void onBackPressed() {
        deleteTempFile();
        // Deleting the temp file happens first in both branches; when an ad is loaded, finish
        // waits for onAdClosed, otherwise it runs at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Any exception is only printed; if setDataSource throws, the prepared listener is never
     * attached and the player stays unprepared.
     */
    public void loadAudio(String path) {

        try {

            Log.i("==>", "" + path);
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once, and the player reports readiness through the listener
            // set on the next line.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));

        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new slider over minValue..maxValue and adds it to the rangeView layout,
     * so a second call adds a second slider next to the first.
     */
    public void addRangeSlider(int minValue, int maxValue) {
        // Initialize range slider
        rangeSeekBar = new RangeSeekBar<>(minValue, maxValue, context);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBarListener(Audio_Trimmer.this));
        ((RelativeLayout) findViewById(R.id.rangeView)).addView(rangeSeekBar);
    }

    private ArrayList<String> loadAudioFiles() {
        ContentResolver contentResolver = getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Only rows flagged as music are kept, and they are sorted by title A to Z.
        String selection = MediaStore.Audio.Media.IS_MUSIC + "!= 0";
        String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
        Cursor cursor = contentResolver.query(uri, null, selection, null, sortOrder);
        ArrayList<String> paths = new ArrayList<>();
        // When the query returns null, an empty list comes back and trackCount keeps its old
        // value.
        if (cursor != null) {
            trackCount = cursor.getCount();
            if (trackCount > 0) {
                while (cursor.moveToNext()) {
                    // The DATA column holds the file path; getColumnIndexOrThrow throws if that
                    // column is absent.
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    paths.add(data);
                }
            }
            cursor.close();
        }
        return paths;
    }

    /**
     * Any failure, including an unset tempPath, is caught and printed; File.delete simply returns
     * false when the file does not exist.
     */
    public void deleteTempFile() {
        try {
            Log.i("temp contains......", tempPath);
            File file = new File(tempPath);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        try {
            // isPlaying can throw IllegalStateException in some player states, which is why this
            // block is wrapped. When playing, the player is paused and the play button is shown
            // again.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onStop() {

        try {
            // The player is paused only if it is playing at this moment; onDestroy releases it.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        super.onStop();

    }

    @Override
    protected void onResume() {
        // The track is reloaded from the intent's path on every resume, before the superclass and
        // the banner resume.
        loadAudio(audioPath);
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
