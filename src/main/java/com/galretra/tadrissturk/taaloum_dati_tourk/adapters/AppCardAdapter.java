/*
 * Shows a list of AppInfo entries as cards in a RecyclerView. onCreateViewHolder inflates
 * card_app, and onBindViewHolder writes each entry's title and loads its image through Glide. Each
 * holder passes card clicks to the listener set through setOnItemClickListener. The adapter keeps
 * the list it was given rather than a copy, so changes to that list appear only after the caller
 * notifies the adapter.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galretra.tadrissturk.taaloum_dati_tourk.R;
import com.galretra.tadrissturk.taaloum_dati_tourk.models.AppInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class AppCardAdapter extends RecyclerView.Adapter<AppCardAdapter.AppViewHolder> {

    private List<AppInfo> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Used only for Glide requests, so image loads follow this context's lifecycle.
     */
    private Context context;

    public AppCardAdapter(ArrayList<AppInfo> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder viewHolder, int pos) {
        AppInfo app = items.get(pos);
        viewHolder.titleView.setText(app.getTitle());
        // A null or empty image string skips loading, and clearing the view cancels any earlier
        // request, so a recycled holder does not keep a previous entry's picture.
        if (app.getImage() != null && !app.getImage().equals("")) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(app.getImage());
            // When the load fails, no_image_thumbnail is shown, and the bitmap is center-cropped
            // to fill the view.
            requestBuilder.error(R.drawable.no_image_thumbnail).centerCrop().into(viewHolder.thumbnailView);
        } else {
            Glide.with(context).clear(viewHolder.thumbnailView);
        }
    }

    @Override
    public AppCardAdapter.AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.card_app, viewGroup, false);
        return new AppViewHolder(itemView);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumbnailView;
        private TextView titleView;

        AppViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.ivApp);
            CardView layout = view.findViewById(R.id.containerApp);
            titleView = view.findViewById(R.id.tvTitle);
            // Only the card container is clickable, so the View handed to the listener is that
            // CardView.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time and is RecyclerView.NO_POSITION while the item is
            // pending removal.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
