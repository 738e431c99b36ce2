/*
 * Shows the image statuses found in the status directory in a three-column grid, and can save one
 * of them to the app's own folder. Once the view exists, a worker thread lists the directory,
 * builds a StatusModule with a thumbnail for each file, and keeps the non-video ones. It then
 * posts to the handler, which hides the progress bar and attaches an adapter holding the list and
 * this fragment. An empty or unreadable listing shows a toast instead. downloadImage copies a
 * chosen status into MyDir.App_Dir and asks the media scanner to index the copy.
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

import sd.oscoder.statusdownloader.Adapter.imageAdapter;
import sd.oscoder.statusdownloader.Modules.StatusModule;
import sd.oscoder.statusdownloader.MyTools.MyDir;
import sd.oscoder.statusdownloader.R;

public class ImageFragment extends Fragment {


    imageAdapter ImageAdapter;

    @BindView(R.id.imageRecycler)
    RecyclerView recyclerView;
    @BindView(R.id.imgBar)
    ProgressBar progressBar;

    /**
     * Created with the looper of the thread that constructs the fragment; the runnables posted to
     * it touch views, so they run there rather than on the worker thread.
     */
    Handler handler = new Handler();

    ArrayList<StatusModule> ImageModelArray;

    public ImageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills recyclerView and progressBar through the generated ImageFragment_ViewBinding, so
        // it has to run before either field is used below.
        ButterKnife.bind(this, view);

        // A fresh list for each created view, so a re-created view does not show the previous
        // entries twice.
        ImageModelArray = new ArrayList<>();
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        getStatuses();
    }

    private void getStatuses() {
        // With no status directory no thread starts, so the progress bar stays visible and no
        // message is shown.
        if (MyDir.STATUSE_DIR.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // listFiles returns null if the path is not a directory or cannot be read;
                    // both cases fall to the toast branch below, as does an empty directory.
                    final File[] statusesFiles = MyDir.STATUSE_DIR.listFiles();

                    if (statusesFiles != null && statusesFiles.length > 0) {
                        // File ordering compares path strings, and all entries share one parent,
                        // so the grid follows file names, e.g. a.jpg before b.jpg.
                        Arrays.sort(statusesFiles);
                        for (File file : statusesFiles) {
                            StatusModule statusModule = new StatusModule(file, file.getName(), file.getAbsolutePath());
                            statusModule.setThumbnail(getThumbnail(statusModule));
                            if (!statusModule.isVideo()) {
                                ImageModelArray.add(statusModule);
                            }
                        }


                        // The list is handed to the adapter only after the loop ends, on the
                        // handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                ImageAdapter = new imageAdapter(getContext(), ImageModelArray, ImageFragment.this);
                                recyclerView.setAdapter(ImageAdapter);

                                ImageAdapter.notifyDataSetChanged();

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
     * Videos get a small frame grabbed by the platform; images are decoded in full and then scaled
     * and centre-cropped to a MyDir.THUMB_SIZE square.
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
     * Saves under the status's title, so saving the same title again replaces the earlier copy,
     * because the output stream truncates it. The toast and the scan run only if the copy did not
     * throw.
     */
    public void downloadImage(StatusModule model) throws IOException {

        File file = new File(MyDir.App_Dir);

        if (!file.exists())
            file.mkdir();

        File des = new File(file + File.separator + model.getTitle());
        String s = model.getPath();

        String nomedia = "/storage/emulated/0/WhatsApp/Media/.Statuses/.nomedia";

        // The .nomedia marker file is not a status and is never saved
        if (!s.equals(nomedia)) {
            copyFile(new File(s), des);

            Toast.makeText(getActivity(), "تم الحفظ", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(des));
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Copies the whole source from position 0 through file channels; the finally block closes
     * whichever channels were opened, even when the copy throws.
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
