/*
 * Checks how MainActivity starts on a status folder of two .jpg files and one .mp4: both grids
 * fill from it when the permissions are held, and no grid exists until they are.
 */
package sd.oscoder.statusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void statuses() throws Exception {
        RunApp.fresh();
        RunApp.status("b.jpg");
        RunApp.status("a.jpg");
        RunApp.status("c.mp4");
    }

    @Test
    public void startFillsBothGridsFromStatusFolder() throws Exception {
        RunApp.grant();
        MainActivity activity = RunApp.start();

        // Only the two .jpg files reach the image grid, and only the .mp4 reaches the video grid.
        assertEquals(2, RunApp.items(activity, R.id.imageRecycler));
        assertEquals(1, RunApp.items(activity, R.id.vidRecycler));
        for (int id : new int[]{R.id.imageRecycler, R.id.vidRecycler}) {
            RecyclerView grid = activity.findViewById(id);
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        }
        // start stops waiting after 200 rounds of 50 ms, about 10 seconds, so a bar still shown
        // here means loading did not finish in that time.
        assertEquals(View.GONE, activity.findViewById(R.id.imgBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vidBar).getVisibility());
    }

    @Test
    public void screensWaitForThePermission() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid is absent because the fragments are added only once the permissions are held.
        assertNull(activity.findViewById(R.id.imageRecycler));
        assertArrayEquals(MainActivity.PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        RunApp.grant();
        // MainActivity checks the permissions itself rather than reading grantResults, so grant
        // must come first; the {0, 0} results stand for PERMISSION_GRANTED on both permissions.
        activity.onRequestPermissionsResult(1, MainActivity.PERMISSIONS, new int[]{0, 0});
        RunApp.waitLoaded(activity);
        assertEquals(2, RunApp.items(activity, R.id.imageRecycler));
        assertEquals(1, RunApp.items(activity, R.id.vidRecycler));
    }
}
