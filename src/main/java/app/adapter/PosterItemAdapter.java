/*
 * Builds the rows of a drag-reorder list of poster layers, each showing a preview of its layer
 * plus a lock toggle. An image layer (DemoItemView) is previewed by rendering its inner ImageView
 * to a bitmap and cropping out the area the picture fills. A text layer (TextItemView) copies its
 * text, typeface and color, and shows its background color or drawable behind that text. The lock
 * button flips the flag on the layer view itself.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.jalsazo.invitation.R;
import com.jalsazo.invitation.logic.demo.view.DemoItemView;
import com.jalsazo.invitation.logic.textmodule.AutoResizeTextView;
import com.jalsazo.invitation.logic.textmodule.TextItemView;
import com.jalsazo.invitation.posterdesigner.utility.BitmapUtils;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

/**
 * Lists poster layers for drag reordering; each pair holds an id in first and the layer view in
 * second.
 */
public class PosterItemAdapter extends DragItemAdapter<Pair<Long, View>, PosterItemAdapter.PosterItemViewHolder> {

    private int layoutRes;
    private int grabHandleId;

    /**
     * Handed to each holder together with the grab handle id, so the drag library knows how a drag
     * starts.
     */
    private boolean dragOnLongPress;
    Activity activity;

    public PosterItemAdapter(Activity activity, ArrayList<Pair<Long, View>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        layoutRes = layoutId;
        this.grabHandleId = grabHandleId;
        this.activity = activity;
        this.dragOnLongPress = dragOnLongPress;
        setItemList(list);
    }

