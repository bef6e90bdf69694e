/*
 * Lists preset colors as swatches by parsing each string with Color.parseColor, and reports a
 * tapped swatch to the hosting activity after closing its color dialog. When sourceType is 1, the
 * context is cast to SelectBGActivity, which receives the parsed color and its index. Any other
 * value casts it to SelectOtherBGActivity, which receives only the index.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.invitation.R;
import com.jalsazo.invitation.posterdesigner.newClass.SelectBGActivity;
import com.jalsazo.invitation.posterdesigner.newClass.SelectOtherBGActivity;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    String[] colors;
    private Context context;
    int sourceType;

    public ColorAdapter(String[] colors, Context context, int sourceType) {
        this.colors = colors;
        this.context = context;
        this.sourceType = sourceType;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_poster, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is reused only for
        // the same position. The same index also serves as the stable item id above.
        return position;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull final ColorViewHolder holder, final int position) {
        // The width is forced to 300 on each bind. Layout params are in pixels, so the swatch's
        // on-screen size depends on screen density.
        holder.image.getLayoutParams().width = 300;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // entry must be a valid color string.
        holder.image.setBackgroundColor(Color.parseColor(colors[position]));
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sourceType == 1) {
                    SelectBGActivity activity = (SelectBGActivity) context;
                    activity.dismissColorDialog();
                    activity.selectPresetColor(Color.parseColor(colors[position]), position);
                } else {
                    SelectOtherBGActivity activity = (SelectOtherBGActivity) context;
                    activity.dismissColorDialog();
                    activity.finishWithColor(position);
                }
            }
        });
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CardView card;

        public ColorViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            ImageView rateUs = itemView.findViewById(R.id.iv_rate_us);
            card = itemView.findViewById(R.id.cv_image);
        }
    }
}
