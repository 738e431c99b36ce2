/*
 * Checks the image screen through the running app: saving the tapped image, and the message shown
 * for an empty status folder.
 */
package sd.oscoder.statusdownloader.Fragments;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sd.oscoder.statusdownloader.MainActivity;
import sd.oscoder.statusdownloader.R;
import sd.oscoder.statusdownloader.RunApp;

@RunWith(RobolectricTestRunner.class)
public class ImageFragmentTest {

    @Before
    public void grant() {
        RunApp.fresh();
        RunApp.grant();
    }

    @Test
    public void saveCopiesTheTappedImageIntoAppFolder() throws Exception {
        // b.jpg is written before a.jpg, yet position 0 must be a.jpg, and 0.mp4 must not take a
        // place in the image grid.
        RunApp.status("b.jpg");
        File first = RunApp.status("a.jpg");
        RunApp.status("0.mp4");
        MainActivity activity = RunApp.start();

        RunApp.tap(activity, R.id.imageRecycler, 0, R.id.save);

        RunApp.assertSaved(first);
    }

    @Test
    public void emptyStatusFolderAsksToInstallWhatsApp() throws Exception {
        MainActivity activity = RunApp.start();

        // fresh leaves no status files, so the grid must show no items and the toast must carry
        // the expected text.
        assertEquals(0, RunApp.items(activity, R.id.imageRecycler));
        assertEquals("قم بتثبيت الواتساب اولا", ShadowToast.getTextOfLatestToast());
    }
}
