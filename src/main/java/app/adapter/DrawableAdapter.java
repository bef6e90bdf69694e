/*
 * Shows drawable resources as Glide-loaded tiles with a single-selection check mark. The adapter
 * holds the selected index, which changes either when a row is tapped or when setSelectedIndex is
 * called. Each bind shows the check only on the row whose position equals that index.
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

public class DrawableAdapter extends RecyclerView.Adapter<DrawableAdapter.DrawableViewHolder> {

    int[] drawables;
    Context context;
    /**
     * Starts at 500, so no check appears until a tap or a setSelectedIndex call, unless the array
     * holds more than 500 entries.
     */
    int selected = 500;

    public DrawableAdapter(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public DrawableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adapter, parent, false);
        // The new row's id is its view type, which here is the position.
        view.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return new DrawableViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }

    @Override
    public void onBindViewHolder(@NonNull DrawableViewHolder holder, final int position) {
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(drawables[position]);
        thumbnailRequest.thumbnail(0.1f);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.no_image).centerCrop().error(R.drawable.no_image);
        thumbnailRequest.apply(options);
        thumbnailRequest.into(holder.image);
        // INVISIBLE rather than GONE keeps the check's space, so a row keeps the same size whether
        // it is selected or not.
        holder.check.setVisibility(selected == position ? View.VISIBLE : View.INVISIBLE);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh the old row first to clear its check, then move the index and refresh
                // the new row. For example, if 2 is selected and 5 is tapped, row 2 rebinds
                // without the check and row 5 rebinds with it.
                notifyItemChanged(selected);
                selected = position;
                notifyItemChanged(selected);
            }
        });
    }

    /**
     * Replaces the array without notifying, so the caller must refresh the adapter before the new
     * items show.
     */
    public void setDrawables(int[] drawables) {
        this.drawables = drawables;
    }

    public void setSelectedIndex(int index) {
        selected = index;
        notifyDataSetChanged();
    }

    public static class DrawableViewHolder extends RecyclerView.ViewHolder {
        ImageView check, image;
        LinearLayout layout;

        public DrawableViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            check = itemView.findViewById(R.id.view_image);
            layout = itemView.findViewById(R.id.lay);
        }

    }
}
