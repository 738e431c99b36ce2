package sd.oscoder.statusdownloader;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import sd.oscoder.statusdownloader.Fragments.ImageFragment;
import sd.oscoder.statusdownloader.Fragments.VideoFragment;

/**
 * The launcher: shows the image and video screens once the storage permissions are granted, and
 * asks for them first where they are not.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Package-visible so the tests request and grant the very same array.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A recreated activity gets its screens back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        if (granted()) {
            showScreens();
        } else {
            // The result handler ignores this request code and checks the permissions again.
            requestPermissions(PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the real permission state, not grantResults, so a denial leaves both containers
        // empty with no further prompt.
        if (granted()) {
            showScreens();
        }
    }

    /**
     * True only when every entry is granted; a single missing one is enough to wait.
     */
    private boolean granted() {
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showScreens() {
        // One transaction sets both screens; replace swaps out any fragment already in a
        // container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.imageContainer, new ImageFragment())
                .replace(R.id.videoContainer, new VideoFragment())
                .commit();
    }
}
