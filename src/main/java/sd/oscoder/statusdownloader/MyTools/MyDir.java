/*
 * Static storage paths and a thumbnail size, each resolved once from the external storage root
 * when the class first loads.
 */
package sd.oscoder.statusdownloader.MyTools;

import android.os.Environment;

import java.io.File;

public class MyDir {
    /**
     * Points at a dot-prefixed folder under the storage root.
     */
    public static final File STATUSE_DIR = new File(Environment.getExternalStorageDirectory()+ File.separator+"WhatsApp/Media/.Statuses/");
    public static final int THUMB_SIZE=128;
    public static final String App_Dir = Environment.getExternalStorageDirectory()+
            File.separator+"حالات واتساب";


}
