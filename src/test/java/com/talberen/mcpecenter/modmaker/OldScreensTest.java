package com.talberen.mcpecenter.modmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    private MainActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app with empty MainActivity lists and script buffers, then opens the screen in frame_container. */
    private <F extends Fragment> F start(F screen) throws Exception {
        for (Field f : MainActivity.class.getDeclaredFields()) {
            if (!Modifier.isPublic(f.getModifiers())) {
                continue;
            }
            if (f.getType() == String.class && f.getName().startsWith("m")) {
                f.set(null, "");
            } else if (List.class.isAssignableFrom(f.getType())) {
                ((List<?>) f.get(null)).clear();
            }
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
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
        spinner.setSelection(position);
        idle();
    }

    /** Taps the cell of the picker on top (texture, drop or recipe item list). */
    private void pick(int position) {
        AdapterView<?> grid = view(R.id.gvItems);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /** Waits for the image loader to fill the preview. */
    private void waitForImage(int id) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (((ImageView) view(id)).getDrawable() == null && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
        }
        assertNotNull(((ImageView) view(id)).getDrawable());
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void customBlockWithTextureRecipeAndDropIsSavedAndListed() throws Exception {
        start(new CustomItemFragment());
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
        tap(R.id.btnOK);
        assertTrue(top() instanceof CustomItemFragment);
        assertEquals(View.VISIBLE, view(R.id.txtBlockRecipeResult).getVisibility());

        tap(R.id.btnBlockDestroy);
        pick(7); // Diamond, id 264
        assertEquals(1, ((ListView) view(R.id.lstBlockDestroy)).getAdapter().getCount());

        tap(R.id.btnBlockSave);
        confirm();
        assertEquals(1, MainActivity.itemList.size());
        assertEquals("Ruby Block", MainActivity.itemList.get(0).get(CustomItemFragment.KEY_NAME));
        assertEquals("BLOCK", MainActivity.itemList.get(0).get(CustomItemFragment.KEY_TYPE));
        assertEquals("textures/block_texture/stone", MainActivity.itemList.get(0).get(CustomItemFragment.KEY_TEXTURE));
        assertEquals("[200]", MainActivity.mBlockIdList.toString());
        assertEquals("Item.addShapedRecipe(200, 4, 0, [\"aa \", \"   \",\"   \"],[\"a\",1,0]);\n", MainActivity.mCustomRecipeScript);
        assertEquals("if (blockId == 200) {\n\tLevel.dropItem(x, y, z, 0, 264, 1, 0);\n}\n\n", MainActivity.mDestroyBlock);

        activity.findViewById(R.id.btnEditor).performClick();
        idle();
        ListView list = activity.findViewById(R.id.lstItem);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ruby Block", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }
}
