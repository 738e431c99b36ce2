package sd.oscoder.statusdownloader.Modules;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One file of the status folder, with the thumbnail that its grid item shows.
 */
public class StatusModule {
    private final File file;
    private final String title;
    private final String path;
    /**
     * Set after construction, so it is null until the thumbnail is made.
     */
    private Bitmap thumbnail;

    public StatusModule(File file, String title, String path) {
        this.file = file;
        this.title = title;
        this.path = path;
    }

    public File getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * The status folder holds .jpg images and .mp4 videos.
     */
    public boolean isVideo() {
        // Goes by the title and is case-sensitive: a ".MP4" name is not treated as a video.
        return title.endsWith(".mp4");
    }
}
