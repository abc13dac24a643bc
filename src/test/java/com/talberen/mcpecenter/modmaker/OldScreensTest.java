/*
 * Robolectric tests for the custom content screens. Each save should write its item, id list and
 * generated script text into static MainActivity fields, and each missing field should produce its
 * own validation toast. start() clears those static fields before building the activity, because
 * they live for the whole test JVM and would otherwise carry items from one test into the next.
 * The small helpers (tap, type, choose, pick, slot, confirm) act on the fragment currently in
 * frame_container. Each helper that clicks idles the main looper afterwards, so the fragment
 * swaps, pickers and dialogs it starts are in place before the next step.
 */
package com.talberen.mcpecenter.modmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talberen.mcpecenter.modmaker.fragment.EditorItemFragment;
import com.talberen.mcpecenter.modmaker.fragment.ItemsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Set by start() and used by top() and assertToast(); it holds the activity of the current
     * test only.
     */
    private MainActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app with empty MainActivity lists and script buffers, then opens the screen in frame_container. */
    private <F extends Fragment> F start(F screen) throws Exception {
        // Scans MainActivity by reflection instead of naming fields. Any public String field whose
        // name starts with "m" is set to "", and any public List is cleared. The null receiver
        // means each field reached this way has to be static.
        for (Field f : MainActivity.class.getDeclaredFields()) {
            if (!Modifier.isPublic(f.getModifiers())) {
                continue;
            }
            // Emptying the script buffers matters because saves append to them; the asserts below
            // compare whole strings such as one recipe line ending in "\n".
            if (f.getType() == String.class && f.getName().startsWith("m")) {
                f.set(null, "");
            } else if (List.class.isAssignableFrom(f.getType())) {
                ((List<?>) f.get(null)).clear();
            }
        }
        // The activity is built after the reset, so its setup reads the emptied lists.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The screen replaces whatever the home put in frame_container and goes on the back stack.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, screen).addToBackStack(null).commit();
        idle();
        return screen;
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        // The cast is unchecked: a wrong view type fails only where the caller assigns or uses the
        // result.
        return (V) top().getView().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void choose(int spinnerId, int position) {
        Spinner spinner = view(spinnerId);
        // The spinner's selection listener acts on the looper, so idling makes the form for that
        // type show before the next step.
        spinner.setSelection(position);
        idle();
    }

    /** Taps the cell of the picker on top (texture, drop or recipe item list). */
    private void pick(int position) {
        AdapterView<?> grid = view(R.id.gvItems);
        // The cell view is built detached from the grid, and both position and id are given as the
        // position. This runs the same item-click listener a real tap would.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /** Waits for the image loader to fill the preview. */
    private void waitForImage(int id) throws InterruptedException {
        // Images load off the main thread, so the loop alternates looper idles with 10 ms sleeps
        // for up to 5 seconds; if nothing arrives in time, assertNotNull fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (((ImageView) view(id)).getDrawable() == null && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
        }
        assertNotNull(((ImageView) view(id)).getDrawable());
    }

    /**
     * Presses the positive button of the newest dialog, which is the save confirmation in these
     * tests.
     */
    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void customBlockWithTextureRecipeAndDropIsSavedAndListed() throws Exception {
        start(new CustomItemFragment());
        // Type position 1 is the block form, whose suggested id is 200.
        choose(R.id.cboItemType, 1);
        assertEquals("200", ((TextView) view(R.id.txtBlockId)).getText().toString());
        type(R.id.txtBlockName, "Ruby Block");
        tap(R.id.btnBlockTexture);
        pick(4); // stone
        waitForImage(R.id.imgBlockTexture);

        tap(R.id.btnBlockRecipe);
        tap(R.id.imgShape11);
        pick(0); // Stone, id 1
        tap(R.id.imgShape12);
        pick(0);
        type(R.id.txtShapedCount, "4");
        type(R.id.txtShapedDmg, "0");
        // OK returns from the recipe screen to the block form and shows the recipe result line.
        tap(R.id.btnOK);
        assertTrue(top() instanceof CustomItemFragment);
        assertEquals(View.VISIBLE, view(R.id.txtBlockRecipeResult).getVisibility());

        tap(R.id.btnBlockDestroy);
        pick(7); // Diamond, id 264
        assertEquals(1, ((ListView) view(R.id.lstBlockDestroy)).getAdapter().getCount());

        // Save asks for confirmation, and only the confirm writes to MainActivity's lists and
        // scripts.
        tap(R.id.btnBlockSave);
        confirm();
        assertEquals(1, MainActivity.itemList.size());
        assertEquals("Ruby Block", MainActivity.itemList.get(0).get(CustomItemFragment.KEY_NAME));
        assertEquals("BLOCK", MainActivity.itemList.get(0).get(CustomItemFragment.KEY_TYPE));
        assertEquals("textures/block_texture/stone", MainActivity.itemList.get(0).get(CustomItemFragment.KEY_TEXTURE));
        assertEquals("[200]", MainActivity.mBlockIdList.toString());
        // Worked example: Stone (id 1, damage 0) in slots 11 and 12 gives the top row "aa " and
        // the key list ["a",1,0]. The result is id 200, count 4, damage 0.
        assertEquals("Item.addShapedRecipe(200, 4, 0, [\"aa \", \"   \",\"   \"],[\"a\",1,0]);\n", MainActivity.mCustomRecipeScript);
        // Each block drop becomes a dropItem call guarded by the block id: Diamond 264, count 1,
        // damage 0.
        assertEquals("if (blockId == 200) {\n\tLevel.dropItem(x, y, z, 0, 264, 1, 0);\n}\n\n", MainActivity.mDestroyBlock);

        // The editor home lists saved items from MainActivity.itemList.
        activity.findViewById(R.id.btnEditor).performClick();
        idle();
        ListView list = activity.findViewById(R.id.lstItem);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ruby Block", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }

    /**
     * Text of the latest toast, or null if none was shown.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertToast(int message) {
        assertEquals(activity.getString(message), toast());
    }

    /** Picks the recipe item at position for the slot (or the Add button) with the given id. */
    private void slot(int id, int position) {
        // Opens the picker from the given slot or button and picks the cell at position, which
        // returns to the recipe screen.
        tap(id);
        pick(position);
    }

    /**
     * Type position 2 is the weapon form, whose id is 800.
     */
    @Test
    public void shapedRecipeKeysEachItemOnceAndShapesTheRows() throws Exception {
        start(new CustomItemFragment());
        choose(R.id.cboItemType, 2);
        tap(R.id.btnWeaponRecipe);
        slot(R.id.imgShape11, 0); // Stone, id 1
        slot(R.id.imgShape12, 0);
        slot(R.id.imgShape13, 0);
        slot(R.id.imgShape22, 10); // Stick, id 280
        slot(R.id.imgShape32, 10);
        type(R.id.txtShapedCount, "1");
        type(R.id.txtShapedDmg, "0");
        tap(R.id.btnOK);
        // Each item's key letter follows the first slot it fills, with slots lettered a to i
        // across the rows. Stone first sits in slot 11 and gets "a"; Stick first sits in slot 22,
        // the fifth slot, and gets "e", which slot 32 then reuses. Each item appears once in the
        // key list.
        assertEquals("Item.addShapedRecipe(800, 1, 0, [\"aaa\", \" e \",\" e \"],[\"a\",1,0,\"e\",280,0]);",
                CustomItemFragment.recipeStr);
        // The static recipeStr and hasRecipe fields carry the recipe back from the recipe screen
        // to the form.
        assertTrue(CustomItemFragment.hasRecipe);
        assertEquals(View.VISIBLE, view(R.id.txtWeaponRecipeResult).getVisibility());
    }

    @Test
    public void aNewRecipeScreenStartsWithNoPicks() throws Exception {
        start(new CustomItemFragment());
        choose(R.id.cboItemType, 1);
        tap(R.id.btnBlockRecipe);
        slot(R.id.imgShape11, 0);
        type(R.id.txtShapedCount, "1");
        type(R.id.txtShapedDmg, "0");
        tap(R.id.btnOK);
        // the same item in another slot on the next visit
        tap(R.id.btnBlockRecipe);
        slot(R.id.imgShape22, 0);
        type(R.id.txtShapedCount, "1");
        type(R.id.txtShapedDmg, "0");
        tap(R.id.btnOK);
        assertEquals("Item.addShapedRecipe(200, 1, 0, [\"   \", \" e \",\"   \"],[\"e\",1,0]);", CustomItemFragment.recipeStr);
        // and a furnace recipe with no item picked on this visit
        tap(R.id.btnBlockRecipe);
        // On a furnace recipe with no item picked during this visit, OK gives the pls_input_item
        // toast and stays on the recipe screen.
        tap(R.id.radFurnace);
        type(R.id.txtFurnaceDmg, "0");
        tap(R.id.btnOK);
        assertToast(R.string.pls_input_item);
        assertTrue(top() instanceof RecipeFragment);
    }

    /**
     * Missing fields are reported one at a time, in the order result id, quantity, damage. The
     * craft and furnace modes each check their own fields.
     */
    @Test
    public void recipeMissingFieldsGiveTheirMessagesAndFurnaceUsesThePick() throws Exception {
        start(new CustomItemFragment());
        choose(R.id.cboItemType, 1);
        tap(R.id.btnBlockRecipe);
        // The result id field starts filled, so it is cleared here to reach the first message.
        type(R.id.txtShapedId, "");
        tap(R.id.btnOK);
        assertToast(R.string.pls_input_result_id);
        type(R.id.txtShapedId, "200");
        tap(R.id.btnOK);
        assertToast(R.string.pls_input_result_quantity);
        type(R.id.txtShapedCount, "1");
        tap(R.id.btnOK);
        assertToast(R.string.pls_input_result_damage);
        tap(R.id.radCraft);
        tap(R.id.btnOK);
        assertToast(R.string.pls_input_result_quantity);
        tap(R.id.radFurnace);
        tap(R.id.btnOK);
        assertToast(R.string.pls_input_result_damage);
        assertTrue(top() instanceof RecipeFragment);
        type(R.id.txtFurnaceDmg, "0");
        slot(R.id.furnaceItem, 6); // Coal, id 263
        slot(R.id.imgShape11, 0); // a later slot pick is no furnace ingredient
        tap(R.id.btnOK);
        // The furnace line has the form result id, damage, input id: 200, 0 and Coal 263.
        assertEquals("Item.addFurnaceRecipe(200,0,263);", CustomItemFragment.recipeStr);
        assertTrue(top() instanceof CustomItemFragment);
        assertEquals(View.VISIBLE, view(R.id.txtBlockRecipeResult).getVisibility());
    }

    @Test
    public void customFormsNameTheMissingField() throws Exception {
        start(new CustomItemFragment());
        // Each row holds the type position, the save button, the empty-name message, the name
        // field, and the message shown once a name is typed but no image is picked.
        int[][] forms = {
                {1, R.id.btnBlockSave, R.string.validate_block_name, R.id.txtBlockName, R.string.validate_block_texture},
                {2, R.id.btnWeaponSave, R.string.validate_weapon_name, R.id.txtWeaponName, R.string.validate_weapon_texture},
                {3, R.id.btnArmorSave, R.string.validate_armor_name, R.id.txtArmorName, R.string.validate_armor_icon},
                {4, R.id.btnMobSave, R.string.validate_mob_name, R.id.txtMobName, R.string.validate_mob_icon}};
        for (int[] form : forms) {
            choose(R.id.cboItemType, form[0]);
            tap(form[1]);
            assertToast(form[2]);
            type(form[3], "X");
            tap(form[1]);
            assertToast(form[4]);
        }
        // No failed save may add an item.
        assertTrue(MainActivity.itemList.isEmpty());
    }

    @Test
    public void weaponWithCraftRecipeThenArmorWithoutOne() throws Exception {
        start(new CustomItemFragment());
        choose(R.id.cboItemType, 2);
        type(R.id.txtWeaponName, "Ruby Sword");
        tap(R.id.btnWeaponTexture);
        pick(0); // diamond_sword
        waitForImage(R.id.imgWeaponTexture);
        tap(R.id.btnWeaponSave);
        assertToast(R.string.validate_weapon_damage);
        type(R.id.txtWeaponDmg, "7");
        // Particle position 1 is stored as "flame" in KEY_ATT2.
        choose(R.id.cboWeaponParticle, 1);
        tap(R.id.btnWeaponRecipe);
        tap(R.id.radCraft);
        // Three Add picks in craft mode give one shapeless ingredient list.
        slot(R.id.btnAdd, 10); // Stick, id 280
        slot(R.id.btnAdd, 10);
        slot(R.id.btnAdd, 7); // Diamond, id 264
        type(R.id.txtCraftCount, "1");
        type(R.id.txtCraftDmg, "0");
        tap(R.id.btnOK);
        tap(R.id.btnWeaponSave);
        confirm();
        assertEquals("[800]", MainActivity.mWeaponIdList.toString());
        // Repeated picks of the same item are merged into one count: two Sticks become 280,2,0,
        // followed by Diamond 264,1,0.
        assertEquals("Item.addCraftRecipe(800,1, 0, [280,2,0,264,1,0]);\n", MainActivity.mCustomRecipeScript);
        assertEquals("7", MainActivity.itemList.get(0).get(CustomItemFragment.KEY_ATT1));
        assertEquals("flame", MainActivity.itemList.get(0).get(CustomItemFragment.KEY_ATT2));

        // A fresh form is needed for the second item, and the earlier static buffers stay in
        // place.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, new CustomItemFragment()).addToBackStack(null).commit();
        idle();
        choose(R.id.cboItemType, 3);
        // Type position 3 is the armor form, whose id is 1000.
        assertEquals("1000", ((TextView) view(R.id.txtArmorId)).getText().toString());
        type(R.id.txtArmorName, "Ruby Helmet");
        tap(R.id.btnArmorIcon);
        pick(0); // diamond_helmet
        waitForImage(R.id.imgArmorIcon);
        // Armor needs icon, texture, hit defence and max defence, each checked in that order on
        // save.
        tap(R.id.btnArmorSave);
        assertToast(R.string.validate_armor_texture);
        tap(R.id.btnArmorTexture);
        pick(0); // diamond_1, shown by its thumb
        waitForImage(R.id.imgArmorTexture);
        tap(R.id.btnArmorSave);
        assertToast(R.string.validate_armor_hitdef);
        type(R.id.txtArmorHitDef, "3");
        tap(R.id.btnArmorSave);
        assertToast(R.string.validate_armor_maxdef);
        type(R.id.txtArmorMaxDef, "200");
        tap(R.id.btnArmorSave);
        confirm();
        assertEquals("[1000]", MainActivity.mArmorIdList.toString());
        assertEquals(2, MainActivity.itemList.size());
        HashMap<String, String> armor = MainActivity.itemList.get(1);
        assertEquals("textures/armor_icon/diamond_helmet", armor.get(CustomItemFragment.KEY_ICON));
        assertEquals("textures/armor_texture/diamond_1", armor.get(CustomItemFragment.KEY_TEXTURE));
        assertEquals("helmet", armor.get(CustomItemFragment.KEY_ATT1));
        // the armor had no recipe: the weapon's is not written again
        assertEquals("Item.addCraftRecipe(800,1, 0, [280,2,0,264,1,0]);\n", MainActivity.mCustomRecipeScript);

        // in the editor home's scrolling screen, the list is laid out with both rows
        activity.findViewById(R.id.btnEditor).performClick();
        idle();
        ListView list = activity.findViewById(R.id.lstItem);
        // getChildCount counts laid-out rows, so 2 shows that both saved items are visible in the
        // list and none is cut off.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void mobWithTypeAndDropsWritesItsDeathHook() throws Exception {
        start(new CustomItemFragment());
        // Type position 4 is the mob form, whose id is 1200.
        choose(R.id.cboItemType, 4);
        assertEquals("1200", ((TextView) view(R.id.txtMobId)).getText().toString());
        type(R.id.txtMobName, "Big Chicken");
        tap(R.id.btnMobIcon);
        pick(0); // cow_egg
        waitForImage(R.id.imgMobIcon);
        tap(R.id.btnMobTexture);
        // the folder's own seven textures, not its thumb/ copies
        assertEquals(7, ((AdapterView<?>) view(R.id.gvItems)).getAdapter().getCount());
        pick(0); // chicken
        waitForImage(R.id.imgMobTexture);
        // Picking a mob texture sets the shown mob type from its name.
        assertEquals("Mob type: chicken", ((TextView) view(R.id.txtMobType)).getText().toString());
        tap(R.id.btnMobSave);
        assertToast(R.string.validate_mob_health);
        type(R.id.txtMobHealth, "40");
        tap(R.id.btnMobDestroy);
        pick(14); // Bone, id 352
        tap(R.id.btnMobDestroy);
        pick(1); // Dirt, id 3
        ListView drops = view(R.id.lstMobDestroy);
        assertEquals(2, drops.getAdapter().getCount());
        // The row's remove button drops Dirt, leaving only Bone (352) for the death hook.
        drops.getAdapter().getView(1, null, drops).findViewById(R.id.btnRemove).performClick();
        assertEquals(1, drops.getAdapter().getCount());
        tap(R.id.btnMobSave);
        confirm();
        assertEquals("[1200]", MainActivity.mMobIdList.toString());
        assertEquals("chicken", MainActivity.itemList.get(0).get(CustomItemFragment.KEY_ATT2));
        // The death hook puts each drop inside a check of the victim's entity type id for the
        // chosen mob type.
        assertEquals("\tif(Entity.getEntityTypeId(victim)==10){\n"
                + "\t\tLevel.dropItem(Entity.getX(victim), Entity.getY(victim), Entity.getZ(victim), 0, 352, 1, 0);\n"
                + "\t}\n", MainActivity.mDeathHook);
    }

    @Test
    public void itemsPickerOpensTheEditorForTheChosenItem() throws Exception {
        // The items picker opens its editor in its own items_container, not in frame_container.
        start(new ItemsFragment());
        choose(R.id.spCategory, 1); // Weapon
        choose(R.id.spItems, 1);
        tap(R.id.btnOk);
        // The chosen item is Diamond Sword, category 1 and item 1.
        Fragment editor = activity.getSupportFragmentManager().findFragmentById(R.id.items_container);
        assertTrue(editor instanceof EditorItemFragment);
        assertEquals("Diamond Sword", ((TextView) editor.getView().findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void itemsPickerBuildsTheTntItem() throws Exception {
        start(new ItemsFragment());
        // The TNT category needs no item choice, so spItems is hidden.
        choose(R.id.spCategory, 2); // TNT
        assertEquals(View.GONE, view(R.id.spItems).getVisibility());
        tap(R.id.btnOk);
        Fragment editor = activity.getSupportFragmentManager().findFragmentById(R.id.items_container);
        assertEquals("TNT", ((TextView) editor.getView().findViewById(R.id.txtName)).getText().toString());
        // The TNT editor shows its explosion settings.
        assertEquals(View.VISIBLE, editor.getView().findViewById(R.id.layout_explode).getVisibility());
    }
}
