/*
 * Binds status items to list cells: each cell shows the file's picture, or a video thumbnail, plus
 * a save button whose state comes from dataManager. An item counts as a video when isVideo is set
 * for the whole list, or when fileTypeCheck is set and the item's isImage is false. Tapping a
 * video's thumbnail starts videoPlayer with the item's path under "file". The save button calls
 * dataManager.deleteFile when the item is already saved and addFile otherwise.
 */
package adapters;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaren.whatsappstatus.R;
import com.weldaren.whatsappstatus.videoPlayer;

import java.util.List;

import models.item;
import utils.dataManager;

/**
 * Cells of a status list: the picture of each item, a tap on a video opens the player, and a save
 * button that saves the file or removes its saved copy.
 */
public class itemsAdapter extends RecyclerView.Adapter<itemsAdapter.holder> {
    /**
     * When true, every item is shown as a video whatever fileTypeCheck or isImage say.
     */
    public boolean isVideo = false;
    /** Set for a list that holds both kinds, where each item tells which it is. */
    public boolean fileTypeCheck = false;
    /**
     * Kept as the caller's list itself, not a copy.
     */
    List<item> items;
    /**
     * Layout resource inflated for every cell; holder looks up the ids image and save in it, so
     * the layout must contain both.
     */
    int layout;

    public itemsAdapter(List<item> list, int layout) {
        items = list;
        this.layout = layout;
    }

    static class holder extends RecyclerView.ViewHolder {
        ImageView image;
        Button save;

        holder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            save = v.findViewById(R.id.save);
        }
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell to the list itself.
        return new holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull holder h, int position) {
        final item it = items.get(position);
        // For example, with isVideo false and fileTypeCheck true, an item with isImage false is
        // shown as a video; with both flags false, every item is decoded as an image.
        boolean video = isVideo || (fileTypeCheck && !it.isImage);
        if (video) {
            h.image.setImageBitmap(ThumbnailUtils.createVideoThumbnail(it.path, MediaStore.Images.Thumbnails.MINI_KIND));
            h.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(v.getContext(), videoPlayer.class);
                    i.putExtra("file", it.path);
                    v.getContext().startActivity(i);
                }
            });
        } else {
            h.image.setImageBitmap(BitmapFactory.decodeFile(it.path));
            // Cleared so that a recycled cell that last held a video does not open the player for
            // an image.
            h.image.setOnClickListener(null);
        }
        boolean saved = dataManager.isOnFav(it);
        h.save.setSelected(saved);
        h.save.setText(saved ? "Saved" : "Save");
        h.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved state is checked again at click time rather than reusing the bound value.
                if (dataManager.isOnFav(it)) dataManager.deleteFile(it.path);
                else dataManager.addFile(it.path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
