/*
 * Static helpers used across the app: connectivity and store links, toasts, asset and file
 * copying, JSON edits of pack manifests and world pack lists, zipping, unzipping and listing
 * worlds. The file helpers build an export laid out as <addon>/<addon>_resource_pack and
 * <addon>/<addon>_behavior_pack, renaming a template's client and server folders to these and then
 * patching their manifests. All stream copying goes through pipe, which never closes streams.
 * readText and CopyStream close what they are given, and the other callers use try-with-resources.
 * Many helpers log a failure and return false, null or nothing, while zip, copyFolder, unzip,
 * readFile, readPackV4, addPack and addPackV4 throw IOException to the caller.
 */
package com.talberen.mcpecenter.modmaker.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;
import com.talberen.mcpecenter.modmaker.model.Pack;
import com.talberen.mcpecenter.modmaker.model.PackV4;
import com.talberen.mcpecenter.modmaker.model.World;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Utils {
    private static final String TAG = "Utils";

    public static boolean isOnline(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openGooglePlay(Activity activity, String packageName) {
        try {
            // The market: link opens the store app. If no app handles it, the catch retries with
            // the web page for the same package.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openAmazonStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/gp/mas/dl/android?p=" + packageName)));
        }
    }

    public static int getRandomNumber(int min, int max) {
        // Both bounds are inclusive: min 3 and max 5 give nextInt(3), which is 0..2, shifted to
        // 3..5. nextInt throws IllegalArgumentException when max is less than min, since the bound
        // is then 0 or below.
        return new Random().nextInt(max - min + 1) + min;
    }

    public static String loadFoodItems(Context context) {
        return readAsset(context.getAssets(), "items.json");
    }

    public static String loadTNTItems(Context context) {
        return readAsset(context.getAssets(), "tnt.json");
    }

    /**
     * Returns null instead of throwing when the asset is missing or unreadable, so callers of
     * loadFoodItems and loadTNTItems must check for null.
     */
    private static String readAsset(AssetManager assets, String path) {
        try {
            return readText(assets.open(path));
        } catch (IOException e) {
            Log.e(TAG, "asset " + path, e);
            return null;
        }
    }

    /** Makes the list as tall as all its rows, for a list inside a scrolling layout. */
    public static void setListViewHeightBasedOnChildren(Activity activity, ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Rows are measured at most as wide as the screen, with an unspecified height, so each row
        // reports its full natural height.
        int width = View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // A row built without layout params gets match-parent width and wrap-content height,
            // so measure has params to work from.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers: three 40-pixel rows with 2-pixel dividers give 120 + 2*2 =
        // 124. An empty adapter gives 0, and Math.max stops a negative divider count.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /** The list's own item that stands for the same entry: the same object or the same file name. */
    public static ProjectItem findInArray(List<ProjectItem> list, ProjectItem item) {
        for (ProjectItem p : list) {
            // Matching by identity comes first. A name match needs a non-null file name on the
            // searched item, so an item without a file name only matches itself. The first match
            // in list order is returned.
            if (p == item || (item.getFileName() != null && item.getFileName().equals(p.getFileName()))) {
                return p;
            }
        }
        return null;
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageAtCenter(Activity activity, String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void createNoMediaFile(String dirPath) {
        File dir = new File(dirPath);
        // mkdirs and createNewFile both do nothing when the folder or file already exists, so
        // calling this again is harmless.
        dir.mkdirs();
        try {
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "nomedia " + dirPath, e);
        }
    }

    /** Sets the add-on's name, description and author in the manifests of both packs. */
    public static void editPackJsonFile(String pathAddon, String addonName, String author, String description) {
        for (String pack : new String[]{"_resource_pack", "_behavior_pack"}) {
            for (String name : new String[]{"manifest.json", "pack_manifest.json"}) {
                // pathAddon is joined without a separator, so it must end with one: "/x/" and
                // "Foo" give "/x/Foo/Foo_resource_pack/manifest.json". Both manifest file names
                // are tried in each pack, and missing files are skipped.
                File file = new File(pathAddon + addonName + "/" + addonName + pack + "/" + name);
                if (!file.exists()) continue;
                try {
                    JsonObject root = new Gson().fromJson(readText(new FileInputStream(file)), JsonObject.class);
                    // Other header keys are kept and only name and description are overwritten.
                    // "metadata" is replaced as a whole by one holding just this author.
                    JsonObject header = root.has("header") ? root.getAsJsonObject("header") : new JsonObject();
                    header.addProperty("name", addonName);
                    header.addProperty("description", description);
                    root.add("header", header);
                    JsonObject metadata = new JsonObject();
                    JsonArray authors = new JsonArray();
                    authors.add(author);
                    metadata.add("authors", authors);
                    root.add("metadata", metadata);
                    writeText(file, new Gson().toJson(root));
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "edit " + file, e);
                }
            }
        }
    }

    /** Copies in to out and closes both. */
    public static void CopyStream(InputStream in, OutputStream out) {
        try {
            // The read error is only logged, so the caller cannot tell a partial copy from a full
            // one.
            pipe(in, out);
        } catch (IOException e) {
            Log.e(TAG, "copy", e);
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean copyAsset(AssetManager assets, String assetPath, String destPath) {
        File dest = new File(destPath);
        // Missing parent folders are created first, because FileOutputStream does not create them.
        dest.getParentFile().mkdirs();
        try {
            CopyStream(assets.open(assetPath), new FileOutputStream(dest));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "asset " + assetPath, e);
            return false;
        }
    }

    /**
     * Copies the asset folder's content into destDir. Its top-level "client" folder becomes
     * "<addonName>_resource_pack" and "server" becomes "<addonName>_behavior_pack". A listing may
     * name children ("client") or, under Robolectric, whole sub paths ("client/manifest.json").
     */
    public static boolean copyAssetFolder(AssetManager assets, String assetFolder, String destDir, String addonName) {
        try {
            String[] children = assets.list(assetFolder);
            // An empty or missing listing returns false, so a template name without content is
            // reported as a failure.
            if (children == null || children.length == 0) return false;
            boolean ok = true;
            for (String child : children) {
                // For a listing entry "client/manifest.json" and addon "Foo", top is "client" and
                // target is "Foo_resource_pack". The rest of the entry is then appended, giving
                // destDir/Foo_resource_pack/manifest.json. Other top-level names keep their own
                // name.
                String top = child.split("/")[0];
                String target = top.equals("client") ? addonName + "_resource_pack"
                        : top.equals("server") ? addonName + "_behavior_pack" : top;
                // The &= keeps copying after a failure, so every child is attempted and any single
                // failure makes the result false.
                ok &= copyAssetTree(assets, assetFolder + "/" + child, destDir + "/" + target + child.substring(top.length()));
            }
            return ok;
        } catch (IOException e) {
            Log.e(TAG, "asset folder " + assetFolder, e);
            return false;
        }
    }

    private static boolean copyAssetTree(AssetManager assets, String assetPath, String destPath) throws IOException {
        String[] children = assets.list(assetPath);
        // A path with no children is copied as a single asset file, because AssetManager lists no
        // children for a file.
        if (children == null || children.length == 0) {
            return copyAsset(assets, assetPath, destPath);
        }
        boolean ok = true;
        for (String child : children) {
            ok &= copyAssetTree(assets, assetPath + "/" + child, destPath + "/" + child);
        }
        return ok;
    }

    public static void copyFile(File src, String destPath) {
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        try {
            // Errors are logged and the caller gets no result, so a failed copy is silent apart
            // from the log.
            CopyStream(new FileInputStream(src), new FileOutputStream(dest));
        } catch (IOException e) {
            Log.e(TAG, "copy " + src, e);
        }
    }

    /**
     * Copies asset "<templateFolder>/<assetSubDir>/<fileName>" to the same sub path of the export's
     * "<addonName><packSuffix>" pack.
     */
    public static void copyFile(Activity activity, String assetSubDir, String fileName, String addonName, String templateFolder, String packSuffix) {
        // The pack suffix is given a trailing slash when it lacks one: "_behavior_pack" becomes
        // "_behavior_pack/".
        String pack = packSuffix.endsWith("/") ? packSuffix : packSuffix + "/";
        // The target lies under the app's external Downloads folder in "Mod
        // Maker/<addon>/<addon><pack>/", the same layout the export folder uses.
        String dest = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Mod Maker/"
                + addonName + "/" + addonName + pack + assetSubDir + "/" + fileName;
        copyAsset(activity.getAssets(), templateFolder + "/" + assetSubDir + "/" + fileName, dest);
    }

    /** Writes json to dir/name.json; a null name (no matching file name) writes nothing. */
    public static void createJsonFile(String dir, String name, String json) {
        if (name == null) return;
        File folder = new File(dir);
        folder.mkdirs();
        try {
            // The file is written as UTF-8 and replaces any existing file of that name.
            writeText(new File(folder, name + ".json"), json);
        } catch (IOException e) {
            Log.e(TAG, "json " + name, e);
        }
    }

    /** Zips files and folders; a folder's entries are named relative to its parent folder. */
    public static void zip(String[] paths, String zipPath) throws IOException {
        // try-with-resources closes the archive even when adding a file fails, which leaves a
        // partial zip behind. Each path's entries start with its own folder or file name, so
        // zipping "/a/b/pack" gives entries "pack/" and "pack/x.json".
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : paths) {
                addToZip(out, new File(path), new File(path).getName());
            }
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // A name ending in "/" marks a folder entry in the zip format, which keeps empty
            // folders in the archive.
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            // listFiles returns null on an I/O error, in which case only the folder entry itself
            // is written.
            if (children != null) {
                for (File child : children) addToZip(out, child, entryName + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(file)) {
            pipe(in, out);
        }
        out.closeEntry();
    }

    public static boolean zipFileAtPath(String sourceDir, String zipPath) {
        try {
            zip(new String[]{sourceDir}, zipPath);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "zip " + sourceDir, e);
            return false;
        }
    }

    public static void sendAddonToMinecraft(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority has to match the FileProvider declared for this package. The content URI
        // lets another app read a file in private storage.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), "application/octet-stream");
        // The read grant lets the receiving app open the URI, and NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessage(activity, "Minecraft is not installed !!");
        }
    }

    private static JsonElement readJson(String path) throws IOException {
        String text = readText(new FileInputStream(path));
        // A blank file gives null instead of Gson's result, and the callers treat null as "no
        // content". A missing file throws FileNotFoundException.
        return text.trim().isEmpty() ? null : new Gson().fromJson(text, JsonElement.class);
    }

    /**
     * Pack type ("resources" or "data") of the first module in a pack_manifest.json (modules
     * inside "header") or manifest.json (modules at the top); "" when there is none.
     */
    public static String readFile(String path) throws IOException {
        JsonElement root = readJson(path);
        if (root == null || !root.isJsonObject()) return "";
        JsonObject obj = root.getAsJsonObject();
        JsonElement modules = obj.get("modules");
        // For {"header":{"modules":[{"type":"data"}]}} there are no top-level modules, so the
        // header's list is used and "data" is returned.
        if (modules == null && obj.has("header")) modules = obj.getAsJsonObject("header").get("modules");
        if (modules == null || !modules.isJsonArray() || modules.getAsJsonArray().size() == 0) return "";
        // The first module must be a JSON object, otherwise getAsJsonObject throws
        // IllegalStateException.
        JsonElement type = modules.getAsJsonArray().get(0).getAsJsonObject().get("type");
        return type == null ? "" : type.getAsString();
    }

    /** The pack's header uuid and version from a manifest.json. */
    public static PackV4 readPackV4(String path) throws IOException {
        // The file must hold a header with "uuid" and a numeric "version" array, otherwise this
        // throws an unchecked exception. A version of [1,0,0] becomes int[]{1,0,0}.
        JsonObject header = readJson(path).getAsJsonObject().getAsJsonObject("header");
        return new PackV4(header.get("uuid").getAsString(), new Gson().fromJson(header.get("version"), int[].class));
    }

    public static void addPack(String jsonPath, Pack pack) throws IOException {
        addPackEntry(jsonPath, pack.getPack_id(), pack);
    }

    public static void addPackV4(String jsonPath, PackV4 pack) throws IOException {
        addPackEntry(jsonPath, pack.getPack_id(), pack);
    }

    /** Adds the pack to the JSON array in jsonPath, replacing an entry with the same pack_id. */
    private static void addPackEntry(String jsonPath, String packId, Object pack) throws IOException {
        // A missing file, or one whose content is not an array, starts a new empty list.
        JsonElement root = new File(jsonPath).exists() ? readJson(jsonPath) : null;
        JsonArray list = root != null && root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
        Gson gson = new Gson();
        JsonArray result = new JsonArray();
        for (JsonElement e : list) {
            JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("pack_id") : null;
            // Entries whose pack_id equals packId are dropped, so adding a pack again replaces it
            // rather than duplicating it. With a null packId, entries that have no pack_id are
            // dropped instead.
            if (!Objects.equals(packId, id == null || id.isJsonNull() ? null : id.getAsString())) result.add(e);
        }
        // The new entry always goes last, so a replaced pack moves to the end of the list. It is
        // serialized from the Pack or PackV4 fields.
        result.add(gson.toJsonTree(pack));
        writeText(new File(jsonPath), gson.toJson(result));
    }

    public static void copyFolder(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            dest.mkdirs();
            String[] children = src.list();
            // list returns null on an I/O error, and that folder is then left empty without an
            // error.
            if (children == null) return;
            for (String child : children) copyFolder(new File(src, child), new File(dest, child));
        } else {
            // An existing destination file is overwritten, and both streams are closed even when
            // the copy fails.
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                pipe(in, out);
            }
        }
    }

    /** Extracts zip into destDir; an entry that would land outside destDir fails the whole unzip. */
    public static boolean unzip(File zip, File destDir) throws IOException {
        // The trailing separator stops a sibling such as "dest2" from passing the prefix check for
        // "dest".
        String base = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(destDir, entry.getName());
                // A name like "../x" resolves to a canonical path outside destDir and aborts the
                // unzip. Files already extracted stay on disk.
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        // pipe reads only up to the end of the current entry and does not close
                        // the zip stream, so the loop can go on to the next entry.
                        pipe(in, out);
                    }
                }
            }
        }
        // Success is always true here, because every failure surfaces as an IOException.
        return true;
    }

    /** Worlds under worldsDir: folder name, name from levelname.txt, folder's last-modified time. */
    public static ArrayList<World> getMinecraftWorld(String worldsDir) {
        ArrayList<World> worlds = new ArrayList<>();
        File[] folders = new File(worldsDir).listFiles();
        // A missing or unreadable worlds folder gives an empty list. The order follows listFiles,
        // which is not sorted.
        if (folders == null) return worlds;
        for (File folder : folders) {
            if (!folder.isDirectory()) continue;
            String name = folder.getName();
            File levelName = new File(folder, "levelname.txt");
            if (levelName.exists()) {
                try {
                    // If levelname.txt cannot be read, the folder name stays as the world name.
                    name = readText(new FileInputStream(levelName)).trim();
                } catch (IOException e) {
                    Log.e(TAG, "levelname " + folder, e);
                }
            }
            worlds.add(new World(folder.getName(), name, folder.lastModified()));
        }
        return worlds;
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // Copies until read returns -1. Neither stream is closed, so closing is left to the
        // caller.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        out.flush();
    }

    private static String readText(InputStream in) throws IOException {
        // Takes ownership of the stream and closes it, decoding all its bytes as UTF-8.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pipe(input, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void writeText(File file, String text) throws IOException {
        // Truncates any existing file before writing the UTF-8 bytes.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
