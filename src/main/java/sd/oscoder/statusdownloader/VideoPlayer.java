package sd.oscoder.statusdownloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the video whose path the video screen puts in the extra "path".
 */
public class VideoPlayer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);

        VideoView videoView = findViewById(R.id.videoView);
        // The path is the file in the status folder, not the saved copy; start is called before
        // the video is prepared.
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
