/*
 * Turns a list of StatusModule entries into grid items: onCreateViewHolder inflates image_item
 * into a Holder, and onBindViewHolder fills in the entry's thumbnail and wires its save button to
 * ImageFragment.downloadImage. The adapter keeps the list it was given rather than a copy, so
 * getItemCount follows that list.
 */
package sd.oscoder.statusdownloader.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import sd.oscoder.statusdownloader.Fragments.ImageFragment;
import sd.oscoder.statusdownloader.Modules.StatusModule;
import sd.oscoder.statusdownloader.R;

/**
 * Shows each image status as its thumbnail with a button that saves it through the fragment.
 */
public class imageAdapter extends RecyclerView.Adapter<imageAdapter.Holder> {

    private final Context context;
    private final ArrayList<StatusModule> list;
    private final ImageFragment fragment;

    public imageAdapter(Context context, ArrayList<StatusModule> list, ImageFragment fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item itself; parent is still
        // passed so that the layout's params apply.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final StatusModule model = list.get(position);
        holder.thumbnail.setImageBitmap(model.getThumbnail());
        // Holders are reused, so the listener is set again on each bind; the new one replaces the
        // last, and a reused holder saves the entry it now shows, not the one it showed before.
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fragment.downloadImage(model);
                } catch (IOException e) {
                    // A failed save is only logged here, with the status path; this code shows the
                    // user nothing.
                    Log.e("imageAdapter", "Could not save " + model.getPath(), e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        Button save;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            save = view.findViewById(R.id.save);
        }
    }
}
