/*
 * Runs the poster editor. onCreate measures the display, sizes the poster from a ratio, and fills
 * in the background and layers from one of three sources. Tool bar taps add text, stickers,
 * cropped images, textures, colours and backgrounds. Each layer is a DemoItemView or TextItemView
 * holding its own item, which is read back in template units whenever the layer is edited or
 * saved. Public statics and PosterUtils' display size and scale are shared with other screens, and
 * takeOver sets them for this editor on create and on resume. Saving draws the poster to a PNG and
 * writes the design and its layers through DesignStore.
 */
package com.jalsazo.invitation.posterdesigner.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalsazo.invitation.R;
import com.jalsazo.invitation.logic.demo.view.DemoItemView;
import com.jalsazo.invitation.logic.demo.view.StickerItem;
import com.jalsazo.invitation.logic.textmodule.TextItem;
import com.jalsazo.invitation.logic.textmodule.TextItemView;
import com.jalsazo.invitation.model.PosterDataList;
import com.jalsazo.invitation.model.PosterThumbFull;
import com.jalsazo.invitation.model.PosterWithList;
import com.jalsazo.invitation.posterdesigner.callApi.ApiClient;
import com.jalsazo.invitation.posterdesigner.callApi.ApiInterface;
import com.jalsazo.invitation.posterdesigner.newClass.SelectOtherBGActivity;
import com.jalsazo.invitation.posterdesigner.utility.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.adapter.DrawableAdapter;
import app.adapter.DrawableIdAdapter;
import app.adapter.FontAdapter;
import app.adapter.RecyclerItemTouchListener;
import app.poster.tasks.BitmapApplyTask;
import app.poster.tasks.DesignStore;
import app.poster.tasks.TemplateInfo;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The poster editor. A poster is a background, an overlay and its layers, the children of
 * layersContainer with the last on top. It starts as a new poster ("loadUserFrame" true with a
 * "ratio" and a background), a template of the poster API ("pos_id" in "cat_id") or a stored
 * design ("design_id").
 */
public class PosterActivity extends AppCompatActivity implements ColorPickListener, StickerCropListener, View.OnClickListener {

    public static PosterActivity instance;
    public static RelativeLayout layersContainer;
    public static View layersPanel, layersToggle;
    /**
     * These images are handed to other screens through statics: colorPickBitmap to the colour
     * picker and stickerBitmap to the crop screen, each set before that screen is started.
     */
    public static Bitmap colorPickBitmap, stickerBitmap;
    public static StickerCropListener stickerCropListener;

    /**
     * A poster is this many template units wide.
     */
    static final float TEMPLATE_WIDTH = 1080f;
    /**
     * Sticker drawables offered in the sticker list. A tap stores the drawable's entry name as
     * resName, so drawableId can find it again when a saved design is loaded.
     */
    static final int[] STICKERS = {R.drawable.bh1, R.drawable.bh2, R.drawable.bh3, R.drawable.bh4, R.drawable.bh5,
            R.drawable.bh6, R.drawable.bh7};
    static final int[] TEXTURES = {R.drawable.tex1, R.drawable.tex2, R.drawable.tex3};

