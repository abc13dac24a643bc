/*
 * Drives the add-on showcase screens end to end under Robolectric, against an HTTP server that
 * setUp starts on port 3003 and tearDown stops. Each test seeds that server, either through the
 * app's UploadModel (upload) or by posting raw JSON and zip bytes (post). It then opens
 * MainActivity, taps through to the list or detail fragment, and asserts on the RecyclerView, the
 * dialogs, the clipboard and the files under the games folder. Server replies are delivered while
 * the main looper runs, so each check goes through waitFor, which polls a condition and idles the
 * looper until a ten-second deadline. Install effects are read back from the server with
 * serverJson and serverItem.
 */
package com.talberen.mcpecenter.modmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sun.net.httpserver.HttpServer;
import com.talberen.mcpecenter.modmaker.entity.UploadItem;
import com.talberen.mcpecenter.modmaker.fragment.ShowcaseDetailFragment;
import com.talberen.mcpecenter.modmaker.fragment.ShowcaseListFragment;
import com.talberen.mcpecenter.modmaker.model.UploadModel;
import com.talberen.mcpecenter.modmaker.model.World;
import com.talberen.mcpecenter.modmaker.network.UploadFileEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseTest {

    /**
     * Base of every endpoint the helpers call directly; its port is the one startServer passes.
     */
    private static final String API = "http://showcase-server.example:3003/api/UploadItems/";
    /**
     * A test that stops the server on purpose sets this to null so tearDown does not stop it a
     * second time.
     */
    private HttpServer server;
    /**
     * Root that world() writes worlds under, and where install assertions look for packs and the
     * Mod Maker copy.
     */
    private File games;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The list is a static member of MainActivity, so entries left by an earlier test's
        // activity are cleared before the next activity starts.
        MainActivity.mPermissionHelpers.clear();
        games = new File(Environment.getExternalStorageDirectory(), "games");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    // ---- list, sort, pulls ----

    @Test
    public void listShowsUploadedAddonsSortedByTheSpinner() throws Exception {
        // The expected orders imply the sorts: the default follows createdAt ascending (Beta
        // -3000, Alpha -2000, Rated -1000). Spinner position 1 puts the 4.5 rating first. Position
        // 2 puts Alpha's download count of -5 before the zeros.
        MainActivity activity = start();
        upload(activity, "Alpha", -2000, -5, zip("Alpha", "data", "resources"));
        upload(activity, "Beta", -3000, 0, zip("Beta", "data", "resources"));
        // Posted directly because upload() never sets a rating.
        post("uploadAddon", "{\"addonName\":\"Rated\",\"authorName\":\"r\",\"createdAt\":-1000,\"downloadCount\":0,\"rating\":4.5}");

        ShowcaseListFragment list = openShowcase(activity);
        RecyclerView recycler = list.getView().findViewById(R.id.recycler);
        awaitNames(recycler, "Beta", "Alpha", "Rated");
        // Once the first page has loaded, the progress bar is hidden.
        assertEquals(View.GONE, list.getView().findViewById(R.id.progressBar).getVisibility());

        Spinner spinner = list.getView().findViewById(R.id.spnFilter);
        // Beta and Alpha both have no rating, so they keep their default relative order behind
        // Rated.
        select(spinner, 1);
        awaitNames(recycler, "Rated", "Beta", "Alpha");
        select(spinner, 2);
        awaitNames(recycler, "Alpha", "Beta", "Rated");
    }

    @Test
    public void bottomPullAppendsTheNextPageUntilAnEmptyPage() throws Exception {
        // 101 add-ons are one more than the 100 items the first page is expected to hold.
        // createdAt of -1000 - i gives Addon 100 the smallest value (-1100), so it heads page 1,
        // and Addon 0 (-1000) lands alone on page 2.
        for (int i = 0; i < 101; i++) {
            post("uploadAddon", "{\"addonName\":\"Addon " + i + "\",\"createdAt\":" + (-1000 - i) + "}");
        }
        ShowcaseListFragment list = openShowcase(start());
        RecyclerView recycler = list.getView().findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 100);
        assertEquals("Addon 100", names(recycler).get(0));

        // A bottom pull appends page 2 to the items already shown instead of replacing them.
        pull(list, SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals(101, recycler.getAdapter().getItemCount());
        assertEquals("Addon 0", names(recycler).get(100));
        // page 3 is empty: nothing is added and the refresh ends (pull() waits for it)
        pull(list, SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals(101, recycler.getAdapter().getItemCount());

        // A top pull reloads from page 1 and replaces the list, so the count falls back from 101
        // to 100.
        pull(list, SwipyRefreshLayoutDirection.TOP);
        assertEquals(100, recycler.getAdapter().getItemCount());
        assertEquals("Addon 100", names(recycler).get(0));
    }

    // ---- detail, share, install ----

    @Test
    public void detailSharesAndInstallsIntoTheChosenWorld() throws Exception {
        MainActivity activity = start();
        UploadItem alpha = upload(activity, "Alpha", -2000, 0, zip("Alpha", "data", "resources"));
        upload(activity, "Beta", -3000, 0, zip("Beta", "data", "resources"));
        // New World's later modification time is what puts it first in the picker, ahead of Old
        // World.
        File oldWorld = world("w1", "Old World", 1_000_000L);
        File newWorld = world("w2", "New World", 2_000_000L);

        ShowcaseDetailFragment detail = openDetail(activity, "Alpha");
        assertEquals("Alpha", text(detail, R.id.txtAddonName));
        assertEquals("by Author of Alpha", text(detail, R.id.txtAddonDirector));
        assertEquals("About Alpha", text(detail, R.id.txtAddonDescription));

        // Granting storage access up front keeps a permission prompt from standing between the
        // taps and the dialogs the test waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Share is expected to copy the add-on URL to the clipboard and to start a chooser
        // carrying the same URL as EXTRA_TEXT.
        detail.getView().findViewById(R.id.share).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(alpha.getAddonUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(alpha.getAddonUrl(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        AlertDialog picker = install(detail);
        // The picker's adapter holds World objects, so the first row is checked by its level name.
        assertEquals("New World", ((World) picker.getListView().getAdapter().getItem(0)).getName());
        AlertDialog success = pickWorld(picker, 0);
        // The success dialog names the chosen world at the end of its message.
        assertTrue(shadowOf(success).getMessage().toString().endsWith("New World !!"));
        // Idling after the tap lets whatever the button posts finish before the file checks below.
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        File mojang = new File(games, "com.mojang");
        // The extracted copy is kept under Mod Maker/<add-on name>, and the packs are installed
        // from there.
        assertTrue(new File(games, "Mod Maker/Alpha/Alpha_behavior_pack/manifest.json").exists());
        // Each pack is expected both in com.mojang and in the chosen world, and each registration
        // exactly once.
        for (File base : new File[] {mojang, newWorld}) {
            assertTrue(new File(base, "behavior_packs/Alpha_behavior_pack/pack_manifest.json").exists());
            assertTrue(new File(base, "resource_packs/Alpha_resource_pack/pack_icon.png").exists());
            // uuid("Alpha", "data") is "uuid-Alpha-data", the uuid that zip() wrote into the
            // behavior pack's manifest.json, which must appear once as a pack_id.
            assertEquals(1, count(new File(base, "world_behavior_packs.json"), uuid("Alpha", "data")));
            assertEquals(1, count(new File(base, "world_resource_packs.json"), uuid("Alpha", "resources")));
        }
        // The world that was not picked gets nothing.
        assertFalse(new File(oldWorld, "behavior_packs").exists());
        // One install moves Alpha's server count from 0 to -1, while Beta, which was never
        // installed, stays at 0.
        waitFor(() -> serverItem("Alpha").getDownloadCount() == -1);
        assertEquals(0, serverItem("Beta").getDownloadCount());
    }

    // ---- branches ----

    @Test
    public void packTypeDecidesTheFolderAndAReinstallRegistersOnce() throws Exception {
        MainActivity activity = start();
        // uploaded by another client, with a rating; folder names say nothing, pack_manifest.json
        // types do; a folder without one is skipped
        String url = post("uploadFile?folder=Addon&ext=zip", Files.readAllBytes(zip("Mixed", "resources", "data", null).toPath()));
        // The add-on record points at the URL that the uploadFile endpoint returned for the zip
        // bytes.
        post("uploadAddon", "{\"addonName\":\"Mixed\",\"addonUrl\":\"" + url + "\",\"createdAt\":-2000,\"rating\":4.5}");
        File world = world("w1", "Only World", 1_000_000L);

        ShowcaseDetailFragment detail = openDetail(activity, "Mixed");
        // Installing twice into the same single world is what checks that registration happens
        // only once.
        pickWorld(install(detail), 0);
        pickWorld(install(detail), 0);

        // The zip's folders are pack0 (type resources), pack1 (type data) and pack2 (no
        // pack_manifest.json). Only the declared type decides where each folder goes.
        assertTrue(new File(world, "resource_packs/pack0/manifest.json").exists());
        assertTrue(new File(world, "behavior_packs/pack1/manifest.json").exists());
        // pack2 has no pack_manifest.json, so it lands in neither folder.
        assertFalse(new File(world, "resource_packs/pack2").exists());
        assertFalse(new File(world, "behavior_packs/pack2").exists());
        // Despite two installs, each uuid is registered once.
        assertEquals(1, count(new File(world, "world_resource_packs.json"), uuid("Mixed", "resources")));
        assertEquals(1, count(new File(world, "world_behavior_packs.json"), uuid("Mixed", "data")));
        // Two installs give two decrements, from 0 to -2.
        waitFor(() -> serverItem("Mixed").getDownloadCount() == -2);
        // The rating posted at creation survives the count updates on the server.
        assertTrue(serverJson().contains("\"rating\":4.5"));
    }

    @Test
    public void nameLeavingTheAddonFolderIsNotDownloaded() throws Exception {
        MainActivity activity = start();
        // The name holds "../"; the zip itself only contains an x/ folder.
        upload(activity, "../x", -2000, 0, zip("x", "data", "resources"));
        ShowcaseDetailFragment detail = openDetail(activity, "../x");
        detail.getView().findViewById(R.id.copy).performClick();
        idle();
        // Tapping copy brings up no dialog at all, neither the picker nor a failure message.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new File(games, "x.zip").exists());
        assertFalse(new File(games, "x").exists());
        // No download was counted for it.
        assertEquals(0, serverItem("../x").getDownloadCount());
    }

    @Test
    public void serverErrorsLeaveTheScreensWorking() throws Exception {
        MainActivity activity = start();
        upload(activity, "Alpha", -2000, 0, zip("Alpha", "data", "resources"));
        ShowcaseDetailFragment detail = openDetail(activity, "Alpha");
        // Stopping the server after the detail screen is open makes every later request fail.
        server.stop(0);
        server = null;

        detail.getView().findViewById(R.id.copy).performClick();
        // title() returns "" while no dialog exists, so this waits without throwing until the
        // failure dialog shows.
        waitFor(() -> title(ShadowAlertDialog.getLatestAlertDialog()).equals("Download failed"));
        assertFalse(new File(games, "Mod Maker/Alpha").exists());

        // Back returns to the list fragment in frame_container.
        activity.onBackPressed();
        idle();
        ShowcaseListFragment list = (ShowcaseListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        RecyclerView recycler = list.getView().findViewById(R.id.recycler);
        // pull() waits for the refresh to end: a refreshing layout takes no further pull
        pull(list, SwipyRefreshLayoutDirection.BOTTOM);
        // The failed pull adds nothing, and the progress bar is hidden even though loading failed.
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getView().findViewById(R.id.progressBar).getVisibility());

        // the server is back: the next bottom pull fetches the page that failed
        server = startServer();
        // The new server starts empty, so this add-on is the only item it holds.
        post("uploadAddon", "{\"addonName\":\"Again\",\"createdAt\":-1}");
        pull(list, SwipyRefreshLayoutDirection.BOTTOM);
        // Only "Again" is expected, which shows that the page that failed earlier is requested
        // again.
        awaitNames(recycler, "Again");
    }

    // ---- helpers ----

    private MainActivity start() {
        // setup() drives the activity through to resumed; idling then runs the work it posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Clears dialogs from startup so getLatestAlertDialog only returns ones the test triggers.
        ShadowAlertDialog.reset();
        return activity;
    }

    private ShowcaseListFragment openShowcase(MainActivity activity) {
        activity.findViewById(R.id.btnShowcase).performClick();
        idle();
        // The showcase fragment replaces whatever is in frame_container, so that is where it is
        // looked up.
        return (ShowcaseListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private ShowcaseDetailFragment openDetail(MainActivity activity, String name) {
        ShowcaseListFragment list = openShowcase(activity);
        RecyclerView recycler = list.getView().findViewById(R.id.recycler);
        // Waits for the server reply that fills the adapter with the name.
        waitFor(() -> names(recycler).contains(name));
        // Measuring and laying out the RecyclerView makes it create row views; without them
        // findViewHolderForAdapterPosition would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        // names() walks adapter positions in order, so indexOf gives the adapter position of the
        // row to tap.
        recycler.findViewHolderForAdapterPosition(names(recycler).indexOf(name)).itemView.performClick();
        idle();
        return (ShowcaseDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Taps "copy" and waits for the world picker. */
    private AlertDialog install(ShowcaseDetailFragment detail) {
        detail.getView().findViewById(R.id.copy).performClick();
        // The picker opens only after the download and extraction have finished, hence the wait.
        waitFor(() -> title(ShadowAlertDialog.getLatestAlertDialog()).equals("Select world:"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private AlertDialog pickWorld(AlertDialog picker, int position) {
        // The success dialog's title comes from the app's string resource, so its text is not
        // hard-coded here.
        shadowOf(picker).clickOnItem(position);
        String title = RuntimeEnvironment.getApplication().getString(R.string.dialog_install_addon_title);
        waitFor(() -> title(ShadowAlertDialog.getLatestAlertDialog()).equals(title));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        // Maps both a missing dialog and a missing title to "", so callers can compare with equals
        // without null checks.
        return dialog == null || shadowOf(dialog).getTitle() == null ? "" : shadowOf(dialog).getTitle().toString();
    }

    private void select(Spinner spinner, int position) {
        // as the dropdown does; Robolectric's setSelection(int) would report the selection twice
        spinner.setSelection(position, false);
        idle();
    }

    private static void awaitNames(RecyclerView recycler, String... expected) {
        // List equality checks both order and count, so an extra or misplaced row keeps the wait
        // going.
        List<String> want = Arrays.asList(expected);
        waitFor(() -> names(recycler).equals(want));
    }

    private static HttpServer startServer() throws Exception {
        // Loads the ShowcaseServer class by name from the default package and calls its static
        // start(int). Class.forName throws if the class is not on the test classpath.
        return (HttpServer) Class.forName("ShowcaseServer").getMethod("start", int.class).invoke(null, 3003);
    }

    private void pull(ShowcaseListFragment list, SwipyRefreshLayoutDirection direction) throws Exception {
        // SwipyRefreshLayout keeps its refresh listener in a private field, so the test reads it
        // by reflection and calls it as a swipe would.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipyRefreshLayout layout = list.getView().findViewById(R.id.swipyrefreshlayout);
        // Setting refreshing first mirrors a real gesture, so the fragment's own end-of-refresh is
        // what the wait below observes.
        layout.setRefreshing(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(direction);
        // Returns only after the fragment clears refreshing, which it must do on failure as well
        // for this wait to end.
        waitFor(() -> !layout.isRefreshing());
    }

    private static List<String> names(RecyclerView recycler) {
        // Binds a fresh holder for every position rather than reading on-screen rows, so names are
        // read without layout, including rows that would be off screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) recycler.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.txtAddonName)).getText().toString());
        }
        return names;
    }

    private static String text(ShowcaseDetailFragment detail, int id) {
        return ((TextView) detail.getView().findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Ten seconds from the first check; running past it fails the test with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked only after a failed check, so a condition that is already
            // true returns at once.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            try {
                // The pause lets replies that arrive off the main thread post their callbacks
                // before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Uploads zip and an icon, then the add-on, through the app's UploadModel. */
    private UploadItem upload(MainActivity activity, String name, long createdAt, int downloadCount, File zip) {
        UploadItem item = new UploadItem();
        item.setAddonName(name);
        item.setAuthorName("Author of " + name);
        item.setDescription("About " + name);
        item.setCreatedAt(createdAt);
        item.setDownloadCount(downloadCount);
        // A one-element array lets the anonymous callback hand back each URL. It is reset to null
        // between calls, so each wait sees only the next reply.
        String[] result = new String[1];
        UploadFileEvents events = new UploadFileEvents() {
            @Override
            public void OnSuccess(String downloadUrl) {
                result[0] = downloadUrl;
            }

            @Override
            public void OnFailure(com.android.volley.error.VolleyError e) {
                // Any upload failure fails the test right away instead of timing out in waitFor.
                throw new AssertionError(e);
            }
        };
        UploadModel.uploadFile(activity, Uri.fromFile(zip), "Addon", "zip", events);
        waitFor(() -> result[0] != null);
        item.setAddonUrl(result[0]);
        result[0] = null;
        // A blank 16x16 bitmap serves as the icon image, uploaded to the Thumbnails folder as a
        // png.
        UploadModel.uploadFile(activity, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888), "Thumbnails", "png", events);
        waitFor(() -> result[0] != null);
        item.setPackIconUrl(result[0]);
        result[0] = null;
        // This third call reuses the same callback; only a non-null reply is awaited.
        UploadModel.uploadAddon(activity, item, events);
        waitFor(() -> result[0] != null);
        // The item's id is expected to be set once the add-on upload has succeeded.
        assertNotNull(item.getId());
        return item;
    }

    /** A zip holding name/packN/ with pack_manifest.json of each type (null: no pack_manifest.json), manifest.json and an icon. */
    private File zip(String name, String... types) throws IOException {
        File zip = File.createTempFile("addon", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < types.length; i++) {
                String type = types[i];
                // With exactly two types, folders are named after the add-on by type: zip("Alpha",
                // "data", "resources") gives Alpha/Alpha_behavior_pack/ and
                // Alpha/Alpha_resource_pack/. Any other count uses pack0, pack1 and so on.
                String pack = name + "/" + (types.length == 2 ? name + (type.equals("data") ? "_behavior_pack/" : "_resource_pack/") : "pack" + i + "/");
                if (type != null) {
                    entry(out, pack + "pack_manifest.json", "{\"header\":{\"pack_id\":\"" + name + "\",\"modules\":[{\"type\":\"" + type + "\"}]}}");
                }
                // manifest.json always gets the uuid. For a null type it reads "uuid-Mixed-null",
                // and no install assertion looks for that uuid.
                entry(out, pack + "manifest.json", "{\"format_version\":1,\"header\":{\"uuid\":\"" + uuid(name, type)
                        + "\",\"version\":[1,0,0]},\"modules\":[{\"type\":\"" + type + "\"}]}");
                // These icon bytes are not image data; the installs are only checked for the
                // file's presence.
                entry(out, pack + "pack_icon.png", "png");
            }
        }
        return zip;
    }

    private static void entry(ZipOutputStream out, String path, String text) throws IOException {
        out.putNextEntry(new ZipEntry(path));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }

    private static String uuid(String name, String type) {
        // \W drops every non-word character, so uuid("../x", "data") gives "uuid-x-data".
        return "uuid-" + name.replaceAll("\\W", "") + "-" + type;
    }

    private static int count(File json, String packId) throws IOException {
        String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of matches even when the text ends with one. For example, two matches give three
        // pieces and a count of 2.
        return text.split("\"pack_id\":\"" + packId + "\"", -1).length - 1;
    }

    private File world(String folder, String levelName, long modified) throws IOException {
        File world = new File(games, "com.mojang/minecraftWorlds/" + folder);
        world.mkdirs();
        Files.write(new File(world, "levelname.txt").toPath(), levelName.getBytes(StandardCharsets.UTF_8));
        // The modification time set here is what orders worlds in the install picker.
        world.setLastModified(modified);
        return world;
    }

    private static String serverJson() {
        // One page of up to 1000 items with sort_type 0 returns every item the tests create.
        try (InputStream in = new URL(API + "getListUploadItem?current_page=1&lim=1000&sort_type=0").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static UploadItem serverItem(String name) {
        UploadItem[] items = new Gson().fromJson(serverJson(), UploadItem[].class);
        // get() throws if no item has that name.
        return Stream.of(items).filter(i -> name.equals(i.getAddonName())).findFirst().get();
    }

    private static String post(String endpoint, String json) throws IOException {
        return post(endpoint, json.getBytes(StandardCharsets.UTF_8));
    }

    private static String post(String endpoint, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + endpoint).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the body written below.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        // Returns the response body, for example the download URL that uploadFile replies with.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
