/*
 * Backs a list or grid of font samples in which each row's text uses a typeface loaded from the
 * asset path in the fonts array. Position 0 is the exception and uses the system default, so
 * fonts[0] is never read as a path. setSelected highlights one row in white; -1, the starting
 * value, highlights none.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsazo.invitation.R;

public class FontAdapter extends BaseAdapter {

    private final String[] fonts;
    private Context context;
    int selected = -1;

    public FontAdapter(Context context, String[] fonts) {

        this.context = context;
        this.fonts = fonts;
    }

    public void setSelected(int position){
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FontViewHolder holder = null;
        // Inflate a new row and tag it with its holder only when no recycled view is offered;
        // otherwise reuse the holder stored in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.libtext_grid_assets_main, null);
            holder = new FontViewHolder();
            holder.layItem = (RelativeLayout) convertView.findViewById(R.id.layItem);
            holder.text = (TextView) convertView.findViewById(R.id.grid_text);
            convertView.setTag(holder);
        } else
            holder = (FontViewHolder) convertView.getTag();

        Typeface typeface;
        if (position == 0) typeface = Typeface.DEFAULT;
        else typeface = Typeface.createFromAsset(context.getAssets(), fonts[position]);

        holder.text.setTypeface(typeface);
        // The background is reset to transparent first because a recycled row may still carry the
        // highlight from another position.
        holder.layItem.setBackgroundColor(Color.TRANSPARENT);
        if (selected >= 0) {
            if (position == selected) {
                holder.layItem.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        return convertView;
    }

    public class FontViewHolder {
        TextView text;
        RelativeLayout layItem;
    }
}