    @Override
    public PosterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new PosterItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PosterItemViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final View item = mItemList.get(position).second;
        try {
            if (item instanceof DemoItemView) {
                // Child 1 of an image layer is cast to ImageView below, so the layer's layout must
                // keep the picture at that index.
                View view = ((DemoItemView) item).getChildAt(1);
                // Renders the whole view, including any empty space around a fitted picture, then
                // works out the picture's own displayed size from its image matrix.
                Bitmap original = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(original));
                float[] values = new float[9];
                Matrix matrix = ((ImageView) view).getImageMatrix();
                matrix.getValues(values);
                float scaleX = values[Matrix.MSCALE_X];
                float scaleY = values[Matrix.MSCALE_Y];
                Drawable drawable = ((ImageView) view).getDrawable();
                int imgWidth = drawable.getIntrinsicWidth();
                int imgHeight = drawable.getIntrinsicHeight();
                int width = Math.round(imgWidth * scaleX);
                int height = Math.round(imgHeight * scaleY);

                // Crops a centered region at the picture's scaled size. For example, a 400x300
                // view showing a 200x100 drawable at scale 1.5 gives a 300x150 region, cropped
                // from (50, 75). A region larger than the view, a view not yet laid out or a
                // missing drawable makes this block throw; the catch below absorbs the error and
                // the holder keeps its previous image.
                Bitmap bitmap = Bitmap.createBitmap(original, (original.getWidth() - width) / 2, (original.getHeight() - height) / 2,
                        width, height);
                holder.imageView.setImageBitmap(bitmap);
                holder.imageView.setRotationY(view.getRotationY());
                holder.imageView.setTag(mItemList.get(position));
                holder.imageView.setAlpha(1f);
                holder.textView.setText(" ");
            }
            if (item instanceof TextItemView) {
                // Child 2 of a text layer is its AutoResizeTextView, which supplies the text,
                // typeface and colors.
                holder.textView.setText(((AutoResizeTextView) ((TextItemView) item).getChildAt(2)).getText());
                holder.textView.setTypeface(((AutoResizeTextView) ((TextItemView) item).getChildAt(2)).getTypeface());
                holder.textView.setTextColor(((AutoResizeTextView) ((TextItemView) item).getChildAt(2)).getTextColors());
                holder.textView.setTextSize(400f);
                holder.textView.setGravity(Gravity.CENTER);
                holder.textView.setMinTextSize(10f);


                // A nonzero background color takes precedence over a drawable. It is painted into
                // a 150x150 bitmap and faded by the layer's alpha; for example, an alpha of 128
                // gives 128/255, about 0.5.
                if (((TextItemView) item).getTextInfo().getBgColor() != 0) {
                    Bitmap bmp = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    canvas.drawColor(((TextItemView) item).getTextInfo().getBgColor());
                    holder.imageView.setImageBitmap(bmp);
                    holder.imageView.setAlpha(((TextItemView) item).getTextInfo().getBgAlpha() / 255f);
                } else if (!((TextItemView) item).getTextInfo().getBgDrawable().equals("0")) {
                    holder.imageView.setImageBitmap(BitmapUtils.decodeSampledBitmap(activity, activity.getResources().getIdentifier(((TextItemView) item).getTextInfo().getBgDrawable(), "drawable", activity.getPackageName()), 150, 150));
                    holder.imageView.setAlpha(((TextItemView) item).getTextInfo().getBgAlpha() / 255f);
                } else {
                    // With neither a color nor a drawable, the preview shows the transparent
                    // resource at full alpha.
                    holder.imageView.setAlpha(1f);
                    holder.imageView.setImageResource(R.drawable.trans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lock icons are set outside the try, so they still match the layer's flag when the
        // preview step fails.
        if (item instanceof DemoItemView) {
            if (((DemoItemView) item).unlocked)
                holder.lockView.setImageResource(R.drawable.ic_unlock);
            else holder.lockView.setImageResource(R.drawable.ic_lock);
        }
        if (item instanceof TextItemView) {
            if (((TextItemView) item).unlocked)
                holder.lockView.setImageResource(R.drawable.ic_unlock);
            else holder.lockView.setImageResource(R.drawable.ic_lock);
        }
        final PosterItemViewHolder h = holder;
        // click listener
        holder.lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap flips the layer's unlocked flag, stores what setUnlocked returns back
                // into it, and shows the icon for the requested state.
                if (item instanceof DemoItemView) {
                    if (((DemoItemView) item).unlocked) {
                        ((DemoItemView) item).unlocked = ((DemoItemView) item).setUnlocked(false);
                        h.lockView.setImageResource(R.drawable.ic_lock);
                    } else {
                        ((DemoItemView) item).unlocked = ((DemoItemView) item).setUnlocked(true);
                        h.lockView.setImageResource(R.drawable.ic_unlock);
                    }
                }
                // Non-text layers stop here, so an image layer never reaches the text branch.
                if (!(item instanceof TextItemView)) return;
                if (((TextItemView) item).unlocked) {
                    ((TextItemView) item).unlocked = ((TextItemView) item).setUnlocked(false);
                    h.lockView.setImageResource(R.drawable.ic_lock);
                } else {
                    ((TextItemView) item).unlocked = ((TextItemView) item).setUnlocked(true);
                    h.lockView.setImageResource(R.drawable.ic_unlock);
                }
            }
        });

    }

    @Override
    public long getUniqueItemId(int position) {
        // The pair's first value is the stable id, so ids must be unique within the list for the
        // drag library to tell items apart.
        return mItemList.get(position).first;
    }

    class PosterItemViewHolder extends DragItemAdapter.ViewHolder {

        ImageView imageView, lockView;
        AutoResizeTextView textView;

        PosterItemViewHolder(final View itemView) {
            super(itemView, grabHandleId, dragOnLongPress);
            TextView textView = (TextView) itemView.findViewById(R.id.text);
            imageView = (ImageView) itemView.findViewById(R.id.image1);
            lockView = (ImageView) itemView.findViewById(R.id.img_lock);
            this.textView = (AutoResizeTextView) itemView.findViewById(R.id.auto_fit_edit_text);
        }

        @Override
        public void onItemClicked(View view) {
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true consumes the long click, so nothing else acts on it.
            return true;
        }
    }
}
