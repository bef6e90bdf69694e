/*
 * Shows a grid of background thumbnails and routes a tap to the hosting screen chosen by mode:
 * mode 1 expects a SelectBGActivity, and any other value a SelectOtherBGActivity. Each bind loads
 * the thumb URL with Glide, hides the lock icon and installs a click listener. That listener
 * closes the open dialog and then passes the full image URL on, choosing which call to make by the
 * lock icon's visibility. The list and context are held as given and read on every bind.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.jalsazo.invitation.R;
import com.jalsazo.invitation.model.BackgroundImage;
import com.jalsazo.invitation.posterdesigner.newClass.SelectBGActivity;
import com.jalsazo.invitation.posterdesigner.newClass.SelectOtherBGActivity;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {
    private ArrayList<BackgroundImage> backgrounds ;
    private Context context;
    private String tag = BackgroundAdapter.class.getSimpleName();
    /**
     * The value 1 selects the SelectBGActivity path in the click handler and every other value
     * selects SelectOtherBGActivity, so the context must be an instance of the matching activity
     * or the cast fails when a tile is tapped.
     */
    int mode;
    public BackgroundAdapter(ArrayList<BackgroundImage> backgrounds, Context context, int mode) {
        this.backgrounds = backgrounds;
        this.context = context;
        this.mode = mode;
    }
    @Override
    public int getItemCount() {
        Log.i(tag, "getItemCount: -->"+backgrounds.size() );
        return backgrounds.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for a different position
        // and a tile is inflated separately for each position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final BackgroundHolder holder, final int position) {
        final BackgroundImage backgroundImage = backgrounds.get(position);

        try {
            // Placeholder and error both show no_image, so a missing or failing thumb URL still
            // shows that image; an exception thrown while starting the load is only printed, and
            // binding goes on to set up the click listener.
            RequestBuilder<Drawable> requestBuilder  = Glide.with(context).load(backgroundImage.getThumb_url());
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image));
            requestBuilder.into(holder.thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lock icon is reset on every bind, so a tap takes the GONE branch unless something
        // else has made the icon visible since.
        holder.lockIcon.setVisibility(View.GONE);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mode==1){
                    SelectBGActivity currentActivity = ((SelectBGActivity)context);
                    // The dialog is dismissed before the visibility check, in the same order in
                    // both branches.
                    currentActivity.dismissCategoryDialog();
                    int visibility = holder.lockIcon.getVisibility();
                    if (visibility == View.GONE) {
                        currentActivity.loadBackgroundPreview(backgroundImage.getImage_url());
                    } else {
                        currentActivity.setBackground(backgroundImage.getImage_url());
                    }
                }else{
                    SelectOtherBGActivity currentActivity = ((SelectOtherBGActivity)context);
                    currentActivity.dismissSeeMoreDialog();
                    int visibility = holder.lockIcon.getVisibility();
                    if (visibility == View.GONE) {
                        currentActivity.finishWithProfile(backgroundImage.getImage_url());
                    } else {
                        currentActivity.selectProfile(backgroundImage.getImage_url());
                    }
                }
            }
        });
    }
    public static class BackgroundHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        ImageView lockIcon, rateIcon;

        CardView cardView;
        public BackgroundHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.iv_image);
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
            rateIcon = (ImageView) itemView.findViewById(R.id.iv_rate_us);
            cardView = (CardView) itemView.findViewById(R.id.cv_image);
        }
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_list, parent, false);
        BackgroundHolder holder = new BackgroundHolder(view);
        return holder;
    }

}
