/*
 * Binds poster thumbnails into tiles. On a tap it closes the see-more view of the hosting
 * PosterCatActivity and opens the poster by its id, together with the category id fixed at
 * construction. Every tile shares that one catId, and the list and context are used as given on
 * each bind. The open call is chosen by the lock icon's visibility, which each bind sets to GONE.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalsazo.invitation.R;
import com.jalsazo.invitation.model.PosterThumbFull;
import com.jalsazo.invitation.posterdesigner.main.PosterCatActivity;

import java.util.ArrayList;

/**
 * Poster thumbnail grid; a tap hands the poster id and category id to the hosting PosterCatActivity.
 */
public class PosterThumbAdapter2 extends RecyclerView.Adapter<PosterThumbAdapter2.PosterHolder> {
    private ArrayList<PosterThumbFull> posters ;
    private Context context;
    private String tag = PosterThumbAdapter2.class.getSimpleName();

    int catId;
    public PosterThumbAdapter2(int catId, ArrayList<PosterThumbFull> posters, Context context) {
        this.posters = posters;
        this.context = context;
        this.catId = catId;
    }
    @Override
    public int getItemCount() {
        Log.i(tag, "getItemCount: -->"+posters.size() );
        return posters.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A view type per position keeps each holder to the one position it was created for, so
        // the position captured by its listener matches the tile.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final PosterHolder holder, final int position) {
        final PosterThumbFull poster = posters.get(position);

        try {
            // No placeholder or error image is set, so the tile stays empty while loading or if
            // the load fails; an exception thrown while starting the load is printed and the click
            // listener is still installed.
            Glide.with(context)
                    .load(poster.getPost_thumb())
                    .into(holder.thumb);
        } catch (Exception e) {
          e.printStackTrace();
        }


        holder.lockIcon.setVisibility(View.GONE);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be a PosterCatActivity, since this cast runs on every tap.
                PosterCatActivity currentActivity = ((PosterCatActivity)context);
                // Visibility is read before dismissSeeMore runs, so that call cannot affect
                // which branch is taken.
                int visibility = holder.lockIcon.getVisibility();
                currentActivity.dismissSeeMore();
                // GONE, the state set at bind, leads to openPoster; any other visibility leads to
                // openPosterFromAdapter with the same ids.
                if (visibility == View.GONE) {
                    currentActivity.openPoster(poster.getPost_id(), catId);
                } else {
                    currentActivity.openPosterFromAdapter(poster.getPost_id(), catId);
                }
            }
        });
    }
    public static class PosterHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        ImageView lockIcon, rateIcon;

        CardView cardView;
        public PosterHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.iv_image);
            rateIcon = (ImageView) itemView.findViewById(R.id.iv_rate_us);
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
            cardView = (CardView) itemView.findViewById(R.id.cv_image);
        }
    }

    @NonNull
    @Override
    public PosterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_poster, parent, false);
        PosterHolder holder = new PosterHolder(view);
        return holder;
    }
}
