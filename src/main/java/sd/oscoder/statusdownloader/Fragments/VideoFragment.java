/*
 * Shows the video statuses found in the status directory in a three-column grid, and can save one
 * to the app's folder or open it in the player. A worker thread lists the directory, builds a
 * StatusModule with a thumbnail for each file, and keeps the video ones. It then posts to the
 * handler to hide the progress bar and attach an adapter holding the list and this fragment; an
 * empty or unreadable listing shows a toast instead. downloadVideo replaces any saved copy with
 * the same title and asks the media scanner to index it, while playVideo starts VideoPlayer on the
 * status file's path.
 */
package sd.oscoder.statusdownloader.Fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;

import sd.oscoder.statusdownloader.Adapter.videoAdapter;
import sd.oscoder.statusdownloader.Modules.StatusModule;
import sd.oscoder.statusdownloader.MyTools.MyDir;
import sd.oscoder.statusdownloader.R;
import sd.oscoder.statusdownloader.VideoPlayer;

public class VideoFragment extends Fragment {


    videoAdapter VideoAdapter;

    @BindView(R.id.vidRecycler)
    RecyclerView recyclerView;
    @BindView(R.id.vidBar)
    ProgressBar progressBar;

    /**
     * Runnables posted here run on the thread that built the fragment, where the views may be
     * touched.
     */
    Handler handler = new Handler();

    ArrayList<StatusModule> VideoModelArray;

    public VideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before recyclerView is configured below, since it is what assigns that field.
        ButterKnife.bind(this, view);

        VideoModelArray = new ArrayList<>();
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));


        getVidStatuses();
    }

    private void getVidStatuses() {
        // With no status directory no thread starts, so the progress bar stays visible and no
        // toast appears.
        if (MyDir.STATUSE_DIR.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null result (not a directory, or unreadable) or an empty one leads to the
                    // toast branch.
                    final File[] vidStatusesFiles = MyDir.STATUSE_DIR.listFiles();

                    if (vidStatusesFiles != null && vidStatusesFiles.length > 0) {
                        // Sorted by path string, which within one folder means by file name.
                        Arrays.sort(vidStatusesFiles);
                        for (File file : vidStatusesFiles) {
                            StatusModule statusModule = new StatusModule(file, file.getName(), file.getAbsolutePath());
                            statusModule.setThumbnail(getThumbnail(statusModule));
                            // Unlike the image list, only video entries are kept, though each file
                            // has already been given a thumbnail.
                            if (statusModule.isVideo()) {
                                VideoModelArray.add(statusModule);
                            }
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                // The adapter receives this fragment as well as the finished list,
                                // so it can reach this fragment's public methods.
                                VideoAdapter = new videoAdapter(getContext(), VideoModelArray, VideoFragment.this);
                                recyclerView.setAdapter(VideoAdapter);
                                VideoAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getContext(), "قم بتثبيت الواتساب اولا", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Videos get a platform-made micro frame; images are fully decoded, then scaled and
     * centre-cropped to a MyDir.THUMB_SIZE square.
     */
    private Bitmap getThumbnail(StatusModule statusModule) {
        if (statusModule.isVideo()) {
            return ThumbnailUtils.createVideoThumbnail(statusModule.getFile().getAbsolutePath(),
                    MediaStore.Images.Thumbnails.MICRO_KIND);
        } else {
            return ThumbnailUtils.extractThumbnail(
                    BitmapFactory.decodeFile(statusModule.getFile().getAbsolutePath()),
                    MyDir.THUMB_SIZE,
                    MyDir.THUMB_SIZE);
        }
    }

    /**
     * Copies from the model's File rather than its path string, into MyDir.App_Dir under the
     * status title. The toast and the scan follow only a copy that did not throw.
     */
    public void downloadVideo(StatusModule model) throws IOException {


        File file = new File(MyDir.App_Dir);

        if (!file.exists())
            file.mkdir();

        File des = new File(file + File.separator + model.getTitle());
        // Deleting first makes the copy start from a new empty file; if delete fails, the output
        // stream still truncates the old one.
        if (des.exists()) {
            des.delete();
        }
        copyFile(model.getFile(), des);

        Toast.makeText(getActivity(), "تم الحفظ", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(des));
        getActivity().sendBroadcast(intent);
    }

    /**
     * Does not copy anything: it opens the player on the original path and leaves any saved copy
     * with this title as it is.
     */
    public void playVideo(StatusModule model) throws IOException {


        // The folder and the path built below serve only to name the scan target; nothing is
        // written into them.
        File file = new File(MyDir.App_Dir);

        if (!file.exists())
            file.mkdir();

        File des = new File(file + File.separator + model.getTitle());

        // The broadcast below is sent before this activity starts.
        Intent i = new Intent(getActivity(), VideoPlayer.class);
        // The player reads the video to play from this extra.
        i.putExtra("path", model.getPath());

        // Scanning the saved copy's path lets the media store index it, or drop its entry if gone.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(des));
        getActivity().sendBroadcast(intent);

        startActivity(i);
    }

    /**
     * Ensures the parent folder and file exist, then transfers the whole source from position 0;
     * the finally block closes whichever channels opened, even on failure.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null)
                source.close();
            if (destination != null)
                destination.close();
        }
    }

}
