/*
 * Lists the stored designs in a three-column grid and opens the tapped one in the editor. onCreate
 * only sets up the grid; onResume builds a new DesignAdapter from the list DesignStore returns, so
 * the grid is refilled every time the screen comes back to the front. Each bound tile loads its
 * thumbnail with Glide and, on a tap, calls openDesign with that design's templateId, which starts
 * PosterActivity with that id and loadUserFrame set to false.
 */
package com.jalsazo.invitation.posterdesigner.newClass;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalsazo.invitation.R;
import com.jalsazo.invitation.posterdesigner.main.PosterActivity;

import java.io.File;
import java.util.ArrayList;

import app.poster.tasks.DesignStore;
import app.poster.tasks.TemplateInfo;

/**
 * The stored designs, each by its thumbnail; a tap opens the design in the editor.
 */
public class MyPosterActivity extends AppCompatActivity {

    RecyclerView posterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_poster);
        posterList = (RecyclerView) findViewById(R.id.rv_my_posters);
        posterList.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter is built on each resume rather than once in onCreate, so designs saved in
        // the editor show up when the user returns here.
        posterList.setAdapter(new DesignAdapter(DesignStore.getInstance(this).getTemplates(null)));
    }

    void openDesign(int designId) {
        Intent intent = new Intent(this, PosterActivity.class);
        intent.putExtra("loadUserFrame", false);
        // The editor gets the design's templateId under "design_id".
        intent.putExtra("design_id", designId);
        startActivity(intent);
    }

    class DesignAdapter extends RecyclerView.Adapter<DesignAdapter.DesignHolder> {
        private final ArrayList<TemplateInfo> designs;

        DesignAdapter(ArrayList<TemplateInfo> designs) {
            this.designs = designs;
        }

        @NonNull
        @Override
        public DesignHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DesignHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_poster, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DesignHolder holder, int position) {
            // Declared final so the click listener below can capture this row's design.
            final TemplateInfo design = designs.get(position);
            // the thumbnail is a drawable's name for the sample, a saved PNG's path otherwise
            int drawable = getResources().getIdentifier(design.thumbUri, "drawable", getPackageName());
            // getIdentifier returns 0 when no drawable of that name exists, which is what sends
            // any other thumbUri to the file branch.
            if (drawable != 0) Glide.with(MyPosterActivity.this).load(drawable).into(holder.thumb);
            else Glide.with(MyPosterActivity.this).load(new File(design.thumbUri)).into(holder.thumb);
            // The listener is set again on every bind because holders are recycled, so a reused
            // tile must open the design now bound to it, not its earlier one.
            holder.itemView.findViewById(R.id.cv_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDesign(design.templateId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return designs.size();
        }

        class DesignHolder extends RecyclerView.ViewHolder {
            ImageView thumb;

            DesignHolder(View itemView) {
                super(itemView);
                thumb = (ImageView) itemView.findViewById(R.id.iv_image);
            }
        }
    }
}
