/*
 * Drives MainActivity under Robolectric through the mod editor: the editor home, the item picker
 * and each per-category editor. The tests check what each save puts into the home list and into
 * the project. Each test first calls startEditor, which builds a fresh activity. It then taps
 * views and runs the main looper with idle after each tap, so that posted fragment transactions
 * and dialogs settle before the next lookup. The helpers find the editor home in frame_container
 * and the editor opened from the picker in items_container. The dialog helpers read the latest
 * dialog Robolectric recorded and handle both the AppCompat and the platform AlertDialog.
 */
package com.talberen.mcpecenter.modmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talberen.mcpecenter.modmaker.entity.Entitys;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;
import com.talberen.mcpecenter.modmaker.entity.components.Explode;
import com.talberen.mcpecenter.modmaker.entity.components.Projectile;
import com.talberen.mcpecenter.modmaker.food.Items;
import com.talberen.mcpecenter.modmaker.fragment.EditorFragment;
import com.talberen.mcpecenter.modmaker.fragment.EditorItemFragment;
import com.talberen.mcpecenter.modmaker.fragment.EditorProjectileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Runs on Robolectric's simulated Android, so views, dialogs, assets and the main looper can be
 * driven by clicks without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Set only by startEditor, and every helper below reads it, so each test calls startEditor
     * before any other helper.
     */
    private MainActivity activity;

    // ---- helpers: start, tap through the screens ----

    private void idle() {
        // Runs every task queued on the paused main looper; fragment commits and dialog shows that
        // a click posts stay pending until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditorHomeFragment startEditor() {
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before btnEditor is looked up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // btnEditor puts the editor home into frame_container; the idle after it lets that
        // transaction commit before home() reads it.
        activity.findViewById(R.id.btnEditor).performClick();
        idle();
        return home();
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    private EditorHomeFragment home() {
        // The cast throws ClassCastException while another fragment fills frame_container, such as
        // the item picker or a reopened editor, so home() is called only while the editor home
        // shows.
        return (EditorHomeFragment) fm().findFragmentById(R.id.frame_container);
    }

    /**
     * The unchecked cast returns whatever type the caller assigns to, e.g. EditorItemFragment
     * after Weapon or EditorProjectileFragment after Bullet; it gives null when no editor is open.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T editor() {
        return (T) fm().findFragmentById(R.id.items_container);
    }

    /**
     * Matches the label against each entry's getFileName rather than a position, so it relies on
     * the adapter holding ProjectItem objects; the first match wins, and a missing label fails the
     * test instead of keeping the old selection.
     */
    private void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(((ProjectItem) spinner.getItemAtPosition(i)).getFileName())) {
                // The selection reaches the spinner's listener through the looper, so idle runs
                // before the next spinner or button is used.
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        fail("no " + label + " in the spinner");
    }

    /** Editor home: Add, pick the category (and the item), Edit. */
    private ModItemFragment add(String category, String item) {
        activity.findViewById(R.id.btnAdd).performClick();
        idle();
        ModItemFragment picker = (ModItemFragment) fm().findFragmentById(R.id.frame_container);
        select(picker.getView().findViewById(R.id.spCategory), category);
        if (item != null) {
            select(picker.getView().findViewById(R.id.spItem), item);
        }
        // Edit opens the editor in items_container, with the picker still in frame_container.
        picker.getView().findViewById(R.id.btnEdit).performClick();
        idle();
        return picker;
    }

    /**
     * Searches only inside the given fragment's view, so the home and an editor can use equal ids
     * without a clash; the generic return is cast to the caller's type.
     */
    private <T extends View> T in(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private void click(Fragment fragment, int id) {
        in(fragment, id).performClick();
        idle();
    }

    /**
     * Sets the text only, with no idle, because nothing reads the field until the next click runs
     * the looper.
     */
    private void type(Fragment fragment, int id, String text) {
        ((EditText) in(fragment, id)).setText(text);
    }

    /**
     * lvItems is read straight off the fragment, so the editor home must be the one in
     * frame_container.
     */
    private ListView list() {
        return home().lvItems;
    }

    private ProjectItem listed(int position) {
        return (ProjectItem) list().getAdapter().getItem(position);
    }

    /** Taps a cell of the skin grid dialog (0 is "your own PNG"). */
    private void tapSkinCell(int position) {
        // RecyclerView creates view holders only after measure and layout; without the exact 1000
        // by 1000 pass, findViewHolderForAdapterPosition returns null and the tap would throw.
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.rvSkin);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Both dialog kinds occur (the mob skin list is AppCompat, the launcher prompt is the platform
     * one), and the two AlertDialog classes share no type with getButton, so the latest dialog is
     * cast to whichever it is.
     */
    private Button dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
    }

    /**
     * AppCompat keeps the title in its alertTitle TextView, while the platform dialog's title is
     * read from its Robolectric shadow.
     */
    private String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString()
                : shadowOf(dialog).getTitle().toString();
    }

    /**
     * Writes a real 64 by 32 image in the given ImageIO format under the app's external files dir
     * and wraps its file URI the way a picker result arrives; "jpg" produces the non-PNG file that
     * the skin check rejects.
     */
    private Intent pickResult(String name, String format) throws Exception {
        File file = new File(activity.getExternalFilesDir(null), name);
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), format, file);
        return new Intent().setData(Uri.fromFile(file));
    }

    // ---- the editor home and each editor ----

    @Test
    public void savedItemIsListedReopensWithItsValuesAndIsRemoved() {
        // Round trip of one item: saving lists it, tapping the row reopens the editor with the
        // saved skin, a second save updates the row instead of adding one, and the row's remove
        // icon deletes it.
        startEditor();
        add("Weapon", "Iron Sword");
        EditorItemFragment itemEditor = editor();
        click(itemEditor, R.id.btnChooseSkin);
        // Cell 0 is the own-PNG entry, so cell 2 is the second bundled file (sword_ice), and cell
        // 1 below is the first (sword_fire).
        tapSkinCell(2);
        // the grid lists items/icon/weapon in sorted order: sword_fire, sword_ice, sword_ruby
        assertEquals("weapon/sword_ice.png", itemEditor.skinChoose);
        click(itemEditor, R.id.btnSave);

        assertEquals(1, list().getCount());
        assertEquals("Iron Sword", listed(0).getFileName());
        assertEquals("weapon/sword_ice.png", listed(0).getSkin());

        // performItemClick with no view still fires the list's item click listener for row 0.
        list().performItemClick(null, 0, 0);
        idle();
        // Reopened from the list, the editor takes frame_container in place of the home, not
        // items_container as when opened from the picker.
        EditorItemFragment reopened = (EditorItemFragment) fm().findFragmentById(R.id.frame_container);
        // The label shows only the file name, while getSkin keeps the path relative to the icon
        // folder.
        assertEquals("sword_ice.png", ((TextView) in(reopened, R.id.txtSkinName)).getText().toString());
        click(reopened, R.id.btnChooseSkin);
        tapSkinCell(1);
        click(reopened, R.id.btnSave);
        // Still one row: saving an item that is already listed updates it in place.
        assertEquals(1, list().getCount());
        assertEquals("weapon/sword_fire.png", listed(0).getSkin());

        // getView builds a fresh row from the adapter, so its remove icon can be clicked without
        // laying out the list.
        View row = list().getAdapter().getView(0, null, list());
        assertEquals("Iron Sword", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        row.findViewById(R.id.imgRemove).performClick();
        idle();
        assertEquals(0, list().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes for real: a file that is no picture gives null
    public void changeIconShowsThePickedPngAt256() throws Exception {
        // The pick intent is only recorded; the result is then passed straight to onActivityResult
        // with request code 291, and the 64 by 32 source must be shown scaled to 256 by 256.
        EditorHomeFragment home = startEditor();
        click(home, R.id.changeIcon);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        home.onActivityResult(291, Activity.RESULT_OK, pickResult("icon.png", "png"));
        idle();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) in(home, R.id.pack_icon_image)).getDrawable();
        assertEquals(256, shown.getBitmap().getWidth());
        assertEquals(256, shown.getBitmap().getHeight());

        // a file that is no picture: the pack icon stays the last picture
        String icon = home.mImageUrl;
        // The name ends in .png so that only the content decides; mImageUrl was captured before
        // this pick so that it can be compared after the failed decode.
        File notAPicture = new File(activity.getExternalFilesDir(null), "notes.png");
        Files.write(notAPicture.toPath(), "notes".getBytes());
        click(home, R.id.changeIcon);
        home.onActivityResult(291, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        idle();
        assertEquals(icon, home.mImageUrl);
    }

    @Test
    public void resetClearsItemsNameLogIconAndFoodEdits() throws Exception {
        // The description is stored in default preferences before the activity starts; after Reset
        // the description field shows this text again rather than going empty.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("editor_info", "Saved description").commit();
        // The icon pick and the Apple nutrition of 19 are made before Reset, so the checks after
        // it can show that both are dropped.
        click(startEditor(), R.id.changeIcon);
        home().onActivityResult(291, Activity.RESULT_OK, pickResult("icon.png", "png"));
        idle();
        add("Food", "Apple");
        type(editor(), R.id.edtNutrition, "19");
        click(editor(), R.id.btnSave);
        add("Block", "Dirt");
        click(editor(), R.id.btnSave);
        EditorHomeFragment home = home();
        type(home, R.id.txtModName, "My Mod");
        type(home, R.id.txtModInfo, "Other");
        ((TextView) in(home, R.id.txtLog)).setText("log");
        ((ImageView) in(home, R.id.pack_icon_image)).setImageDrawable(null);

        // btnReset only opens a confirmation dialog; nothing is cleared until its positive button
        // is pressed.
        click(home, R.id.btnReset);
        assertEquals(activity.getString(R.string.dialog_reset_title), dialogTitle());
        dialogButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list().getCount());
        assertEquals("", ((TextView) in(home, R.id.txtModName)).getText().toString());
        assertEquals("Saved description", ((TextView) in(home, R.id.txtModInfo)).getText().toString());
        assertEquals("", ((TextView) in(home, R.id.txtLog)).getText().toString());
        // The icon view was emptied by hand above, so a drawable here shows that Reset put an icon
        // back.
        assertTrue(((ImageView) in(home, R.id.pack_icon_image)).getDrawable() != null);

        // a new mod: neither the picked icon nor the food edit comes back
        add("Food", "Apple");
        // 4 is Apple's default nutrition, the same value
        // foodValuesAndEffectsAreSavedForThatFoodOnly sees kept; the 19 saved before Reset is
        // gone.
        assertEquals("4", ((EditText) in(editor(), R.id.edtNutrition)).getText().toString());
        activity.onBackPressed(); // the item editor
        activity.onBackPressed(); // the item picker
        // Both back presses pop fragment transactions, and idle lets them finish before home() is
        // read.
        idle();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) in(home(), R.id.pack_icon_image)).getDrawable();
        assertEquals(48, shown.getBitmap().getWidth()); // ic_launcher, not the 256 px pick
    }

    @Test
    public void guideOpensTheVideoAndLaunchStartsOrOffersTheLauncher() {
        // External intents are only recorded, never resolved: the guide's positive button starts a
        // view of a video link, and Launch with no launcher installed shows item_launcher_msg,
        // whose negative button opens a store page.
        EditorHomeFragment home = startEditor();
        click(home, R.id.btnGuide);
        dialogButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("vnd.youtube://eK-1UmTZtsw", shadowOf(activity).getNextStartedActivity().getDataString());

        click(home, R.id.btnLaunch);
        assertEquals(activity.getString(R.string.item_launcher_msg),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        dialogButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("market://details?id=com.example.blocklauncher",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // An activity registered with MAIN and LAUNCHER filters lets the package manager find a
        // launch intent for that package, so the next Launch starts that component.
        ComponentName launcher = new ComponentName("com.example.blocklauncher", "com.example.blocklauncher.Main");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);
        click(home, R.id.btnLaunch);
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void anItemAlreadyInTheProjectGetsTheNotice() {
        // Adding Gold armor a second time shows dialog_edited_item_title instead of an editor, and
        // items_container stays empty.
        startEditor();
        add("Armor", "Gold");
        click(editor(), R.id.btnSave);
        add("Armor", "Gold");
        assertEquals(activity.getString(R.string.dialog_edited_item_title), dialogTitle());
        assertTrue(fm().findFragmentById(R.id.items_container) == null);
    }

    @Test
    public void projectileValuesAreSavedOntoItsEntity() {
        startEditor();
        add("Bullet", "Snowball");
        EditorProjectileFragment projectileEditor = editor();
        // Snowball shows the warp-strike row; Arrow hides it, as the last test checks.
        assertEquals(View.VISIBLE, in(projectileEditor, R.id.lnWarpStrike).getVisibility());
        type(projectileEditor, R.id.ed_name, "snowball_2"); // the id is text, not a number
        type(projectileEditor, R.id.edPower, "2.5");
        type(projectileEditor, R.id.edGravity, "0.1");
        ((CompoundButton) in(projectileEditor, R.id.swKnockback)).setChecked(true);
        ((CompoundButton) in(projectileEditor, R.id.swExplode)).setChecked(true);
        // The explode fields sit in a nested layout whose power field is edtPower, separate from
        // the projectile's edPower, so they are looked up inside lnExplode.
        View explode = in(projectileEditor, R.id.lnExplode);
        ((EditText) explode.findViewById(R.id.edtPower)).setText("3");
        ((CompoundButton) explode.findViewById(R.id.swCauseFire)).setChecked(true);
        click(projectileEditor, R.id.btnSave);

        assertEquals(1, list().getCount());
        ProjectItem saved = listed(0);
        // Bullets are stored under the category SKILL.
        assertEquals("SKILL", saved.getCategory());
        Entitys entitys = saved.getEntitys();
        // Each input lands in the Entitys tree: power and gravity on the projectile component,
        // knockback on its on-hit impact damage, the explode fields on the exploding component
        // group, plus an explode event.
        Projectile projectile = entitys.getEntity().getComponent().getProjectile();
        assertEquals(2.5, projectile.getPower(), 1e-9);
        assertEquals(0.1, projectile.getGravity(), 1e-9);
        assertTrue(projectile.getOnHit().getImpact_damage().isKnockback());
        Explode boom = entitys.getEntity().getComponent_groups().getExploding().getExplode();
        assertEquals(3.0, boom.getPower(), 1e-9);
        assertTrue(boom.isCausesFire());
        assertTrue(entitys.getEntity().getEvents().getExplode() != null);

        // explode switched off: the events the fireball brings stay
        add("Bullet", "Fireball");
        ((CompoundButton) in(editor(), R.id.swExplode)).setChecked(false);
        click(editor(), R.id.btnSave);
        // Row 1 is the Fireball, because it was saved second.
        assertTrue(listed(1).getEntitys().getEntity().getEvents().getExplode() != null);

        // an item with no entity: the editor goes back to the editor home
        ProjectItem empty = new ProjectItem("arrow.json", "arrow.png", "", "Arrow");
        empty.setCategory("SKILL");
        empty.setEntitys(new Entitys());
        home().dataService.getAddonCreateListener().onCreate(empty);
        list().performItemClick(null, 2, 2);
        idle();
        assertTrue(fm().findFragmentById(R.id.frame_container) instanceof EditorHomeFragment);
    }

    @Test
    public void mobSkinIsChosenAndSavedAsMob() {
        startEditor();
        add("Mobs", "Sofa 1.8+");
        EditorFragment mobEditor = editor();
        // The mob editor's title is the label picked in the item spinner.
        assertEquals("Sofa 1.8+", ((TextView) in(mobEditor, R.id.txtMobEditorName)).getText().toString());
        click(mobEditor, R.id.btnChooseSkin);
        // custom/skins/sofa: sofa-blue.png, sofa-red.png
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The mob skin chooser is an AppCompat list dialog; position 1 is sofa-red, after
        // sofa-blue.
        idle();
        assertEquals("sofa-red.png", ((TextView) in(mobEditor, R.id.txtSkinName)).getText().toString());
        click(mobEditor, R.id.btnSave);

        assertEquals(1, list().getCount());
        // Mobs are stored under MOB, and the skin keeps its folder (sofa/sofa-red.png) while the
        // label shows only the file name.
        assertEquals("MOB", listed(0).getCategory());
        assertEquals("sofa/sofa-red.png", listed(0).getSkin());
        // entities/, face/ and icon/ pair by index
        assertEquals("sofa_furni.json", listed(0).getRes());
        assertEquals("sofa.png", listed(0).getFace());
        assertEquals("sofa.png", listed(0).getIcon());
        list().performItemClick(null, 0, 0);
        idle();
        EditorFragment reopened = (EditorFragment) fm().findFragmentById(R.id.frame_container);
        assertEquals("sofa-red.png", ((TextView) in(reopened, R.id.txtSkinName)).getText().toString());
    }

    @Test
    public void aFieldThatIsNotANumberBlocksTheSave() {
        // "abc" in nutrition makes the save show a toast and go nowhere: the same editor stays in
        // items_container and the picker stays in frame_container.
        startEditor();
        add("Food", "Apple");
        EditorItemFragment itemEditor = editor();
        type(itemEditor, R.id.edtNutrition, "abc");
        click(itemEditor, R.id.btnSave);
        assertEquals("Number Format Error !!!", ShadowToast.getTextOfLatestToast());
        assertTrue(editor() == itemEditor);
        assertTrue(fm().findFragmentById(R.id.frame_container) instanceof ModItemFragment);
    }

    // ---- the item editor per category, and the pickers it rests on ----

    @Test
    public void armorIconsChosenInTheSkinGridSetTheArmorFields() {
        startEditor();
        add("Armor", "Iron");
        EditorItemFragment itemEditor = editor();
        assertEquals("Iron Armor", ((TextView) in(itemEditor, R.id.txtName)).getText().toString());
        // Each of the five buttons opens the skin grid for its own slot, and cell 1 is that slot's
        // first bundled file; the helmet label then reads helmet_emerald.png.
        int[] buttons = {R.id.btnChooseSkin, R.id.btnChooseHelmet, R.id.btnChoosePlate, R.id.btnChooseLegging, R.id.btnChooseBoot};
        for (int button : buttons) {
            click(itemEditor, button);
            tapSkinCell(1);
        }
        assertEquals("helmet_emerald.png", ((TextView) in(itemEditor, R.id.txtHelmetIcon)).getText().toString());
        click(itemEditor, R.id.btnSave);

        ProjectItem saved = listed(0);
        // For armor, the saved face is the lower-case armor type, not an image file.
        assertEquals("iron", saved.getFace());
        // The icon paths are relative to the bundled items/icon folder; ExportTest adds that
        // prefix when it compares the exported copies.
        assertEquals("armor/icon/chain_1.png", saved.getArmor().getArmorSkin());
        assertEquals("armor/helmet/helmet_emerald.png", saved.getArmor().getHelmetIcon());
        assertEquals("armor/plate/plate_emerald.png", saved.getArmor().getPlateIcon());
        assertEquals("armor/legging/legging_emerald.png", saved.getArmor().getLeggingIcon());
        assertEquals("armor/boot/boot_emerald.png", saved.getArmor().getBootIcon());
    }

    @Test
    public void foodValuesAndEffectsAreSavedForThatFoodOnly() {
        EditorHomeFragment home = startEditor();
        // The picker is kept so that the ProjectItem selected in spItem can be read.
        ModItemFragment picker = add("Food", "Cooked Chicken");
        // labels of R.array.food pair by index with the sorted listing of items/food
        assertEquals("chicken_cooked.png",
                ((ProjectItem) ((Spinner) in(picker, R.id.spItem)).getSelectedItem()).getFace());
        EditorItemFragment itemEditor = editor();
        // 32 and 6 are Cooked Chicken's stored defaults, shown before any edit.
        assertEquals("32", ((EditText) in(itemEditor, R.id.edtDuration)).getText().toString());
        assertEquals("6", ((EditText) in(itemEditor, R.id.edtNutrition)).getText().toString());
        type(itemEditor, R.id.edtDuration, "20.5"); // the field check takes a decimal
        type(itemEditor, R.id.edtNutrition, "9");
        click(itemEditor, R.id.btnChooseEffect);
        Dialog effects = ShadowDialog.getLatestDialog();
        GridView grid = effects.findViewById(R.id.gvFamilyType);
        // The grid's items are effect names; the cell labelled Speed is clicked to select it, and
        // btnOK closes the dialog before the save.
        for (int i = 0; i < grid.getCount(); i++) {
            if ("Speed".equals(grid.getItemAtPosition(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        effects.findViewById(R.id.btnOK).performClick();
        click(itemEditor, R.id.btnSave);

        assertEquals("Cooked Chicken", listed(0).getFileName());
        Items items = home.dataService.getProject().getFoodItems().getItems();
        // The typed 20.5 passes the field check, but the duration is stored as the Integer 20.
        assertEquals(Integer.valueOf(20), items.getCookedChicken().getUseDuration());
        assertEquals(Integer.valueOf(9), items.getCookedChicken().getFood().getNutrition());
        assertEquals("speed", items.getCookedChicken().getFood().getEffects().get(0).getName());
        // Chicken and Apple keep their defaults of 2 and 4, so only the edited food changes.
        assertEquals(Integer.valueOf(2), items.getChicken().getFood().getNutrition());
        assertEquals(Integer.valueOf(4), items.getApple().getFood().getNutrition());

        // reopened, the food shows its edited values; saving another item keeps them
        list().performItemClick(null, 0, 0);
        idle();
        Fragment reopened = fm().findFragmentById(R.id.frame_container);
        assertEquals("9", ((EditText) in(reopened, R.id.edtNutrition)).getText().toString());
        // Back returns from the reopened editor to the home before the next item is added.
        activity.onBackPressed();
        idle();
        add("Weapon", "Stone Sword");
        click(editor(), R.id.btnSave);
        // Read again after the Stone Sword save, which must not reset the chicken's food values.
        items = home.dataService.getProject().getFoodItems().getItems();
        assertEquals(Integer.valueOf(9), items.getCookedChicken().getFood().getNutrition());
    }

    @Test
    public void tntPowerAndCausesFireAreSavedThroughTheMenuAction() {
        startEditor();
        // TNT has no item to pick, hence null.
        add("TNT", null);
        EditorItemFragment itemEditor = editor();
        assertEquals(View.VISIBLE, in(itemEditor, R.id.layout_explode).getVisibility());
        // 4.0 is the TNT's default explode power as shown.
        assertEquals("4.0", ((EditText) in(itemEditor, R.id.edtPower)).getText().toString());
        // hintItemPower only opens an info dialog, and all that is checked is that the dialog
        // shows.
        click(itemEditor, R.id.hintItemPower);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        type(itemEditor, R.id.edtPower, "6");
        ((CompoundButton) in(itemEditor, R.id.swCauseFire)).setChecked(true);
        // Saves through the options menu item action_save rather than btnSave.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();

        assertEquals("TNT", listed(0).getFileName());
        // For TNT the explode settings sit in the entity's main components, not in a component
        // group as for projectiles.
        Explode explode = listed(0).getEntitys().getEntity().getComponent().getExplode();
        assertEquals(6.0, explode.getPower(), 1e-9);
        assertTrue(explode.isCausesFire());
    }

    @Test
    public void ownSkinMustBeAPng() throws Exception {
        startEditor();
        add("Block", "Glass");
        EditorItemFragment itemEditor = editor();
        click(itemEditor, R.id.btnChooseSkin);
        // Cell 0 starts a GET_CONTENT pick instead of choosing a bundled file.
        tapSkinCell(0);
        assertEquals(Intent.ACTION_GET_CONTENT,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // The result goes straight to onActivityResult; a JPEG raises skin_type_error_title and
        // leaves skinChoose null.
        itemEditor.onActivityResult(291, Activity.RESULT_OK, pickResult("skin.jpg", "jpg"));
        idle();
        assertEquals(activity.getString(R.string.skin_type_error_title), dialogTitle());
        assertNull(itemEditor.skinChoose);

        // A PNG is accepted: skinChoose becomes the path of an existing file ending in .png, and
        // the label shows only its name.
        itemEditor.onActivityResult(291, Activity.RESULT_OK, pickResult("skin.png", "png"));
        idle();
        assertTrue(itemEditor.skinChoose.endsWith(".png"));
        assertTrue(new File(itemEditor.skinChoose).isFile());
        assertEquals(new File(itemEditor.skinChoose).getName(),
                ((TextView) in(itemEditor, R.id.txtSkinName)).getText().toString());
        click(itemEditor, R.id.btnSave);
        // The saved skin is that full path, unlike bundled skins, which are saved relative to
        // their folder.
        assertEquals(itemEditor.skinChoose, listed(0).getSkin());
    }

    @Test
    public void projectileSkinGridAndWarpStrikeRowFollowTheProjectile() {
        startEditor();
        add("Bullet", "Arrow");
        EditorProjectileFragment projectileEditor = editor();
        // Arrow hides the warp-strike row, which Snowball shows.
        assertEquals(View.GONE, in(projectileEditor, R.id.lnWarpStrike).getVisibility());
        click(projectileEditor, R.id.btnChooseSkin);
        tapSkinCell(1);
        // projectile/arrows: arrow_fire.png, arrow_ice.png (the skins/ subfolder is left out)
        assertEquals("arrow_fire.png", projectileEditor.skinChoose);
        assertEquals("arrow_fire.png", ((TextView) in(projectileEditor, R.id.txtSkinName)).getText().toString());
        click(projectileEditor, R.id.btnSave);
        // Projectile skins are saved as the bare file name, with no folder, unlike weapon and mob
        // skins.
        assertEquals("arrow_fire.png", listed(0).getSkin());
    }
}
