package com.daldero.loveboxsecret.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldero.loveboxsecret.R;
import com.coremedia.iso.boxes.Container;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import ads.AdManager;
import app.network.ServerApi;
import app.ui.holder.ImageTextViewHolder;
import app.data.model.MusicItem;
import app.util.SettingsStore;
import app.util.AppUtils;
import app.util.HttpHelper;
import app.util.ScreenRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Previews the "video" extra merged with a chosen soundtrack, then saves the result to storage or
 * shares it.
 */
public class VideoActivity extends AppCompatActivity {

    VideoView videoView;
    Button saveButton;
    Button shareButton;
    RelativeLayout loadingLayout;
    ImageButton closeButton;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SoundListAdapter soundAdapter;

    /**
     * videoSource is the input video, audioPath the current temp audio, and outputPath the merged
     * file that every merge overwrites.
     */
    String videoSource;
    String audioPath;
    String outputPath;

    int totalDays;

    /**
     * Position 0 is always the bundled default track. Server sounds are appended after it.
     */
    class SoundListAdapter extends RecyclerView.Adapter {

        private List<MusicItem> items = new ArrayList<>();
        /**
         * Starts at 0 to match the default audio that onCreate merges first.
         */
        private int selectedIndex = 0;

        public SoundListAdapter(String audio) {
            items.add(new MusicItem("ERF", "", audio));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_sound_item, parent, false);

            return new ImageTextViewHolder(view,
                    (TextView) view.findViewById(R.id.tvName),
                    (ImageView) view.findViewById(R.id.imgPreview),
                    (ImageView) view.findViewById(R.id.imgPlay));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ImageTextViewHolder holder = (ImageTextViewHolder)viewHolder;
            final MusicItem music = items.get(position);

            Glide.with(getApplicationContext()).load(music.getImage().isEmpty() ? R.mipmap.music : music.getImage()).into(holder.leftImage);
            holder.titleView.setText(music.getName());

