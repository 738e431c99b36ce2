package sd.oscoder.statusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sd.oscoder.statusdownloader.MyTools.MyDir;

/**
 * The app's start, with Robolectric as its host: mvn test -Dtest=RunApp -Dstatuses=FOLDER.
 * It does the phone's part: puts the folder's files in the status folder, grants the storage
 * permissions, starts MainActivity and prints what the two grids show. The tests start the app
 * through it as well.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        MyDir.STATUSE_DIR.mkdirs();
        // -Dstatuses must name an existing folder; otherwise the path or its listing is null and
        // this throws.
        for (File file : new File(System.getProperty("statuses")).listFiles()) {
            Files.copy(file.toPath(), new File(MyDir.STATUSE_DIR, file.getName()).toPath());
        }
        grant();
        Activity activity = start();
        System.out.println("image grid: " + items(activity, R.id.imageRecycler) + " items");
        System.out.println("video grid: " + items(activity, R.id.vidRecycler) + " items");
        // Printed only when a toast was shown, such as the one for an empty status folder.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Empties the status and app folders: MyDir keeps the folders of the first test that loaded
     * it, while each test gets a new storage root.
     */
    public static void fresh() {
        // App_Dir is a String, hence the File wrapper.
        for (File dir : new File[]{MyDir.STATUSE_DIR, new File(MyDir.App_Dir)}) {
            dir.mkdirs();
            // Only the entries directly inside are deleted; neither folder itself is removed.
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
    }

    /** Writes a status file that holds its own name, so that no two files hold the same bytes. */
    public static File status(String name) throws IOException {
        // Files.write replaces a file of the same name, so a test can write the same status again.
        return Files.write(new File(MyDir.STATUSE_DIR, name).toPath(), name.getBytes()).toFile();
    }

    /** Grants the storage permissions, as a user who taps allow does. */
    public static void grant() {
        // Granted on the application, which is what checkSelfPermission in the activity reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
    }

    public static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitLoaded(activity);
        return activity;
    }

    /** Waits until both screens have hidden their progress bars, as they do once loaded. */
    public static void waitLoaded(Activity activity) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 seconds; it then returns without failing and
        // leaves the checks to the caller.
        for (int i = 0; i < 200 && (visible(activity, R.id.imgBar) || visible(activity, R.id.vidBar)); i++) {
            Thread.sleep(50);
            // Runs the tasks posted to the main looper, where the screens deliver their loaded
            // grids.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean visible(Activity activity, int id) {
        View bar = activity.findViewById(id);
        // A bar not yet in the layout counts as visible, so the wait goes on until both screens
        // are attached.
        return bar == null || bar.getVisibility() == View.VISIBLE;
    }

    public static int items(Activity activity, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(recyclerId)).getAdapter();
        // A grid with no adapter counts as empty, as with an empty status folder.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Checks that the source was saved into the app folder, told, and sent to the media scanner. */
    public static void assertSaved(File source) throws IOException {
        File copy = new File(MyDir.App_Dir, source.getName());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("تم الحفظ", ShadowToast.getTextOfLatestToast());
        // Only the first broadcast is checked, so the save must be the first broadcast since the
        // app started.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy), scan.getData());
    }

    /** Taps the button of the grid item at the given position. */
    public static void tap(Activity activity, int recyclerId, int position, int buttonId) {
        RecyclerView grid = activity.findViewById(recyclerId);
        // The item must already be laid out, or the holder is null and this throws.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(buttonId).performClick();
        // Lets what the click posted to the main thread run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
