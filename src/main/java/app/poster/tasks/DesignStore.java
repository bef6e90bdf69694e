/*
 * Persists poster designs in a SQLite file through one helper per application. insert writes one
 * row per design, sticker or text, and the getters rebuild the objects by reading each row's
 * columns by position. A design is inserted first, and its returned row id must then be set as
 * template_id on each layer before that layer is inserted, so layers can be found by design. Layer
 * reads come back sorted by their ord column. delete removes the layers of the matching designs
 * before the designs themselves.
 */
package app.poster.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalsazo.invitation.logic.demo.view.StickerItem;
import com.jalsazo.invitation.logic.textmodule.TextItem;

import java.util.ArrayList;

/**
 * SQLite store of the designs: one row per design in templates, and its layers in stickers and
 * texts, tied to it by template_id. Columns are read back in the order they are created.
 */
public class DesignStore extends SQLiteOpenHelper {

    /**
     * The shared helper, replaced by getInstance whenever the application context it holds is not
     * the current one.
     */
    private static DesignStore instance;
    private final Context context;

    /**
     * One store per application.
     */
    public static synchronized DesignStore getInstance(Context context) {
        // Only the application context is kept, so the static instance never holds an activity
        // passed in. A new helper is made when none exists or when it holds a different
        // application context.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new DesignStore(app);
        return instance;
    }

