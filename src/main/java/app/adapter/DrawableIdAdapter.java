/*
 * Shows a row of drawable-resource tiles and marks one as selected with an overlay image.
 * selectedPosition is the single shared state: each bind shows the overlay only on the tile whose
 * position equals it. A tap moves it and rebinds the old and new tiles, and setSelected moves it
 * from outside and rebinds everything.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.jalsazo.invitation.R;

public class DrawableIdAdapter extends RecyclerView.Adapter<DrawableIdAdapter.ImageHolder> {
    /**
     * Starts at 500, so no tile of a shorter list is marked until a tap or setSelected changes it;
     * with 10 ids, positions 0 to 9 never equal 500 and every overlay is invisible.
     */
    int selectedPosition = 500;
    int[] drawableIds;
    Context context;

    public DrawableIdAdapter(Context context, int[] drawableIds){
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageHolder holder, final int position) {
        // boxed so the resource id is loaded instead of being taken as a float
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(Integer.valueOf(drawableIds[position]));
        // Asks Glide to show a copy at a tenth of the size first, then centre-crops the full image
        // without a fade, with no_image as placeholder and on error.
        requestBuilder.thumbnail(0.1f);
        requestBuilder.apply(new RequestOptions().placeholder(R.drawable.no_image).centerCrop().dontAnimate().error(R.drawable.no_image));

        requestBuilder.into(holder.itemImage);
        if (selectedPosition == position){
            holder.viewImage.setVisibility(View.VISIBLE);
        } else {
            holder.viewImage.setVisibility(View.INVISIBLE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the old and new positions are rebound: with 2 selected, tapping 5 rebinds
                // 2, which hides its overlay, and 5, which shows it.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        });
    }
    public static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView itemImage, viewImage;
        LinearLayout container;
        public ImageHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            viewImage = (ImageView) itemView.findViewById(R.id.view_image);
            container = (LinearLayout) itemView.findViewById(R.id.lay);
        }
    }
    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adapterbg, parent, false);
        ImageHolder holder = new ImageHolder(view);
        // The new tile's id is its view type, which here is the position.
        view.setId(viewType);
        // The RecyclerView holding the tiles is made non-focusable each time a tile is created.
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return holder;
    }

    public void setSelected(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
