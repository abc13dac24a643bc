/*
 * Builds a project, partly through the editor screens and partly by giving ProjectItems to the
 * data service's create listener. It then presses Import and reads the resulting .mcaddon from Mod
 * Maker under Downloads. export() keeps running the looper and sleeping, for up to 20 seconds,
 * until a VIEW intent appears, then loads every zip file entry into a map of name to bytes. The
 * checks cover both manifests with fresh uuids, the pack icon, the food values, the paths where
 * each item's textures, models and entity files land, the toasts that refuse an incomplete export,
 * and what Reset removes from the next archive.
 */
package com.talberen.mcpecenter.modmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talberen.mcpecenter.modmaker.entity.Armor;
import com.talberen.mcpecenter.modmaker.entity.Data;
import com.talberen.mcpecenter.modmaker.entity.Entitys;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;
import com.talberen.mcpecenter.modmaker.fragment.EditorItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * activity and home are set by openEditor, and save() fetches home again once an editor closes, so
 * the helpers always read the home that is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    private final Gson gson = new Gson();
    private MainActivity activity;
    private EditorHomeFragment home;

    @Test
    public void exportHoldsEveryItemOfTheProject() throws Exception {
        // Nine items in all: three through the real editors and six through add(), which opens no
        // editor.
        openEditor();
        // through the real screens: an edited food, a weapon with a bundled skin, a TNT
        EditorItemFragment food = openItemEditor(4, 3); // Beef
        ((EditText) food.getView().findViewById(R.id.edtNutrition)).setText("9");
        // Beef is saved with nutrition 9, which items.json must carry.
        save(food);
        EditorItemFragment weapon = openItemEditor(2, 1); // Diamond Sword
        // Cell 0 is the own-PNG entry, so cell 1 is the first bundled skin.
        pickSkin(weapon, 1); // weapon/sword_fire.png
        save(weapon);
        // Category index 3 is TNT, which has no item to pick, hence -1.
        EditorItemFragment tnt = openItemEditor(3, -1);
        ((EditText) tnt.getView().findViewById(R.id.edtPower)).setText("8");
        pickSkin(tnt, 2); // block/block_lava.png
        save(tnt);
        // the rest handed over as their editors do
        add(armor("diamond", "armor/icon/diamond_1.png", "armor/helmet/helmet_ruby.png"));
        // The entity of a bullet or mob is parsed from its bundled JSON, so the exported entity
        // files can be compared with those assets.
        add(item("SKILL", "snowball.json", "snowball.png", "", "Snowball", "projectile/file/", "ball_red.png"));
        add(mob("cow.json", "cow.png", "Cow", "cow/cow_brown.png"));
        add(mob("gallardo_1_9.json", "lgallardo.png", "Gallardo 1.8+", "lgallardo/gallardo-red.png"));
        add(mob("elephant_zoo.json", "elephant.png", "Elephant 1.8+", "elephant/elephant-grey.png"));
        add(mob("sofa_furni.json", "sofa.png", "Sofa 1.8+", "sofa/sofa-red.png"));
        assertEquals(9, home.lvItems.getAdapter().getCount());

        // The icon expected in both packs is the image chooser's thumbnail, which pickPackIcon
        // returns, not the file it picked.
        File icon = pickPackIcon();
        // The typed name "My Pack #1" comes out as MyPack1 in the archive name, the pack folders
        // and the manifest header.
        Map<String, byte[]> zip = export("My Pack #1", "A test pack", "MyPack1");
        String rp = "MyPack1_resource_pack/", bp = "MyPack1_behavior_pack/";
        // Every entry must sit under one of the two pack folders.
        for (String entry : zip.keySet()) {
            assertTrue(entry, entry.startsWith(rp) || entry.startsWith(bp));
        }

        checkManifest(zip, rp, "addon/client/manifest.json");
        checkManifest(zip, bp, "addon/server/manifest.json");
        assertArrayEquals(Files.readAllBytes(icon.toPath()), zip.get(rp + "pack_icon.png"));
        assertArrayEquals(Files.readAllBytes(icon.toPath()), zip.get(bp + "pack_icon.png"));
        // The .nomedia file is created in the Mod Maker folder next to the archive.
        assertTrue(new File(modMaker(), ".nomedia").exists());

        JsonObject foods = json(zip, bp + "items.json").getAsJsonObject("items");
        // Beef carries the edited 9 and Apple its default 4, so items.json holds every food, not
        // only the edited ones.
        assertEquals(9, foods.getAsJsonObject("beef").getAsJsonObject("minecraft:food").get("nutrition").getAsInt());
        assertEquals(4, foods.getAsJsonObject("apple").getAsJsonObject("minecraft:food").get("nutrition").getAsInt());
        // A bundled skin is copied from items/icon under the game's texture name for the item:
        // Diamond Sword becomes diamond_sword.png, and the TNT's lava skin becomes tnt_side.png
        // under blocks.
        assertAsset(zip, "items/icon/weapon/sword_fire.png", rp + "textures/items/diamond_sword.png");
        assertAsset(zip, "items/icon/block/block_lava.png", rp + "textures/blocks/tnt_side.png");
        // The power 8 typed in the TNT editor is written to entities/tnt.json.
        assertEquals(8, json(zip, bp + "entities/tnt.json").getAsJsonObject("minecraft:entity").getAsJsonObject("components")
                .getAsJsonObject("minecraft:explode").get("power").getAsInt());

        // Diamond armor: the model skin goes under models/armor with its own file name, and each
        // piece icon is renamed diamond_<piece>; the plate, legging and boot icons are the ruby
        // ones set by armor().
        assertAsset(zip, "items/icon/armor/icon/diamond_1.png", rp + "textures/models/armor/diamond_1.png");
        assertAsset(zip, "items/icon/armor/helmet/helmet_ruby.png", rp + "textures/items/diamond_helmet.png");
        assertAsset(zip, "items/icon/armor/plate/plate_ruby.png", rp + "textures/items/diamond_chestplate.png");
        assertAsset(zip, "items/icon/armor/legging/legging_ruby.png", rp + "textures/items/diamond_leggings.png");
        assertAsset(zip, "items/icon/armor/boot/boot_ruby.png", rp + "textures/items/diamond_boots.png");

        // The item names only ball_red.png, yet the copy is read from projectile/skins; the entity
        // keeps the minecraft:snowball identifier and power 1.5.
        assertAsset(zip, "projectile/skins/ball_red.png", rp + "textures/items/snowball.png");
        JsonObject snowball = json(zip, bp + "entities/snowball.json").getAsJsonObject("minecraft:entity");
        assertEquals("minecraft:snowball", snowball.getAsJsonObject("description").get("identifier").getAsString());
        assertEquals(1.5, snowball.getAsJsonObject("components").getAsJsonObject("minecraft:projectile").get("power").getAsDouble(), 0);

        // A plain mob: its skin lands under textures/entity/cow, and its entity JSON equals the
        // bundled asset.
        assertAsset(zip, "custom/skins/cow/cow_brown.png", rp + "textures/entity/cow/cow.png");
        assertEquals(assetJson("entities/cow.json"), json(zip, bp + "entities/cow.json"));

        // The Gallardo's files are named after its icon, lgallardo, with the model and client
        // entity copied from the lamborghini assets and the skin placed under
        // textures/entity/lamborghini.
        assertAsset(zip, "custom/skins/lgallardo/gallardo-red.png", rp + "textures/entity/lamborghini/gallardo.png");
        assertAsset(zip, "lamborghini/client/models/entity/lamborghini.json", rp + "models/entity/lamborghini.json");
        assertAsset(zip, "lamborghini_client/entity/lgallardo.json", rp + "entity/lgallardo.json");
        assertEquals(assetJson("entities/gallardo_1_9.json"), json(zip, bp + "entities/lgallardo.json"));

        // The zoo elephant brings an animation, client entity, model and render controller plus a
        // server loot table and spawn rules; the furni sofa brings its client files and a loot
        // table.
        assertAsset(zip, "custom/skins/elephant/elephant-grey.png", rp + "textures/entity/zoo/elephant.png");
        assertAsset(zip, "zoo/client/animations/zoo.animation.json", rp + "animations/zoo.animation.json");
        // Each of the three client folders is checked for both the elephant and the sofa.
        for (String f : new String[]{"entity", "models/entity", "render_controllers"}) {
            assertAsset(zip, "zoo_client/" + f + "/elephant.json", rp + f + "/elephant.json");
            assertAsset(zip, "furni_client/" + f + "/sofa.json", rp + f + "/sofa.json");
        }
        assertAsset(zip, "zoo_server/loot_tables/entities/elephant.json", bp + "loot_tables/entities/elephant.json");
        assertAsset(zip, "zoo_server/spawn_rules/elephant.json", bp + "spawn_rules/elephant.json");
        assertEquals(assetJson("entities/elephant_zoo.json"), json(zip, bp + "entities/elephant.json"));

        assertAsset(zip, "custom/skins/sofa/sofa-red.png", rp + "textures/entity/furni/sofa.png");
        assertAsset(zip, "furni/server/loot_tables/entities/furni.json", bp + "loot_tables/entities/furni.json");
        assertEquals(assetJson("entities/sofa_furni.json"), json(zip, bp + "entities/sofa.json"));

        // after Reset, a new archive under the same name: the template icon, the default food values
        activity.findViewById(R.id.btnReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // At least one item is needed, or the export is refused with validate_mod_items_msg.
        save(openItemEditor(2, 1));
        // The same name again: the new archive at the same path must show the new description, the
        // template icon and beef's default of 3.
        zip = export("My Pack #1", "After the reset", "MyPack1");
        assertEquals("After the reset", json(zip, rp + "manifest.json").getAsJsonObject("header").get("description").getAsString());
        // No icon has been picked since Reset, so the template icon from addon/client is used.
        assertAsset(zip, "addon/client/pack_icon.png", rp + "pack_icon.png");
        foods = json(zip, bp + "items.json").getAsJsonObject("items");
        assertEquals(3, foods.getAsJsonObject("beef").getAsJsonObject("minecraft:food").get("nutrition").getAsInt());
    }

    @Test
    public void missingNameDescriptionOrItemsStopTheExport() {
        openEditor();
        // Each refused Import must show its message in a centered toast and focus the field at
        // fault, checked in the order name, description, items.
        EditText name = activity.findViewById(R.id.txtModName);
        EditText info = activity.findViewById(R.id.txtModInfo);
        name.setText("");
        info.setText("");
        assertRefused(R.string.validate_mod_name_msg, name);
        name.setText("Мод"); // no letter that a file name keeps
        assertRefused(R.string.validate_mod_name_msg, name);
        name.setText("Pack");
        assertRefused(R.string.validate_mod_info_msg, info);
        info.setText("About");
        assertRefused(R.string.validate_mod_items_msg, activity.findViewById(R.id.btnAdd));
        // No refused export creates the Mod Maker folder.
        assertFalse(modMaker().exists());
    }

    @Test
    public void leatherArmorAndPickedOrDefaultSkinsLandWhereTheGameReadsThem() throws Exception {
        openEditor();
        // The picked file holds three bytes that are no image; the export is expected to copy them
        // unchanged.
        File png = pickedPng();
        // The picked file serves as both the model skin and the helmet icon; the other pieces keep
        // the ruby icons from armor().
        add(armor("leather", png.getPath(), png.getPath()));
        add(item("ITEMS", null, "iron_sword.png", null, "Iron Sword", null, png.getPath()));
        add(mob("pig.json", "pig.png", "Pig", png.getPath()));
        // Gallardo and elephant get no skin, so their textures must come from the default_skin
        // assets.
        add(mob("gallardo_1_9.json", "lgallardo.png", "Gallardo 1.8+", null));
        add(mob("elephant_zoo.json", "elephant.png", "Elephant 1.8+", null));
        add(mob("sofa_furni.json", "sofa.png", "Sofa 1.8+", png.getPath()));
        pickPackIcon(); // a later icon pick leaves the items' own picks alone
        Map<String, byte[]> zip = export("Skins", "Skin kinds", "Skins");
        String rp = "Skins_resource_pack/";

        // leather: helmet, leggings and boots as .tga, the chestplate as .png, the model as leather_1.tga
        assertArrayEquals(png3(), zip.get(rp + "textures/models/armor/leather_1.tga"));
        assertArrayEquals(png3(), zip.get(rp + "textures/items/leather_helmet.tga"));
        assertAsset(zip, "items/icon/armor/plate/plate_ruby.png", rp + "textures/items/leather_chestplate.png");
        assertAsset(zip, "items/icon/armor/legging/legging_ruby.png", rp + "textures/items/leather_leggings.tga");
        assertAsset(zip, "items/icon/armor/boot/boot_ruby.png", rp + "textures/items/leather_boots.tga");
        // The helmet is written only as .tga, with no .png copy.
        assertFalse(zip.containsKey(rp + "textures/items/leather_helmet.png"));
        // picked files are copied from disk, no pick takes the bundled default
        assertArrayEquals(png3(), zip.get(rp + "textures/items/iron_sword.png"));
        assertArrayEquals(png3(), zip.get(rp + "textures/entity/pig/pig.png"));
        // The pig's single picked skin is written both as pig.png and as pig_saddle.png.
        assertArrayEquals(png3(), zip.get(rp + "textures/entity/pig/pig_saddle.png"));
        assertArrayEquals(png3(), zip.get(rp + "textures/entity/furni/sofa.png"));
        assertAsset(zip, "default_skin/lamborghini/gallardo.png", rp + "textures/entity/lamborghini/gallardo.png");
        assertAsset(zip, "default_skin/zoo/elephant.png", rp + "textures/entity/zoo/elephant.png");
        assertNotNull(zip.get("Skins_behavior_pack/entities/pig.json"));
    }

    @Test
    public void projectileSkinsBundledAndPicked() throws Exception {
        openEditor();
        File png = pickedPng();
        // Snowball takes the path of a picked file; Arrow takes the bare name of a bundled file
        // from projectile/arrows.
        add(item("SKILL", "snowball.json", "snowball.png", "", "Snowball", "projectile/file/", png.getPath()));
        add(item("SKILL", "arrow.json", "arrow.png", "", "Arrow", "projectile/file/", "arrow_fire.png"));
        Map<String, byte[]> zip = export("Shots", "Projectiles", "Shots");
        String rp = "Shots_resource_pack/";
        assertArrayEquals(png3(), zip.get(rp + "textures/items/snowball.png"));
        // the arrow needs its item icon and its entity texture
        assertAsset(zip, "projectile/arrows/arrow_fire.png", rp + "textures/items/arrow.png");
        // The entity texture is named arrows.png and is read from the skins subfolder of the same
        // folder.
        assertAsset(zip, "projectile/arrows/skins/arrow_fire.png", rp + "textures/entity/arrows.png");
        assertNotNull(zip.get("Shots_behavior_pack/entities/arrow.json"));
        assertNotNull(zip.get("Shots_behavior_pack/entities/snowball.json"));
    }

    // --- helpers ---

    private void idle() {
        // Runs all tasks queued on the main looper, so posted clicks, dialogs and fragment commits
        // take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openEditor() {
        // itemList is static on MainActivity and outlives each activity, so it is cleared first,
        // or an earlier test's entries would remain.
        MainActivity.itemList.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.btnEditor).performClick();
        idle();
        home = (EditorHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private File modMaker() {
        // The archive and .nomedia are expected in Mod Maker under the app's external Downloads
        // dir.
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Mod Maker");
    }

    /** Add -> category -> item (-1: none, as for TNT) -> Edit; returns the open item editor. */
    private EditorItemFragment openItemEditor(int category, int item) {
        activity.findViewById(R.id.btnAdd).performClick();
        idle();
        ((Spinner) activity.findViewById(R.id.spCategory)).setSelection(category);
        idle();
        if (item >= 0) {
            ((Spinner) activity.findViewById(R.id.spItem)).setSelection(item);
            idle();
        }
        activity.findViewById(R.id.btnEdit).performClick();
        idle();
        return (EditorItemFragment) activity.getSupportFragmentManager().findFragmentById(R.id.items_container);
    }

    private void pickSkin(Fragment editor, int position) {
        editor.getView().findViewById(R.id.btnChooseSkin).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.rvSkin);
        // measure(0, 0) is an UNSPECIFIED spec; the 1000 by 1000 layout that follows is what
        // creates the holders of the first cells.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void save(Fragment editor) {
        editor.getView().findViewById(R.id.btnSave).performClick();
        idle();
        // After the save the editor home is back in frame_container, so home is looked up again
        // for later add() calls.
        home = (EditorHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void add(ProjectItem item) {
        // Gives the item straight to the create listener the data service exposes, so it joins the
        // project and the list with no editor screen.
        home.dataService.getAddonCreateListener().onCreate(item);
    }

    /**
     * The type is always set to 1. When entityFolder is given it is the asset folder holding res,
     * and that JSON is parsed into the item's Entitys. An ITEMS item gets Data(0, "Weapon"), which
     * armor() then replaces with Data(1, "Armor").
     */
    private ProjectItem item(String category, String res, String face, String icon, String fileName, String entityFolder, String skin) {
        ProjectItem item = new ProjectItem(res, face, icon, fileName);
        item.setCategory(category);
        item.setSkin(skin);
        item.setType(1);
        if (entityFolder != null) {
            item.setEntitys(gson.fromJson(asset(entityFolder + res), Entitys.class));
        }
        if (category.equals("ITEMS")) {
            item.setMsg(new Data(0, "Weapon"));
        }
        return item;
    }

    private ProjectItem mob(String res, String icon, String fileName, String skin) {
        // Face and icon both take icon, and the entity JSON is read from entities/ plus res.
        return item("MOB", res, icon, icon, fileName, "entities/", skin);
    }

    private ProjectItem armor(String face, String modelSkin, String helmet) {
        // face is both the armor type and the label, e.g. "diamond"; the plate, legging and boot
        // icons are fixed to the ruby set.
        ProjectItem item = item("ITEMS", null, face, null, face, null, modelSkin);
        item.setMsg(new Data(1, "Armor"));
        Armor armor = new Armor();
        armor.setType(face);
        armor.setArmorSkin(modelSkin);
        armor.setHelmetIcon(helmet);
        armor.setPlateIcon("armor/plate/plate_ruby.png");
        armor.setLeggingIcon("armor/legging/legging_ruby.png");
        armor.setBootIcon("armor/boot/boot_ruby.png");
        item.setArmor(armor);
        return item;
    }

    /** changeIcon -> the picker's result comes back with a PNG file. */
    private File pickPackIcon() throws IOException {
        File png = new File(activity.getExternalFilesDir(null), "icon.png");
        // Copies a bundled PNG to a file so the chooser gets real image data.
        try (InputStream in = activity.getAssets().open("category/sword.png"); FileOutputStream out = new FileOutputStream(png)) {
            out.write(read(in));
        }
        activity.findViewById(R.id.changeIcon).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult routes the result through the activity, the path a picker's answer takes.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        // The chooser writes its copies under imagechooser; exactly one -thumb file must exist,
        // and both pack icons must equal its bytes.
        File[] thumbs = new File(activity.getExternalFilesDir(null), "imagechooser").listFiles((d, n) -> n.contains("-thumb"));
        assertEquals(1, thumbs.length);
        return thumbs[0];
    }

    /** Names and describes the pack, presses Import, waits for the archive and the view intent. */
    private Map<String, byte[]> export(String name, String info, String fileName) throws Exception {
        ((EditText) activity.findViewById(R.id.txtModName)).setText(name);
        ((EditText) activity.findViewById(R.id.txtModInfo)).setText(info);
        // FileProvider keeps the roots of the first test's files dir; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Import starts the export. The loop runs the looper and sleeps 10 ms until a VIEW intent
        // is started, for at most 20 seconds, and skips any other started activity.
        activity.findViewById(R.id.btnImport).performClick();
        Intent view = null;
        long deadline = System.currentTimeMillis() + 20000;
        while (view == null && System.currentTimeMillis() < deadline) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) view = next;
            Thread.sleep(10);
        }
        // The archive is fileName plus .mcaddon in Mod Maker, and the VIEW intent must carry the
        // FileProvider URI for exactly that file.
        File mcaddon = new File(modMaker(), fileName + ".mcaddon");
        assertNotNull(view);
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", mcaddon), view.getData());
        // Directory entries are skipped, so every key is a file path.
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipFile zip = new ZipFile(mcaddon)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                if (!e.isDirectory()) entries.put(e.getName(), read(zip.getInputStream(e)));
            }
        }
        return entries;
    }

    /**
     * Compares a written manifest with its bundled template. The name, both descriptions and the
     * uuids of the header and the first module must differ from the template, while version,
     * module type and format_version are kept. The name and description checked are the values of
     * the first export in exportHoldsEveryItemOfTheProject.
     */
    private void checkManifest(Map<String, byte[]> zip, String pack, String template) throws IOException {
        JsonObject manifest = json(zip, pack + "manifest.json");
        JsonObject original = assetJson(template);
        JsonObject header = manifest.getAsJsonObject("header");
        JsonObject module = manifest.getAsJsonArray("modules").get(0).getAsJsonObject();
        JsonObject oldModule = original.getAsJsonArray("modules").get(0).getAsJsonObject();
        assertEquals("MyPack1", header.get("name").getAsString());
        assertEquals("A test pack", header.get("description").getAsString());
        assertEquals("A test pack", module.get("description").getAsString());
        assertNotEquals(original.getAsJsonObject("header").get("uuid"), header.get("uuid"));
        assertNotEquals(oldModule.get("uuid"), module.get("uuid"));
        assertEquals(original.getAsJsonObject("header").get("version"), header.get("version"));
        assertEquals(oldModule.get("type"), module.get("type"));
        assertEquals(original.get("format_version"), manifest.get("format_version"));
    }

    private void assertRefused(int message, View focused) {
        activity.findViewById(R.id.btnImport).performClick();
        idle();
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        // The refusal toast must be centered, not at the default position.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertTrue(focused.isFocused());
    }

    private void assertAsset(Map<String, byte[]> zip, String asset, String entry) throws IOException {
        // The entry name is the failure message, so a missing or changed entry names itself; a
        // null entry also fails.
        assertArrayEquals(entry, read(activity.getAssets().open(asset)), zip.get(entry));
    }

    private JsonObject json(Map<String, byte[]> zip, String entry) {
        // Fails with the entry name when the zip lacks it, before any parse.
        assertNotNull(entry, zip.get(entry));
        return gson.fromJson(new String(zip.get(entry)), JsonObject.class);
    }

    private JsonObject assetJson(String path) throws IOException {
        return gson.fromJson(asset(path), JsonObject.class);
    }

    private String asset(String path) {
        try {
            return new String(read(activity.getAssets().open(path)));
        } catch (IOException e) {
            // Turns IOException into AssertionError, so callers such as item() need no throws
            // clause.
            throw new AssertionError(path, e);
        }
    }

    /** A PNG the user picked: the image chooser's copy, its path having more than two segments. */
    private File pickedPng() throws IOException {
        // The path is inside imagechooser, like the chooser's own copies, so it has more than two
        // segments.
        File png = new File(activity.getExternalFilesDir(null), "imagechooser/skin.png");
        png.getParentFile().mkdirs();
        Files.write(png.toPath(), png3());
        return png;
    }

    private static byte[] png3() {
        // A fresh array on each call, compared by content with assertArrayEquals.
        return new byte[]{1, 2, 3};
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads 8 KB chunks until read returns -1; the try-with-resources closes streams that
            // were passed straight from open() or getInputStream().
            for (int n; (n = input.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
