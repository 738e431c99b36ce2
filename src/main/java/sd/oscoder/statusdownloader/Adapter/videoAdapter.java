/*
 * Binds each video StatusModule into a video_item grid cell: its thumbnail, a save button that
 * calls VideoFragment.downloadVideo and a play button that calls VideoFragment.playVideo. Both
 * actions reach the fragment only through the listeners set at bind time, and an IOException from
 * either is logged rather than passed on.
 */
package sd.oscoder.statusdownloader.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import sd.oscoder.statusdownloader.Fragments.VideoFragment;
import sd.oscoder.statusdownloader.Modules.StatusModule;
import sd.oscoder.statusdownloader.R;

/**
 * Shows each video status as its thumbnail with a button that saves it and one that plays it,
 * both through the fragment.
 */
public class videoAdapter extends RecyclerView.Adapter<videoAdapter.Holder> {

    private final Context context;
    private final ArrayList<StatusModule> list;
    private final VideoFragment fragment;

    public videoAdapter(Context context, ArrayList<StatusModule> list, VideoFragment fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // final so that both listeners capture this position's entry; binding a reused holder
        // again replaces both listeners.
        final StatusModule model = list.get(position);
        holder.thumbnail.setImageBitmap(model.getThumbnail());
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fragment.downloadVideo(model);
                } catch (IOException e) {
                    Log.e("videoAdapter", "Could not save " + model.getPath(), e);
                }
            }
        });
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fragment.playVideo(model);
                } catch (IOException e) {
                    // The log text tells a failed play apart from a failed save of the same path.
                    Log.e("videoAdapter", "Could not play " + model.getPath(), e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The video item has the image item's thumbnail and save button, and a play button.
     */
    static class Holder extends imageAdapter.Holder {
        Button play;

        /**
         * The parent constructor looks up thumbnail and save first, so video_item must carry those
         * ids as well as play; a missing one leaves its field null and the bind then fails.
         */
        Holder(View view) {
            super(view);
            play = view.findViewById(R.id.play);
        }
    }
}