            // Holders are recycled, so both branches must set the tint and the play icon, or a
            // stale highlight would remain.
            if (selectedIndex == position) {
                holder.titleView.setBackgroundColor(Color.parseColor("#66FF43CA"));
                holder.rightImage.setVisibility(View.VISIBLE);
            }
            else {
                holder.titleView.setBackgroundColor(Color.parseColor("#66000000"));
                holder.rightImage.setVisibility(View.GONE);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, so the same audio is
                    // not merged again.
                    if (selectedIndex != position) {
                        selectedIndex = position;

                        // Stops playback before a new merge rewrites outputPath. The spinner stays
                        // up until mergeAndPlay hides it.
                        VideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.VISIBLE);
                                videoView.stopPlayback();
                            }
                        });

                        // The default row copies the asset to a fresh temp file. The copy runs on
                        // this thread and only the merge is backgrounded.
                        if (selectedIndex == 0){
                            audioPath = copyDefaultAudio();
                            mergeAndPlay(false);
                        }
                        else {
                            // Download and merge run on a worker thread.
                            loadSelectedAudio(music.getUrl());
                        }

                        // Rebinds every row so the old selection loses its highlight.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Server items follow the default entry, so server item i sits at position i + 1.
         */
        public void addSounds(List<MusicItem> sounds) {
            items.addAll(sounds);
            notifyDataSetChanged();
        }

    }

    /**
     * Copies the bundled AAC to a temp file named "a" + timestamp + ".lovebox". Returns "" when
     * the asset cannot be opened.
     */
    private String copyDefaultAudio() {

        String tmpName = "";
        try {
            InputStream inputStream = this.getAssets().open("audio/default.aac");
            tmpName = getStorageSubfolder("tmp") + File.separator + "a" + timestamp() + ".lovebox";
            FileOutputStream outputStream = new FileOutputStream(tmpName);
            AppUtils.copyStream(inputStream, outputStream);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return tmpName;
    }

    /**
     * An empty name from downloadFile counts as failure. The bundled audio is then used, so a
     * merge always has an audio file.
     */
    private void loadSelectedAudio(final String audioDir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tmpName = HttpHelper.downloadFile(audioDir, "tmp", "a"+timestamp()+".lovebox");

                if (!tmpName.isEmpty()) {
                    // Deletes the previous temp audio before replacing the path, so it is not left
                    // in tmp.
                    AppUtils.deleteFile(audioPath);
                    audioPath = tmpName;
                    mergeAndPlay(false);
                }
                else {
                    audioPath = copyDefaultAudio();
                    mergeAndPlay(false);
                }

            }
        }).start();
    }

    /**
     * Has one-second resolution, so two names made in the same second for the same prefix collide
     * and the later file overwrites the earlier one.
     */
    private String timestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return df.format(new Date());
    }

    /**
     * Uses mkdir, not mkdirs, so LOVEbox_Secret is created before its child. Returns null when
     * external storage is not mounted.
     */
    private String getStorageSubfolder(String subName) {
        String strDir = Environment.getExternalStorageDirectory() + File.separator + "LOVEbox_Secret";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(strDir);
            if (!dir.exists()) {
                dir.mkdir();
            }

            strDir = strDir + File.separator + subName;
            dir = new File(strDir);
            if (!dir.exists()) {
                dir.mkdir();
            }

            return strDir;
        }
        return null;
    }

    // Writes the video tracks of videoPath together with the AAC audio of audioPath to outputPath
    private boolean mergeAudioVideo(String videoPath, String audioPath, String outputPath) throws IOException {

        // audioPath must hold a raw AAC stream that AACTrackImpl can parse, not an MP4 container.
        AACTrackImpl aacTrack = new AACTrackImpl(new FileDataSourceImpl(audioPath));
        Movie video = MovieCreator.build(videoPath);

        List<Track> videoTracks = new LinkedList<Track>();

        List<Track> videoList = video.getTracks();
        for (Track track : videoList) {
            videoTracks.add(track);
        }

        Movie finalMovie = new Movie();
        // Every source track is joined into one AppendTrack. With no tracks the output holds only
        // audio.
        if (videoTracks.size() > 0) {
            finalMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
        }

        finalMovie.addTrack(aacTrack);

        Container outputFile = new DefaultMp4Builder().build(finalMovie);

        FileOutputStream fos = new FileOutputStream(new File(outputPath));
        FileChannel fc = fos.getChannel();
        try {
            outputFile.writeContainer(fc);
        } finally {
            fc.close();
        }

        // Always returns true. Failures arrive as exceptions.
        return true;
    }

    /**
     * Must run on the UI thread because it touches the VideoView.
     */
    private void playOutput() {
        videoView.setVideoURI(Uri.fromFile(new File(outputPath)));
        videoView.start();
    }

    /**
     * Parses and writes the MP4 off the UI thread. Playback and hiding the spinner are posted back
     * to the UI thread.
     */
    private void mergeAndPlay(final boolean isInitLoad) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mergeAudioVideo(videoSource, audioPath, outputPath);

                    VideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playOutput();
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
                catch (final Exception e1) {
                    e1.printStackTrace();
                    VideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToast(getApplicationContext(), getString(R.string.error_nor_try_again));
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Stops playback and releases the shared recorder before leaving. The save button does the
        // same.
        videoView.stopPlayback();
        ScreenRecorder.getInstance().release();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);

        Intent intent = getIntent();
        if (intent != null) {
            videoSource = intent.getStringExtra("video");
            // A missing total_days gives 0, which selects the start-of-love text when sharing.
            totalDays = intent.getIntExtra("total_days", 0);
        }

        // The default audio must exist before the adapter is built, because the first row holds
        // its path.
        audioPath = copyDefaultAudio();
        // Fixed for the activity's lifetime. Each merge overwrites this one file.
        outputPath = getStorageSubfolder("tmp") + File.separator + "v" + timestamp() + ".lovebox";

        if (audioPath.isEmpty() || videoSource.isEmpty()) {
            finish();
        }

        loadingLayout = findViewById(R.id.layoutLoading);
        closeButton = findViewById(R.id.btnClose);
        saveButton = findViewById(R.id.btnSave);
        shareButton = findViewById(R.id.btnShareFB);

        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.separator_sound_item));
        recyclerView.addItemDecoration(dividerItemDecoration);

        videoView = findViewById(R.id.videoView);

        // Must be created after audioPath is set.
        soundAdapter = new SoundListAdapter(audioPath);
        recyclerView.setAdapter(soundAdapter);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current merged output to LOVEbox_Secret/Video/Video_<stamp>.mp4. The
                // file holds whichever audio was last merged.
                String outputDir = getStorageSubfolder("Video");

                File file = new File(outputDir);
                if (!file.exists()) {
                    file.mkdir();
                }

                outputDir = outputDir + File.separator + "Video_" + timestamp() + ".mp4";
                File createDirFile = new File(outputDir);
                try {
                    InputStream in = new FileInputStream(outputPath);
                    FileOutputStream out = new FileOutputStream(createDirFile);
                    if (AppUtils.copyStream(in, out)) {
                        Toast toast = Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.save_video_sdcard_success),
                                Toast.LENGTH_LONG);
                        // Places the toast near the top, 200 px down, centred.
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
                        toast.show();
                    }
                    else {
                        Toast toast = Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.save_video_sdcard_fail),
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
                        toast.show();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AppUtils.showToast(getApplicationContext(), getString(R.string.save_video_sdcard_fail));
                }

                // The activity closes after a save attempt, whether it succeeded or failed.
                videoView.stopPlayback();
                ScreenRecorder.getInstance().release();
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the merged file at outputPath, not the original video.
                ShareVideo videoPhoto = new ShareVideo.Builder()
                        .setLocalUrl(Uri.fromFile(new File(outputPath))).build();

                ShareVideoContent content =  ((ShareVideoContent.Builder) new ShareVideoContent.Builder()
                        .setVideo(videoPhoto)
                        .setPageId("YOUR_FACEBOOK_ID"))
                        .setShareHashtag(new ShareHashtag.Builder()
                                .setHashtag((totalDays > 5 ? getApplicationContext().getResources().getString(R.string.in_love_for, totalDays) : getApplicationContext().getResources().getString(R.string.calendar_start_love)) + " <3 <3 <3\n" +
                                        "\n" +
                                        "Android Link: " + getApplicationContext().getResources().getString(R.string.playstore_url) +
                                        "\nFanpage: " + getApplicationContext().getResources().getString(R.string.fanpage) +
                                        "\n#LOVEboxSecret #Demngayyeu #LOVEbox")
                                .build())
                        .build();

                ShareDialog shareDialog = new ShareDialog(VideoActivity.this);
                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetched on a worker thread and reversed, so the server's last item appears right
                // after the default row. The adapter is changed only on the UI thread.
                final List<MusicItem> items = ServerApi.getVideoSounds();
                Collections.reverse(items);

                VideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        soundAdapter.addSounds(items);
                    }
                });
            }
        }).start();

        // The first merge uses the default audio and starts playback when done.
        mergeAndPlay(true);

        // Each visit increments the record-guide counter by 1 until the guide is marked as shown.
        if (!SettingsStore.getInstance().isRecordGuideShown(getApplicationContext()))
            SettingsStore.getInstance().incrementRecordGuide(getApplicationContext(), 1);

        AdManager.getInstance().showAdOnTransition(this);
    }

}