    RelativeLayout poster;
    ImageView backgroundView, overlayView;
    /**
     * The bitmap last given to applyBackground, kept because savePoster writes it to a file for
     * the stored design.
     */
    Bitmap backgroundBitmap;
    /**
     * Poster ratio as "w:h". For a template it stays null until the image arrives, so takeOver
     * does not size the poster before then.
     */
    String ratio;
    /**
     * An empty name means no overlay; a loaded design only sets one when its stored name is not
     * empty.
     */
    String overlayName = "";
    int overlayOpacity = 255;
    /**
     * The layer whose border shows, or null before any layer is selected. The font grid and the
     * colour tool act on it.
     */
    View selectedLayer;
    String[] fonts;
    FontAdapter fontAdapter;
    View fontGrid, stickerList, textureList;
    LayersFragment layersFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_poster);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        PosterUtils.displayWidth = metrics.widthPixels;
        // 47 dp is taken off the screen height for the tool bar, leaving the area that
        // setPosterSize fits the poster into.
        PosterUtils.displayHeight = metrics.heightPixels - BitmapUtils.dpToPx(this, 47);

        poster = (RelativeLayout) findViewById(R.id.poster);
        backgroundView = (ImageView) findViewById(R.id.img_background);
        overlayView = (ImageView) findViewById(R.id.img_overlay);
        // takeOver runs before the panels and loading, which add layers through layersContainer.
        // The ratio is still null here, so no size is set yet.
        takeOver();

        Typeface typeface = PosterUtils.loadBodyFont(this);
        // tools and words are parallel arrays: entry i of each is the same tool, so both must keep
        // the same order and length.
        int[] tools = {R.id.tool_text, R.id.tool_font, R.id.tool_sticker, R.id.tool_image, R.id.tool_texture,
                R.id.tool_background, R.id.tool_color, R.id.tool_save, R.id.layers_toggle};
        int[] words = {R.string.tool_text, R.string.tool_font, R.string.tool_sticker, R.string.tool_image,
                R.string.tool_texture, R.string.tool_background, R.string.tool_color, R.string.tool_save, R.string.layers};
        for (int i = 0; i < tools.length; i++) {
            TextView tool = (TextView) findViewById(tools[i]);
            tool.setText(BitmapUtils.applyBoldSpan(this, typeface, words[i]));
            tool.setOnClickListener(this);
        }
        setupPanels();

        Intent intent = getIntent();
        // loadUserFrame is checked first, so it wins over a design_id in the same intent. Without
        // either, pos_id and cat_id default to 0.
        if (intent.getBooleanExtra("loadUserFrame", false)) {
            loadNewPoster(intent);
        } else if (intent.hasExtra("design_id")) {
            loadDesign(intent.getIntExtra("design_id", 0));
        } else {
            loadTemplate(intent.getIntExtra("pos_id", 0), intent.getIntExtra("cat_id", 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        takeOver();
    }

    /**
     * The editor in front owns the statics that the layers panel, the colour pick, the crop and
     * the template scale reach it by; another editor may have taken them while this one was behind.
     */
    private void takeOver() {
        instance = this;
        stickerCropListener = this;
        layersContainer = (RelativeLayout) findViewById(R.id.layers_container);
        layersPanel = findViewById(R.id.layers_panel);
        layersToggle = findViewById(R.id.layers_toggle);
        // Reapplying the size also restores PosterUtils' scale, which layer positions are
        // converted with.
        if (ratio != null) setPosterSize(ratio);
    }

    /**
     * The font grid (entry 0 the default typeface, then the fonts in assets), the sticker list and
     * the texture list; taps on the lists are read through RecyclerItemTouchListener.
     */
    private void setupPanels() {
        ArrayList<String> fontNames = new ArrayList<>();
        // Entry 0 is the empty name that TextItemView shows as the default typeface, so grid
        // positions match indexes in fonts.
        fontNames.add("");
        try {
            // Only the root of assets is scanned. If listing fails, the grid offers just the
            // default.
            for (String name : getAssets().list("")) {
                if (name.endsWith(".ttf") || name.endsWith(".otf")) fontNames.add(name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        fonts = fontNames.toArray(new String[0]);
        fontAdapter = new FontAdapter(this, fonts);
        GridView grid = (GridView) findViewById(R.id.font_grid);
        grid.setAdapter(fontAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fontAdapter.setSelected(position);
                if (selectedLayer instanceof TextItemView) {
                    // getTextInfo returns the very item the view holds, refreshed with its
                    // geometry, so setting fontName and passing it back changes only the font.
                    // With no text layer selected, only the grid's highlight moves.
                    TextItem item = ((TextItemView) selectedLayer).getTextInfo();
                    item.fontName = fonts[position];
                    ((TextItemView) selectedLayer).setTextInfo(item);
                }
            }
        });
        fontGrid = grid;

        stickerList = setupList(R.id.sticker_list, new DrawableAdapter(this, STICKERS), new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String name = getResources().getResourceEntryName(STICKERS[position]);
                // The new sticker is 400 units square at x 340, which centres it across the
                // 1080-unit width (340 + 400 + 340). It is also centred vertically: a poster 1350
                // units tall puts it at y 475. Its order is the current child count, which places
                // it on top.
                StickerItem item = new StickerItem(0, 340, templateHeight() / 2 - 200, 400, 400, 0, 0, name, "STICKER",
                        layersContainer.getChildCount(), 0, 0, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", null, null);
                select(addSticker(item));
            }
        });
        textureList = setupList(R.id.texture_list, new DrawableIdAdapter(this, TEXTURES), new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The texture is tiled to the poster's current pixel size, so the ratio must
                // already be set.
                applyBackground(BitmapUtils.createTiledBitmap(PosterActivity.this, TEXTURES[position],
                        poster.getLayoutParams().width, poster.getLayoutParams().height));
            }
        });
    }

    private View setupList(int id, RecyclerView.Adapter<?> adapter, RecyclerItemTouchListener.OnItemClickListener onTap) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemTouchListener(this, onTap));
        return list;
    }

    /**
     * A new poster of the given ratio: the cropped image, else the "profile" image url, else the
     * "hex" colour.
     */
    private void loadNewPoster(Intent intent) {
        // For "cropImg" the ratio comes from the cropped image itself; for example, 800 by 600
        // pixels gives "800:600".
        ratio = intent.getStringExtra("ratio");
        if (ratio.equals("cropImg")) {
            Bitmap cropped = CropActivityTwo.croppedBitmap;
            ratio = cropped.getWidth() + ":" + cropped.getHeight();
            setPosterSize(ratio);
            applyBackground(cropped);
            return;
        }
        setPosterSize(ratio);
        String profile = intent.getStringExtra("profile");
        // A non-empty profile url loads at the given ratio. Otherwise hex is parsed by
        // Color.parseColor into a plain fill, which colorBitmap sizes from the poster set just
        // above.
        if (profile != null && !profile.equals("")) {
            loadBackground(profile, false);
        } else {
            applyBackground(colorBitmap(intent.getStringExtra("hex")));
        }
    }

    /**
     * The poster with post_id posId in category catId of the poster API becomes the background, at
     * its own aspect.
     */
    private void loadTemplate(final int posId, final int catId) {
        // The request is asynchronous. ApiClient posts its callbacks to the main thread, so views
        // can be changed inside them.
        ApiClient.getClient().create(ApiInterface.class).getPosterWithList().enqueue(new Callback<PosterWithList>() {
            @Override
            public void onResponse(Call<PosterWithList> call, Response<PosterWithList> response) {
                // An error status or empty body leaves the poster without a background and shows
                // no message.
                if (!response.isSuccessful() || response.body() == null) return;
                for (PosterDataList category : response.body().getData()) {
                    // cat_id arrives as text, so the numeric catId is turned into text to compare.
                    if (!category.getCat_id().equals("" + catId)) continue;
                    for (PosterThumbFull thumb : category.getPoster_list()) {
                        // Every thumb with a matching post_id is loaded, and each one resets the
                        // ratio to its own image's size.
                        if (thumb.getPost_id() == posId) loadBackground(thumb.getPost_thumb(), true);
                    }
                }
            }

            @Override
            public void onFailure(Call<PosterWithList> call, Throwable t) {
                Log.e("onFailure template", "=====" + t.getMessage());
                Toast.makeText(PosterActivity.this, "internet connection required!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds a stored design: ratio, background by its profile type, overlay, then its stickers
     * and texts in their stored order.
     */
    private void loadDesign(int designId) {
        DesignStore store = DesignStore.getInstance(this);
        // getTemplates with an id returns at most that one design, taken here as the first entry.
        TemplateInfo design = store.getTemplates(designId).get(0);
        ratio = design.ratio;
        setPosterSize(ratio);
        // "Background" means frameName is a drawable name. Any other profile type, such as the
        // "Temp_Path" that savePoster writes, means it is an image file path.
        if (design.profileType.equals("Background")) {
            applyBackground(BitmapFactory.decodeResource(getResources(), drawableId(design.frameName)));
        } else {
            applyBackground(BitmapFactory.decodeFile(design.frameName));
        }
        if (!design.overlayName.equals("")) {
            overlayName = design.overlayName;
            overlayOpacity = design.overlayOpacity;
            overlayView.setImageResource(drawableId(overlayName));
            overlayView.setImageAlpha(overlayOpacity);
        }
        ArrayList<StickerItem> stickers = store.getStickers(designId);
        ArrayList<TextItem> texts = store.getTexts(designId);
        // The two lists, each sorted by order, are merged so layers are added bottom to top as
        // saved. Stickers with orders 0 and 2 and texts with 1 and 3 come in as sticker, text,
        // sticker, text. When orders tie, the text goes first.
        int s = 0, t = 0;
        while (s < stickers.size() || t < texts.size()) {
            if (t == texts.size() || s < stickers.size() && stickers.get(s).order < texts.get(t).order) {
                addSticker(stickers.get(s++));
            } else {
                addText(texts.get(t++));
            }
        }
    }

    /**
     * Sizes the poster to a "w:h" ratio within the area below the top bar, and sets the template
     * scale for it.
     */
    private void setPosterSize(String ratio) {
        String[] sides = ratio.split(":");
        // Example: ratio "4:5" on a 1080-pixel-wide display gives height 1350. For "9:16", 1920
        // exceeds a displayHeight of 1700, so height becomes 1700 and width 1700*9/16 = 956.
        float w = Float.parseFloat(sides[0]), h = Float.parseFloat(sides[1]);
        int width = PosterUtils.displayWidth;
        int height = (int) (width * h / w);
        if (height > PosterUtils.displayHeight) {
            height = PosterUtils.displayHeight;
            width = (int) (height * w / h);
        }
        poster.getLayoutParams().width = width;
        poster.getLayoutParams().height = height;
        poster.requestLayout();
        // Both scales are the same, width over 1080, so a template unit is square; 956 pixels wide
        // gives about 0.885.
        PosterUtils.scaleX = PosterUtils.scaleY = width / TEMPLATE_WIDTH;
    }

    private float templateHeight() {
        // Poster height in template units: 1350 pixels at scale 1 gives 1350. It only holds after
        // setPosterSize has run.
        return poster.getLayoutParams().height / PosterUtils.scaleY;
    }

    private int drawableId(String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    private Bitmap colorBitmap(String hex) {
        // The fill is sized from the poster's layout params, so setPosterSize must have run
        // before.
        Bitmap bitmap = Bitmap.createBitmap(poster.getLayoutParams().width, poster.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor(hex));
        return bitmap;
    }

    private void applyBackground(Bitmap bitmap) {
        // The bitmap is kept for savePoster before BitmapApplyTask puts it on backgroundView.
        backgroundBitmap = bitmap;
        new BitmapApplyTask(this, bitmap, backgroundView).execute();
    }

    /**
     * Loads an image url as the background; with ownAspect the poster takes the image's aspect.
     */
    private void loadBackground(String url, final boolean ownAspect) {
        // With ownAspect the ratio becomes the image's pixel size, for example "1200:1600", and
        // the poster is resized before the background is applied.
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (ownAspect) {
                    ratio = bitmap.getWidth() + ":" + bitmap.getHeight();
                    setPosterSize(ratio);
                }
                applyBackground(bitmap);
            }
        });
    }

    /**
     * One listener serves every layer, so lastX and lastY belong to whichever layer is being
     * touched. Raw screen coordinates are used because the view itself moves: a drag from raw
     * (100, 200) to (130, 190) shifts the layer by +30 and -10.
     */
    private final View.OnTouchListener layerTouch = new View.OnTouchListener() {
        float lastX, lastY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Any view that is not a DemoItemView is taken to be a TextItemView.
            boolean unlocked = view instanceof DemoItemView ? ((DemoItemView) view).unlocked : ((TextItemView) view).unlocked;
            // Returning false for a locked layer leaves the touch unconsumed and the layer in
            // place.
            if (!unlocked) return false;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                select(view);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                view.setX(view.getX() + event.getRawX() - lastX);
                view.setY(view.getY() + event.getRawY() - lastY);
            }
            // The last point is updated on every event, DOWN included, so the first MOVE measures
            // from where the finger went down.
            lastX = event.getRawX();
            lastY = event.getRawY();
            // Consuming DOWN is what makes Android deliver the following MOVE events to this
            // listener.
            return true;
        }
    };

    private View addLayer(View layer) {
        layer.setOnTouchListener(layerTouch);
        // Added last, the layer draws on top of the others.
        layersContainer.addView(layer);
        // The panel is refreshed only while it shows; showLayers creates layersFragment before
        // making the panel visible.
        if (layersPanel.getVisibility() == View.VISIBLE) layersFragment.refreshLayers();
        return layer;
    }

    private View addSticker(StickerItem item) {
        // An empty resName means the sticker's image is a file at stickerPath; otherwise it is a
        // drawable of that name.
        Bitmap bitmap = item.resName.equals("") ? BitmapFactory.decodeFile(item.stickerPath)
                : BitmapFactory.decodeResource(getResources(), drawableId(item.resName));
        return addLayer(new DemoItemView(this, item, bitmap));
    }

    private View addText(TextItem item) {
        return addLayer(new TextItemView(this, item));
    }

    /**
     * Shows the layer's selection border and hides the others'.
     */
    private void select(View layer) {
        hideSelection();
        ((ViewGroup) layer).getChildAt(0).setVisibility(View.VISIBLE);
        selectedLayer = layer;
    }

    private void hideSelection() {
        for (int i = 0; i < layersContainer.getChildCount(); i++) {
            ((ViewGroup) layersContainer.getChildAt(i)).getChildAt(0).setVisibility(View.GONE);
        }
    }

    /**
     * The poster as it shows, without selection marks.
     */
    private Bitmap drawPoster() {
        // Borders are hidden first so they are not drawn into the image. They stay hidden
        // afterwards, and selectedLayer is left as it was.
        hideSelection();
        Bitmap bitmap = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void showTextDialog() {
        final EditText field = new EditText(this);
        new AlertDialog.Builder(this).setTitle(R.string.add_text).setView(field)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = field.getText().toString();
                        // Blank or whitespace-only text adds nothing.
                        if (text.trim().equals("")) return;
                        // The defaults are black text at alpha 100, no shadow, and no background
                        // ("0") at full alpha 255. The layer is 800 by 200 units at x 140, centred
                        // across the 1080 width and centred vertically. Its order is the child
                        // count, so it lands on top.
                        TextItem item = new TextItem(0, text, "", Color.BLACK, 100, Color.BLACK, 0, "0", 0, 255, 140,
                                templateHeight() / 2 - 100, 800, 200, 0, "TEXT", layersContainer.getChildCount(), 0, 0, 0, 0,
                                0, "", "", "");
                        select(addText(item));
                    }
                }).show();
    }

    /**
     * Shows one panel of the tool bar, or hides it when it shows; the others hide.
     */
    private void togglePanel(View panel) {
        for (View each : new View[]{fontGrid, stickerList, textureList}) {
            // A panel shows only if it is the one asked for and was hidden, so tapping the same
            // tool twice hides all three.
            each.setVisibility(each == panel && each.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    private void showLayers() {
        if (layersFragment == null) {
            layersFragment = new LayersFragment();
            // The fragment is made only once. commitNow attaches it at once, so refreshLayers can
            // run a few lines below.
            getSupportFragmentManager().beginTransaction().add(R.id.layers_panel, layersFragment).commitNow();
        }
        // The panel is put back at translation 0 and the toggle is hidden while the panel shows.
        layersPanel.setTranslationX(0);
        layersPanel.setVisibility(View.VISIBLE);
        layersToggle.setVisibility(View.GONE);
        layersFragment.refreshLayers();
    }

    private void pickColor() {
        // Without a selected layer, the colour tool does nothing.
        if (selectedLayer == null) return;
        boolean text = selectedLayer instanceof TextItemView;
        // The poster, drawn without borders, goes to the picker through the static
        // colorPickBitmap.
        colorPickBitmap = drawPoster();
        Intent intent = new Intent(this, PickColorImageActivity.class);
        intent.putExtra("way", text ? "text" : "sticker");
        // The layer's index comes back as position in onColorPicked, so the layers must keep their
        // order while the picker is open.
        intent.putExtra("visiPosition", layersContainer.indexOfChild(selectedLayer));
        intent.putExtra("color", text ? ((TextItemView) selectedLayer).getTextInfo().textColor
                : ((DemoItemView) selectedLayer).getStickerInfo().color);
        startActivity(intent);
    }

    @Override
    public void onColorPicked(int color, String way, int position) {
        // 0 is taken as no colour picked and leaves the layer as it is.
        if (color == 0) return;
        View layer = layersContainer.getChildAt(position);
        if (way.equals("text")) {
            TextItem item = ((TextItemView) layer).getTextInfo();
            item.textColor = color;
            ((TextItemView) layer).setTextInfo(item);
        } else {
            ((DemoItemView) layer).setColor(color);
        }
    }

    @Override
    public void onStickerCropped() {
        Bitmap cropped = CropActivityTwo.croppedBitmap;
        // Cropped images are placed 600 units wide with their aspect kept. An image of 800 by 400
        // pixels gives height 300, placed at x 240 so it is centred across 1080.
        float width = 600, height = width * cropped.getHeight() / cropped.getWidth();
        StickerItem item = new StickerItem(0, (TEMPLATE_WIDTH - width) / 2, (templateHeight() - height) / 2, width, height, 0, 0,
                "", "STICKER", layersContainer.getChildCount(), 0, 0, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", null, null);
        select(addLayer(new DemoItemView(this, item, cropped)));
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so compress ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Writes the poster as a PNG into the app's poster folder, stores the design (its background
     * kept as an image file, its layers in stacking order) and opens SaveAndShareActivity.
     */
    private void savePoster() {
        Bitmap image = drawPoster();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Invitation Card Maker");
        // One timestamp names the poster, background and sticker files of a save, tying them
        // together.
        long time = System.currentTimeMillis();
        File png = new File(dir, "poster_" + time + ".png");
        File background = new File(getFilesDir(), "background_" + time + ".png");
        DesignStore store = DesignStore.getInstance(this);
        try {
            // The folder is created if needed before anything is written.
            dir.mkdirs();
            writePng(image, png);
            // The background is stored as a file, so a reload treats it as "Temp_Path" and decodes
            // it from there.
            writePng(backgroundBitmap, background);
            // The row id is the new design's id, set on each layer before that layer is inserted.
            // The PNG path doubles as thumbUri.
            int designId = (int) store.insert(new TemplateInfo(png.getPath(), background.getPath(), ratio, "Temp_Path", "",
                    "MY_TEMP", "", "", overlayName, overlayOpacity, 0));
            // Layers are saved in child order with order set to their index, which is the order
            // loadDesign rebuilds them in.
            for (int i = 0; i < layersContainer.getChildCount(); i++) {
                View layer = layersContainer.getChildAt(i);
                if (layer instanceof DemoItemView) {
                    StickerItem item = ((DemoItemView) layer).getStickerInfo();
                    // Only stickers with neither a drawable name nor a file, such as cropped
                    // images, have their bitmap written out; others keep their reference.
                    if (item.resName.equals("") && item.stickerPath.equals("")) {
                        File file = new File(getFilesDir(), "sticker_" + time + "_" + i + ".png");
                        // The image is child 1 of the layer, and its drawable is taken to be a
                        // BitmapDrawable.
                        writePng(((BitmapDrawable) ((ImageView) ((DemoItemView) layer).getChildAt(1)).getDrawable()).getBitmap(), file);
                        item.stickerPath = file.getPath();
                    }
                    item.templateId = designId;
                    item.order = i;
                    store.insert(item);
                } else {
                    TextItem item = ((TextItemView) layer).getTextInfo();
                    item.templateId = designId;
                    item.order = i;
                    store.insert(item);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure a message shows and the share screen is not opened.
            Toast.makeText(this, getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, SaveAndShareActivity.class);
        intent.putExtra("uri", png.getPath());
        intent.putExtra("way", "poster");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_text:
                showTextDialog();
                break;
            case R.id.tool_font:
                togglePanel(fontGrid);
                break;
            case R.id.tool_sticker:
                togglePanel(stickerList);
                break;
            case R.id.tool_image:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // 9072 marks the image pick for onActivityResult.
                startActivityForResult(Intent.createChooser(pick, getString(R.string.select_picture)), 9072);
                break;
            case R.id.tool_texture:
                togglePanel(textureList);
                break;
            case R.id.tool_background:
                Intent change = new Intent(this, SelectOtherBGActivity.class);
                change.putExtra("ratio", ratio);
                // 1125 marks the background change, whose result carries a ratio plus either a
                // colour or an image url.
                startActivityForResult(change, 1125);
                break;
            case R.id.tool_color:
                pickColor();
                break;
            case R.id.tool_save:
                savePoster();
                break;
            case R.id.layers_toggle:
                showLayers();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK change nothing.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 9072) {
            // the picked image is cropped as a sticker; onStickerCropped adds it
            try {
                // The picked image reaches the crop screen through stickerBitmap. It is loaded
                // with the display size passed to PosterUtils.loadBitmap, and a read error is only
                // logged.
                stickerBitmap = PosterUtils.loadBitmap(this, data.getData(), PosterUtils.displayWidth, PosterUtils.displayHeight);
                Intent crop = new Intent(this, CropActivityTwo.class);
                crop.putExtra("value", "sticker");
                startActivity(crop);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1125) {
            Bundle result = data.getExtras();
            // The new ratio is applied before the background because colorBitmap sizes the fill
            // from the poster. An empty color means the profile url is loaded at that ratio.
            ratio = result.getString("ratio");
            setPosterSize(ratio);
            if (!result.getString("color").equals("")) {
                applyBackground(colorBitmap(result.getString("color")));
            } else {
                loadBackground(result.getString("profile"), false);
            }
        }
    }
}