    private DesignStore(Context context) {
        // Opens designs.db at schema version 1. The framework calls onCreate the first time the
        // file is created, and the tables exist from then on.
        super(context, "designs.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here is the read order. getTemplates takes index 0 as id and 1 to 11 as
        // thumb_uri through overlay_blur, in the order the TemplateInfo constructor expects.
        db.execSQL("CREATE TABLE templates (id INTEGER PRIMARY KEY AUTOINCREMENT, thumb_uri TEXT, frame_name TEXT, ratio TEXT,"
                + " profile_type TEXT, seek_value TEXT, type TEXT, temp_color TEXT, shape_name TEXT, overlay_name TEXT,"
                + " overlay_opacity INTEGER, overlay_blur INTEGER)");
        // After id at index 0, columns 1 to 25 follow the StickerItem constructor's parameter
        // order exactly, from template_id to field12. Adding or moving a column means changing
        // getStickers to match.
        db.execSQL("CREATE TABLE stickers (id INTEGER PRIMARY KEY AUTOINCREMENT, template_id INTEGER, pos_x REAL, pos_y REAL,"
                + " width REAL, height REAL, rotation REAL, y_rotation REAL, res_name TEXT, type TEXT, ord INTEGER, color INTEGER,"
                + " field1 INTEGER, field2 INTEGER, field3 INTEGER, field4 INTEGER, field5 INTEGER, sticker_path TEXT,"
                + " color_type TEXT, field6 INTEGER, field7 INTEGER, field8 TEXT, field9 TEXT, field10 TEXT, field11 TEXT, field12 TEXT)");
        // As with stickers, columns 1 to 25 line up with the TextItem constructor's parameters,
        // which getTexts relies on when it reads by index.
        db.execSQL("CREATE TABLE texts (id INTEGER PRIMARY KEY AUTOINCREMENT, template_id INTEGER, text TEXT, font_name TEXT,"
                + " text_color INTEGER, text_alpha INTEGER, shadow_color INTEGER, shadow_prog INTEGER, bg_drawable TEXT,"
                + " bg_color INTEGER, bg_alpha INTEGER, pos_x REAL, pos_y REAL, width REAL, height REAL, rotation REAL, type TEXT,"
                + " ord INTEGER, field1 INTEGER, field2 INTEGER, field3 INTEGER, field4 INTEGER, field5 INTEGER, field6 TEXT,"
                + " field7 TEXT, field8 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new design's id, which its layers are then inserted under.
     */
    public long insert(TemplateInfo t) {
        // Every column but id is filled, since SQLite assigns id through AUTOINCREMENT. insert
        // returns that row id, or -1 if the row could not be written.
        ContentValues v = new ContentValues();
        v.put("thumb_uri", t.thumbUri);
        v.put("frame_name", t.frameName);
        v.put("ratio", t.ratio);
        v.put("profile_type", t.profileType);
        v.put("seek_value", t.seekValue);
        v.put("type", t.type);
        v.put("temp_color", t.tempColor);
        v.put("shape_name", t.shapeName);
        v.put("overlay_name", t.overlayName);
        v.put("overlay_opacity", t.overlayOpacity);
        v.put("overlay_blur", t.overlayBlur);
        return getWritableDatabase().insert("templates", null, v);
    }

    /**
     * template_id must already hold the design's row id. This method only copies it, and nothing
     * here checks that such a design exists.
     */
    public long insert(StickerItem s) {
        ContentValues v = new ContentValues();
        v.put("template_id", s.templateId);
        v.put("pos_x", s.posX);
        v.put("pos_y", s.posY);
        v.put("width", s.width);
        v.put("height", s.height);
        v.put("rotation", s.rotation);
        v.put("y_rotation", s.yRotation);
        v.put("res_name", s.resName);
        v.put("type", s.type);
        v.put("ord", s.order);
        v.put("color", s.color);
        v.put("field1", s.field1);
        v.put("field2", s.field2);
        v.put("field3", s.field3);
        v.put("field4", s.field4);
        v.put("field5", s.field5);
        v.put("sticker_path", s.stickerPath);
        v.put("color_type", s.colorType);
        v.put("field6", s.field6);
        v.put("field7", s.field7);
        v.put("field8", s.field8);
        v.put("field9", s.field9);
        v.put("field10", s.field10);
        v.put("field11", s.field11);
        v.put("field12", s.field12);
        return getWritableDatabase().insert("stickers", null, v);
    }

    /**
     * As with stickers, the text's template_id is copied as given and must be set by the caller
     * beforehand.
     */
    public long insert(TextItem t) {
        ContentValues v = new ContentValues();
        v.put("template_id", t.templateId);
        v.put("text", t.text);
        v.put("font_name", t.fontName);
        v.put("text_color", t.textColor);
        v.put("text_alpha", t.textAlpha);
        v.put("shadow_color", t.shadowColor);
        v.put("shadow_prog", t.shadowProg);
        v.put("bg_drawable", t.bgDrawable);
        v.put("bg_color", t.bgColor);
        v.put("bg_alpha", t.bgAlpha);
        v.put("pos_x", t.posX);
        v.put("pos_y", t.posY);
        v.put("width", t.width);
        v.put("height", t.height);
        v.put("rotation", t.rotation);
        v.put("type", t.type);
        v.put("ord", t.order);
        v.put("field1", t.field1);
        v.put("field2", t.field2);
        v.put("field3", t.field3);
        v.put("field4", t.field4);
        v.put("field5", t.field5);
        v.put("field6", t.field6);
        v.put("field7", t.field7);
        v.put("field8", t.field8);
        return getWritableDatabase().insert("texts", null, v);
    }

    /**
     * Removes the designs of this type with their layers; true when a design went.
     */
    public boolean delete(String type) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {type};
        // The layers are found through the designs' ids, so they have to be deleted while those
        // design rows still exist. Deleting templates first would leave the subquery empty and the
        // layers behind.
        String ofType = "template_id IN (SELECT id FROM templates WHERE type = ?)";
        db.delete("stickers", ofType, args);
        db.delete("texts", ofType, args);
        // delete returns the number of rows removed. Two designs of type MY_TEMP give 2 and so
        // true; a type with no designs gives 0 and false.
        return db.delete("templates", "type = ?", args) > 0;
    }

    /**
     * Every design, the newest first; with an id, only that design.
     */
    public ArrayList<TemplateInfo> getTemplates(Integer id) {
        ArrayList<TemplateInfo> list = new ArrayList<>();
        // With a null id there is no filter, and every row comes back, highest id first. With an
        // id, the value is passed as a text argument, and an id with no row gives an empty list.
        Cursor c = getReadableDatabase().query("templates", null, id == null ? null : "id = ?",
                id == null ? null : new String[]{"" + id}, null, null, "id DESC");
        while (c.moveToNext()) {
            // Column 0 is read separately into templateId, because the constructor does not take
            // it.
            TemplateInfo t = new TemplateInfo(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                    c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getInt(10), c.getInt(11));
            t.templateId = c.getInt(0);
            list.add(t);
        }
        // The cursor is closed once every row has been copied into the list.
        c.close();
        return list;
    }

    public ArrayList<StickerItem> getStickers(int templateId) {
        ArrayList<StickerItem> list = new ArrayList<>();
        // Rows come back in ascending ord, the stacking order saved with each layer.
        Cursor c = getReadableDatabase().query("stickers", null, "template_id = ?", new String[]{"" + templateId}, null, null, "ord");
        while (c.moveToNext()) {
            // Index 0, the sticker's own id, is skipped. Indexes 1 to 25 are read with getInt,
            // getFloat or getString according to each column's declared type.
            list.add(new StickerItem(c.getInt(1), c.getFloat(2), c.getFloat(3), c.getFloat(4), c.getFloat(5), c.getFloat(6),
                    c.getFloat(7), c.getString(8), c.getString(9), c.getInt(10), c.getInt(11), c.getInt(12), c.getInt(13),
                    c.getInt(14), c.getInt(15), c.getInt(16), c.getString(17), c.getString(18), c.getInt(19), c.getInt(20),
                    c.getString(21), c.getString(22), c.getString(23), c.getString(24), c.getString(25)));
        }
        c.close();
        return list;
    }

    public ArrayList<TextItem> getTexts(int templateId) {
        ArrayList<TextItem> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("texts", null, "template_id = ?", new String[]{"" + templateId}, null, null, "ord");
        while (c.moveToNext()) {
            // Same scheme as stickers: id is skipped and indexes 1 to 25 feed the TextItem
            // constructor in order.
            list.add(new TextItem(c.getInt(1), c.getString(2), c.getString(3), c.getInt(4), c.getInt(5), c.getInt(6), c.getInt(7),
                    c.getString(8), c.getInt(9), c.getInt(10), c.getFloat(11), c.getFloat(12), c.getFloat(13), c.getFloat(14),
                    c.getFloat(15), c.getString(16), c.getInt(17), c.getInt(18), c.getInt(19), c.getInt(20), c.getInt(21),
                    c.getInt(22), c.getString(23), c.getString(24), c.getString(25)));
        }
        c.close();
        return list;
    }
}
