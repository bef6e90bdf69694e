/*
 * Shows one category's poster thumbnails, loading each thumbnail URL through Glide. A tap opens
 * the poster in the hosting PosterCatActivity, passing its post id and the category id given at
 * construction. The first position also shows a popular badge. The context must be a
 * PosterCatActivity because the click handler casts to it.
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
import com.jalsazo.invitation.model.PosterThumbFull;
import com.jalsazo.invitation.posterdesigner.main.PosterCatActivity;

import java.util.ArrayList;

public class PosterThumbAdapter extends RecyclerView.Adapter<PosterThumbAdapter.PosterThumbViewHolder> {

    private ArrayList<PosterThumbFull> posters;
    Context context;
    int catId;

    public PosterThumbAdapter(Context context, int catId, boolean hasImage, boolean hasOld, ArrayList<PosterThumbFull> posters) {
        this.posters = posters;
        this.context = context;
        this.catId = catId;
    }

    @NonNull
    @Override
    public PosterThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter, parent, false);

        return new PosterThumbViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final PosterThumbViewHolder holder, final int position) {
        // Errors from Glide are caught and printed so a failed load does not stop the rest of the
        // bind. The request uses a tenth-size thumbnail, with no_image as both placeholder and
        // error image.
        try {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(posters.get(position).getPost_thumb());
            thumbnailRequest.thumbnail(0.1f);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.no_image).centerCrop().error(R.drawable.no_image);
            thumbnailRequest.apply(options);
            thumbnailRequest.into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lock and badge visibility are set on every bind because holders are reused. For example,
        // the holder used for position 0 shows the badge, and once it is rebound to position 3 it
        // hides the badge.
        holder.lock.setVisibility(View.GONE);
        holder.popularBadge.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        final PosterThumbViewHolder holder1 = holder;
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PosterCatActivity activity = ((PosterCatActivity) context);
                // A hidden lock calls openPoster and a shown one calls openPosterFromAdapter. Both
                // receive the post id at the bound position and the adapter's category id.
                if (holder1.lock.getVisibility() == View.GONE) {
                    activity.openPoster(posters.get(position).getPost_id(), catId);
                } else activity.openPosterFromAdapter(posters.get(position).getPost_id(), catId);
            }
        });
    }

    /**
     * A click on the row itself only logs the post id. Opening a poster goes through the listener
     * that onBindViewHolder sets on the image.
     */
    public class PosterThumbViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        ImageView lock;
        ImageView popularBadge;

        public PosterThumbViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            popularBadge = itemView.findViewById(R.id.iv_popular);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            lock = (ImageView) itemView.findViewById(R.id.iv_lock);
            TextView name = itemView.findViewById(R.id.nameTextView);
            TextView rating = itemView.findViewById(R.id.ratingTextView);
        }

        @Override
        public void onClick(View v) {
            Log.d("backgroundImages", "==" + posters.get(getAdapterPosition()).getPost_id());
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
