/*
 * Copies the views with ids imageRecycler and imgBar from the inflated layout into ImageFragment's
 * fields, failing if either is missing or of another type. unbind nulls those fields, and it works
 * once only: the target is cleared first, so a second call throws.
 */
package sd.oscoder.statusdownloader.Fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sd.oscoder.statusdownloader.R;

public class ImageFragment_ViewBinding implements Unbinder {
    private ImageFragment target;

    public ImageFragment_ViewBinding(ImageFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.imageRecycler, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.imgBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ImageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.progressBar = null;
    }
}
