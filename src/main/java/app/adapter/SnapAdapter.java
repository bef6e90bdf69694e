/*
 * Builds a list of category rows, each with an upper-cased title, a See More link and its own
 * horizontal RecyclerView of poster thumbnails backed by PosterThumbAdapter. A GravitySnapHelper
 * using the category's gravity snaps each inner list and reports snaps back to this adapter, which
 * only logs them. Categories are added one at a time through addSnap. See More passes the row's
 * position and title to the hosting PosterCatActivity.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.jalsazo.invitation.R;
import com.jalsazo.invitation.model.Snap1;
import com.jalsazo.invitation.posterdesigner.main.PosterCatActivity;

import java.util.ArrayList;

public class SnapAdapter extends RecyclerView.Adapter<SnapAdapter.SnapViewHolder> implements GravitySnapHelper.SnapListener {

    private ArrayList<Snap1> snaps = new ArrayList<>();
    Context context;

    public SnapAdapter(Context context) {
        new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        };
        this.context = context;
    }

    @NonNull
    @Override
    public SnapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap, parent, false);
        return new SnapViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type, so any holder can be rebound to any category.
        return 1;
    }

    @Override
    public void onSnap(int position) {
        Log.d("Snapped: ", "" + position);
    }

    @Override
    public void onBindViewHolder(@NonNull SnapViewHolder holder, final int position) {
        final Snap1 snap = snaps.get(position);

        // toUpperCase uses the default locale, so the casing can differ with the device language;
        // Turkish dotted i is one example.
        holder.title.setText(snap.getText().toUpperCase());

        // Each bind creates a new layout manager, snap helper and thumbnail adapter, so a reused
        // holder fully replaces the previous category's list.
        holder.recycler.setLayoutManager(new LinearLayoutManager(holder.recycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
		new GravitySnapHelper(snap.getGravity(), false, this).attachToRecyclerView(holder.recycler);
        holder.recycler.setAdapter(new PosterThumbAdapter(context, snap.getCat_id(), snap.getGravity() == Gravity.START, snap.getGravity() == Gravity.CENTER, snap.getPosterThumbFulls()));

        holder.seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PosterCatActivity) context).showSeeMore(position, snap.getText());
            }
        });
    }

    /**
     * Appends without notifying, so a row added after the adapter is attached shows only once the
     * caller calls a notify method.
     */
    public void addSnap(Snap1 snap) {
        snaps.add(snap);
    }

    public static class SnapViewHolder extends RecyclerView.ViewHolder {
        public TextView title, seeMore;
        public RecyclerView recycler;

        public SnapViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.snapTextView);
            seeMore = (TextView) itemView.findViewById(R.id.seeMoreTextView);
            recycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);

        }

    }

}
