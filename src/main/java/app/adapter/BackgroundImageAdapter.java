/*
 * Shows a grid of background images loaded by Glide from each item's thumbnail URL, and turns a
 * tap on an image into a call on the hosting activity. The sourceType given at construction
 * decides which activity the context is cast to on click: 1 means SelectBGActivity, and any other
 * value means SelectOtherBGActivity. The activity receives the full image URL, not the thumbnail.
 * The list is kept by reference, so changes to it show only after the caller notifies the adapter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.jalsazo.invitation.R;
import com.jalsazo.invitation.model.BackgroundImage;
import com.jalsazo.invitation.posterdesigner.newClass.SelectBGActivity;
import com.jalsazo.invitation.posterdesigner.newClass.SelectOtherBGActivity;

import java.util.ArrayList;

public class BackgroundImageAdapter extends RecyclerView.Adapter<BackgroundImageAdapter.BackgroundViewHolder> {

    private ArrayList<BackgroundImage> images;
    Context context;
    /**
     * A value of 1 routes clicks to SelectBGActivity and every other value routes them to
     * SelectOtherBGActivity, so the context passed in must be the matching activity or the cast on
     * click throws ClassCastException.
     */
    int sourceType;

    public BackgroundImageAdapter(Context context, boolean hasImage, boolean hasOld, ArrayList<BackgroundImage> images, int sourceType) {
        this.images = images;
        this.context = context;
        this.sourceType = sourceType;
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter, parent, false);

        return new BackgroundViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final BackgroundViewHolder holder, final int position) {
        // Loads the thumbnail URL with a tenth-size thumbnail, no_image as both placeholder and
        // error image, no animation, center cropping and no memory cache, then binds it to the
        // row's image view.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(images.get(position).getThumb_url());
        thumbnailRequest.thumbnail(0.1f);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.no_image).dontAnimate().centerCrop().skipMemoryCache(true).error(R.drawable.no_image);
        thumbnailRequest.apply(options);
        thumbnailRequest.into(holder.image);
        BackgroundImage image = images.get(position);
        // The lock is hidden on each bind because holders are reused, and a previous row's state
        // must not carry over.
        holder.lock.setVisibility(View.GONE);
        final BackgroundViewHolder holder1 = holder;

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock's visibility picks the call: hidden gives loadBackgroundPreview or
                // finishWithProfile, and shown gives setBackground or selectProfile. Each call
                // receives the full image URL at the bound position.
                if (sourceType == 1) {
                    SelectBGActivity activity = ((SelectBGActivity) context);
                    if (holder1.lock.getVisibility() == View.GONE) {
                        activity.loadBackgroundPreview(BackgroundImageAdapter.this.images.get(position).getImage_url());
                    } else
                        activity.setBackground(BackgroundImageAdapter.this.images.get(position).getImage_url());
                } else {
                    SelectOtherBGActivity activity = ((SelectOtherBGActivity) context);
                    if (holder1.lock.getVisibility() == View.GONE) {
                        activity.finishWithProfile(BackgroundImageAdapter.this.images.get(position).getImage_url());
                    } else
                        activity.selectProfile(BackgroundImageAdapter.this.images.get(position).getImage_url());
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The row itself also gets a click listener, but it only logs the tapped item's full URL.
     * Selection goes through the listener that onBindViewHolder sets on the image.
     */
    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        ImageView lock;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            lock = (ImageView) itemView.findViewById(R.id.iv_lock);
            TextView name = itemView.findViewById(R.id.nameTextView);
            TextView rating = itemView.findViewById(R.id.ratingTextView);
        }

        @Override
        public void onClick(View v) {
            Log.d("backgroundImages", images.get(getAdapterPosition()).getImage_url());
        }
    }
}
