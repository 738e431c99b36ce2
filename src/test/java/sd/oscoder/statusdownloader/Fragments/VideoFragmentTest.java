/*
 * Drives the video screen of a started app: saving a video over an older copy in the app folder,
 * and playing one, which must open VideoPlayer on the status file and leave the saved copy in
 * place.
 */
package sd.oscoder.statusdownloader.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sd.oscoder.statusdownloader.MainActivity;
import sd.oscoder.statusdownloader.MyTools.MyDir;
import sd.oscoder.statusdownloader.R;
import sd.oscoder.statusdownloader.RunApp;
import sd.oscoder.statusdownloader.VideoPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    private File second;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        RunApp.fresh();
        RunApp.status("d.mp4");
        second = RunApp.status("c.mp4");
        RunApp.status("a.jpg");
        RunApp.grant();
        // This app-folder copy of c.mp4 holds more bytes than the status file, so assertSaved's
        // byte comparison fails if saving leaves the old tail behind.
        Files.write(new File(MyDir.App_Dir, "c.mp4").toPath(), "an earlier, longer copy".getBytes());
        activity = RunApp.start();
    }

    @Test
    public void saveReplacesTheEarlierCopy() throws Exception {
        // Position 0 is c.mp4, although d.mp4 was written first.
        RunApp.tap(activity, R.id.vidRecycler, 0, R.id.save);

        RunApp.assertSaved(second);
    }

    @Test
    public void playOpensThePlayerOnTheStatusPathAndKeepsTheSavedCopy() throws Exception {
        RunApp.tap(activity, R.id.vidRecycler, 1, R.id.save);
        // Playing right after a save must not remove the copy that the save just made.
        RunApp.tap(activity, R.id.vidRecycler, 1, R.id.play);
        assertTrue(new File(MyDir.App_Dir, "d.mp4").exists());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        // The player is given the status folder path, not the path of the app folder copy.
        String path = new File(MyDir.STATUSE_DIR, "d.mp4").getAbsolutePath();
        assertEquals(path, intent.getStringExtra("path"));

        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(path, shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }
}
