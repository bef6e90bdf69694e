/*
 * Shows the children of PosterActivity.layersContainer as a drag-reorderable list and keeps their
 * drawing order in step with the list. refreshLayers rebuilds the entries from the container,
 * top-most child first, and attaches a fresh adapter on each call. It uses noLayersView and
 * dragListView, so onCreateView must have run first. When a drag ends at a new spot, the listed
 * views are brought to front from the bottom of the list up, so the first row ends on top. Tapping
 * the panel header slides the layers panel off to the left and, after 200 ms, swaps it for the
 * toggle.
 */
package com.jalsazo.invitation.posterdesigner.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.PosterItemAdapter;

import com.jalsazo.invitation.R;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class LayersFragment extends Fragment
{
    private DragListView dragListView;
    /**
     * Pairs of (child index at refresh time, child view), with the top-most child first; the same
     * list object is handed to each new adapter.
     */
    private ArrayList<Pair<Long, View>> layerEntries = new ArrayList<Pair<Long, View>>();
    /**
     * Filled with the same views, in the same order, as layerEntries.
     */
    private ArrayList<View> layerViews = new ArrayList<>();
    /**
     * Empty-state view, shown by refreshLayers when the container has no children and hidden
     * otherwise.
     */
    RelativeLayout noLayersView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object, and its lists, across configuration changes such as
        // rotation; its views are still inflated again.
        setRetainInstance(true);
    }

    /**
     * Runs at the end of each refreshLayers, so each refresh gets a new adapter over layerEntries
     * and a new drag item; the true passed to setAdapter tells DragListView the rows have fixed
     * size.
     */
    private void setupDragList() {
        dragListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dragListView.setAdapter(new PosterItemAdapter(getActivity(), layerEntries, R.layout.list_item, R.id.touch_rel, false), true);
        dragListView.setCanDragHorizontally(false);
        LayerDragItem layerDragItem = new LayerDragItem(getActivity(), R.layout.list_item);
        dragListView.setCustomDragItem(layerDragItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_layout, container, false);

        LinearLayout layLayer = (LinearLayout) view.findViewById(R.id.swipe_refresh_layout);

        dragListView = (DragListView) view.findViewById(R.id.drag_list_view);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {

            @Override
            public void onItemDragStarted(int itemPosition) {


            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {

                // A drop back on the starting row changes nothing, so the restack is skipped.
                if(fromPosition!=toPosition) {
                    // restack the poster's views so their z-order follows the new list order
                    for (int i = layerEntries.size() - 1; i >=0; i--) {
                        View view = layerEntries.get(i).second;
                        // With entries A, B, C the calls run C, then B, then A, so A, the first
                        // row, ends up drawn on top.
                        view.bringToFront();
                    }

                    // The layout request and redraw make the container apply the new child order
                    // on screen; postInvalidate may be called from any thread.
                    PosterActivity.layersContainer.requestLayout();
                    PosterActivity.layersContainer.postInvalidate();
                }
            }
        });

        TextView txtNolayers=(TextView)view.findViewById(R.id.txt_Nolayers);
        txtNolayers.setTypeface(PosterUtils.loadHeaderFont(getActivity()));
        noLayersView=(RelativeLayout)view.findViewById(R.id.lay_text);

        RelativeLayout layFolder=(RelativeLayout)view.findViewById(R.id.lay_frame);
        layFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only acts while the panel is visible; a tap while it is hidden does nothing.
                if(PosterActivity.layersPanel.getVisibility()==View.VISIBLE)
                {
                    // Moving left by the panel's right coordinate puts its right edge at the
                    // parent's left edge, so it ends fully out of view.
                    PosterActivity.layersPanel.animate().translationX(-PosterActivity.layersPanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                    Handler handler= new Handler();
                    // Waits the same 200 ms as the slide, so GONE takes effect after the animation
                    // instead of cutting it off; the toggle is shown at that moment.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PosterActivity.layersPanel.setVisibility(View.GONE);
                            PosterActivity.layersToggle.setVisibility(View.VISIBLE);

                        }
                    },200);
                }

            }
        });


        return view;
    }


    /**
     * Floating view shown while a row is dragged.
     */
    private static class LayerDragItem extends DragItem {

        LayerDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View dragView, View itemView) {
            // Snapshots the dragged row at its current size into an ARGB_8888 bitmap and shows it
            // in the floating item's backimg; the row must be laid out with non-zero width and
            // height, since createBitmap rejects zero.
            Bitmap bitmap = Bitmap.createBitmap(dragView.getWidth(),
                    dragView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            dragView.draw(canvas);
            ImageView layImg=(ImageView) itemView.findViewById(R.id.backimg);
            layImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Both lists are cleared first, so repeated calls rebuild rather than append.
     */
    public void refreshLayers()
    {
        layerViews.clear();
        layerEntries.clear();
        if (PosterActivity.layersContainer.getChildCount() != 0)
        {
            noLayersView.setVisibility(View.GONE);
            try {
                // Walks from the last child (drawn on top) to the first, so row 0 is the top-most
                // view: with 3 children the ids come out 2, 1, 0.
                for (int i = PosterActivity.layersContainer.getChildCount() - 1; i >= 0;  --i) {

                    layerEntries.add(new Pair<Long, View>(
                            (long) i, PosterActivity.layersContainer.getChildAt(i)));
                    layerViews.add(PosterActivity.layersContainer.getChildAt(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            noLayersView.setVisibility(View.VISIBLE);
        }

        setupDragList();
    }
}
