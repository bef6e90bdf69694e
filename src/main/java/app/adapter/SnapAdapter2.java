/*
 * Builds a vertical list of titled sections, each holding a horizontal, snapping list of
 * background images fed by one Snap. Sections are added through addSnap. Each bind gives the row's
 * inner RecyclerView a fresh layout manager, GravitySnapHelper and BackgroundImageAdapter, passing
 * the mode along. The see-more link opens the category dialog of whichever activity the mode
 * names, with the section position and title.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.jalsazo.invitation.R;
import com.jalsazo.invitation.model.Snap;
import com.jalsazo.invitation.posterdesigner.newClass.SelectBGActivity;
import com.jalsazo.invitation.posterdesigner.newClass.SelectOtherBGActivity;

import java.util.ArrayList;

public class SnapAdapter2 extends RecyclerView.Adapter<SnapAdapter2.SnapHolder> implements GravitySnapHelper.SnapListener {

    /**
     * addSnap appends here without notifying the adapter, so sections added after the list is
     * shown appear only once the caller triggers a refresh.
     */
    private ArrayList<Snap> snaps= new ArrayList<>();
    Context context;
    int mode;

    public SnapAdapter2(Context context, int mode){
        this.context = context;
        this.mode=mode;
    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }


    public static class SnapHolder extends RecyclerView.ViewHolder {

        public TextView snapText, seeMoreText;
        public RecyclerView snapRecycler;

        public SnapHolder(View itemView) {
            super(itemView);

            snapText = (TextView) itemView.findViewById(R.id.snapTextView);
            seeMoreText = (TextView) itemView.findViewById(R.id.seeMoreTextView);
            snapRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }


    @Override
    public SnapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap, parent, false);
        SnapHolder holder = new SnapHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // All sections share one view type, so a holder may be rebound to any section, and
        // everything in it is set again on each bind.
        return 1;
    }

    @Override
    public void onSnap(int position) {
        Log.d("Snapped: ", ""+position);
    }

    @Override
    public void onBindViewHolder(SnapHolder holder, final int position) {

        final Snap snap = snaps.get(position);
        holder.snapText.setText(snap.getText().toUpperCase());
        holder.snapRecycler.setLayoutManager(new LinearLayoutManager(holder.snapRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        GravitySnapHelper snapHelper = new GravitySnapHelper(snap.getGravity(), false , this);
        snapHelper.attachToRecyclerView(holder.snapRecycler);

        // The two flags tell the inner adapter whether the snap gravity is START or CENTER; at
        // most one can be true, and for any other gravity both are false.
        BackgroundImageAdapter adapter = new BackgroundImageAdapter(context, (snap.getGravity() == Gravity.START)
                ,  (snap.getGravity() == Gravity.CENTER),
                snap.getBackgroundImages(),mode);
        holder.snapRecycler.setAdapter(adapter);

        holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Mode 1 calls SelectBGActivity and any other value calls
                    // SelectOtherBGActivity; a failed cast or call is caught and printed, so the
                    // tap has no further effect.
                    if(mode==1){
                        ((SelectBGActivity) context).showCategoryDialog(position, snap.getText());
                    }else{
                        ((SelectOtherBGActivity) context).showCategoryDialog(position, snap.getText());
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Stops the parent from intercepting the gesture, so a touched inner list keeps its
            // horizontal scroll; returning false leaves the event to the view itself.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    public void addSnap(Snap snap){
        snaps.add(snap);
    }
}
