/*
 * Robolectric tests that drive MainActivity's home screen. They cover the more-apps grid and its
 * full-list dialog, the editor and showcase buttons that swap fragments into frame_container,
 * storage-permission callbacks registered through the static MainActivity.mPermissionHelpers list,
 * and the update dialog raised at start. Each test builds its own activity through start(). Every
 * step that posts work is followed by an idle of the main looper, so fragment commits and dialogs
 * have settled before the asserts read them.
 */
package com.talberen.mcpecenter.modmaker;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.talberen.mcpecenter.modmaker.fragment.ShowcaseListFragment;
import com.talberen.mcpecenter.modmaker.helper.PermissionHelper;
import com.talberen.mcpecenter.modmaker.helper.PermissionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Builds, creates and resumes a fresh MainActivity, then runs the tasks queued on the main
     * looper so dialogs and views posted during startup exist.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void homeShowsTheMoreAppsGridAndBothWaysIn() {
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.rvMoreApp);
        // 14 served apps less this app's own entry: 7 cells and the "more_app" tile
        assertEquals(8, grid.getAdapter().getItemCount());
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // The first cell starts an activity whose data is that app's store page, read back as the
        // next started intent.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=co.pamobile.mcpe.addonsmaker", store.getDataString());
        // Position 7 is the last of the 8 items, the tile that opens the list dialog.
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        // the tile lists the whole list: the 13 other apps
        assertEquals(13, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());

        activity.findViewById(R.id.btnEditor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof EditorHomeFragment);
        // Back pops the editor fragment, so the home button btnShowcase can be clicked next.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnShowcase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ShowcaseListFragment);
    }

    @Test
    public void storagePermissionRunsTheCallbackOnceGranted() {
        MainActivity activity = start();
        boolean[] called = {false};
        // Registering the helper issues the permission request that getLastRequestedPermission
        // reads back.
        MainActivity.mPermissionHelpers.add(PermissionHelper.permissionHelper(PermissionType.STORAGE, activity, () -> called[0] = true));
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[1]);
        // One denied entry out of two is enough to keep the callback from running; it runs only
        // once both results are granted.
        activity.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, permissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertFalse(called[0]);
        activity.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, permissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(called[0]);
    }

    @Test
    public void olderVersionIsOfferedTheUpdate() {
        MainActivity activity = start();
        // the manifest's versionCode 1 is below AppConfig.VERSION_CODE "2"
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.home_version_title), shadowOf(dialog).getTitle().toString());
        // The negative button of the version dialog is the one that opens this package's store
        // page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
