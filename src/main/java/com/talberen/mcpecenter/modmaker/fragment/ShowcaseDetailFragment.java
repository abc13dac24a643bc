/*
 * Shows the details of one uploaded addon and lets the user share it or install it into Minecraft.
 * The UploadItem arrives through the Otto subscriber and must be stored before onCreateView, which
 * reads it without a null check to fill the texts and load the icon. Tapping Copy downloads the
 * addon zip into the Mod Maker folder. Three AsyncTasks then run one after another: unzip, copy
 * the packs into the global pack folders, and after the user picks a world, copy them again into
 * that world. All three share mProgressDialog and the itemFilename field.
 */
package com.talberen.mcpecenter.modmaker.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.error.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.otto.Subscribe;
import com.talberen.mcpecenter.modmaker.BaseClass.DownloadAsyncTask;
import com.talberen.mcpecenter.modmaker.MainActivity;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;
import com.talberen.mcpecenter.modmaker.adapter.ListviewWorldAdapter;
import com.talberen.mcpecenter.modmaker.entity.UploadItem;
import com.talberen.mcpecenter.modmaker.helper.PermissionHelper;
import com.talberen.mcpecenter.modmaker.helper.PermissionType;
import com.talberen.mcpecenter.modmaker.model.Pack;
import com.talberen.mcpecenter.modmaker.model.PackV4;
import com.talberen.mcpecenter.modmaker.model.UploadModel;
import com.talberen.mcpecenter.modmaker.model.World;
import com.talberen.mcpecenter.modmaker.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.inject.Inject;

public class ShowcaseDetailFragment extends Fragment {

    ImageView imgcard;
    /**
     * Root folder for downloaded zips and their unzipped folders; copyAddon reads only subfolders
     * of pathAddon plus the addon name, and isInsideAddonFolder checks paths against this root.
     */
    String pathAddon = Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/Mod Maker/";
    public TextView txtAddonDescription;
    public TextView txtAddonDirector;
    public TextView txtAddonName;
    /**
     * One spinner shared by every background step: each onPreExecute reuses it if it is non-null
     * or builds it through loadProgressBar, and each onPostExecute dismisses it.
     */
    public ProgressDialog mProgressDialog;
    @Inject
    IDataService dataService;

    /**
     * Set only by getUploadItem; onCreateView and both click handlers dereference it directly.
     */
    UploadItem uploadItem;

    /**
     * Only builds the dialog and does not show it, so callers must call show() themselves; back
     * cancels it, but a touch outside it does not.
     */
    private void loadProgressBar(String message) {
        this.mProgressDialog = new ProgressDialog(getActivity());
        this.mProgressDialog.setMessage(message);
        this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.mProgressDialog.setCancelable(true);
        this.mProgressDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * pathImg receives the addon download URL from the share click handler, and that URL goes both
     * to the clipboard and to EXTRA_TEXT; the shared image is a snapshot of imgcard. Nothing runs
     * until the storage permission callback confirms.
     */
    public void Share(final String pathImg, final String name, final String des) {
        PermissionHelper permissionHelper = PermissionHelper.permissionHelper(PermissionType.STORAGE, getActivity(), new PermissionHelper.PermissionAffirmativeCallback() {
            @Override
            public void onPermissionConfirmed() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                imgcard.buildDrawingCache();
                // insertImage stores the card's drawing cache in MediaStore using name as title
                // and des as description, and returns a content URI string, or null if the insert
                // fails; on null nothing is copied or shared and no message appears.
                String pathofBmp = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), imgcard.getDrawingCache(), name, des);
                if (pathofBmp != null) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Minecraft Addon Url", pathImg);
                    clipboard.setPrimaryClip(clip);
                    Utils.showMessage(getActivity(), "Download link has been copied to clipboard !! Please paste it in your sharing message !!");

                    Uri bmpUri = Uri.parse(pathofBmp);


                    intent.putExtra(Intent.EXTRA_TEXT, pathImg);
                    intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    startActivity(Intent.createChooser(intent, "Share Addon"));
                }


            }
        });
        MainActivity.mPermissionHelpers.add(permissionHelper);

    }

    /**
     * Both paths are made canonical, so ".." segments are resolved before comparing. Requiring
     * base plus a separator as prefix rejects the base folder itself and sibling folders: "../x"
     * becomes games/x and fails, and a sibling "Mod Maker2" fails too. An IOException counts as
     * outside.
     */
    private boolean isInsideAddonFolder(String relativePath) {
        try {
            String base = new File(pathAddon).getCanonicalPath();
            String target = new File(pathAddon + relativePath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Installs each pack folder of the unzipped addon at pathAddon/name. A subfolder takes part
     * only if it holds pack_manifest.json; that file's full text picks the target: "resources"
     * goes to resourceFolder and "data" to behaviorFolder, and any other text copies nothing. The
     * copy task calls this once with the global com.mojang folders and once with the chosen
     * world's folders.
     */
    public void copyAddon(File resourceFolder, File behaviorFolder, String name) {
        try {

            if (!isInsideAddonFolder(name)) {
                return;
            }
            File addonDir = new File(pathAddon + name + "/");
            // listFiles returns null when the folder is missing or is not a directory, which ends
            // the method with nothing copied.
            File[] listAddon = addonDir.listFiles();
            if (addonDir.listFiles() == null) {
                return;
            }

            for (int i = 0; i < addonDir.listFiles().length; i++) {

                // Each entry is treated as a pack folder: pack_manifest.json names the pack type
                // and manifest.json feeds readPackV4.
                File packManifest = new File(listAddon[i].getAbsolutePath() + "/pack_manifest.json");
                File manifest = new File(listAddon[i].getAbsolutePath() + "/manifest.json");


                if (packManifest.exists()) {
                    String packType = Utils.readFile(packManifest.getAbsolutePath());
                    Pack pack = new Pack();
                    PackV4 packV4 = Utils.readPackV4(manifest.getAbsolutePath());


                    // Both target folders are created before the type is known. mkdir makes only
                    // the last path level, so the parent, for example games/com.mojang or the
                    // world folder, must already exist.
                    if (!resourceFolder.isDirectory()) {
                        resourceFolder.mkdir();
                    }
                    if (!behaviorFolder.isDirectory()) {
                        behaviorFolder.mkdir();
                    }
                    if (packType.equals("resources")) {


                        if (!resourceFolder.isDirectory()) {
                            resourceFolder.mkdir();
                        }
                        // The pack keeps its source folder name under the target, for example
                        // resource_packs/<pack folder name>.
                        File file = new File(resourceFolder.getAbsolutePath() + "/" + listAddon[i].getName());
                        if (!file.isDirectory()) {
                            file.mkdir();
                        }
                        Utils.copyFolder(listAddon[i], file);
                        // The registry file sits beside the pack folder:
                        // games/com.mojang/world_resource_packs.json for the global install, or
                        // the world's own folder for a world install.
                        String pathJson = resourceFolder.getParentFile().getAbsolutePath() + "/world_resource_packs.json";
                        File jsonFile = new File(pathJson);
                        if (!jsonFile.exists()) {
                            jsonFile.createNewFile();
                        }
                        // MainActivity.versionV4 picks the registry format: addPackV4 gets the
                        // data read from manifest.json, and addPack gets the default-built Pack.
                        if (MainActivity.versionV4) {
                            Utils.addPackV4(pathJson, packV4);
                        } else {
                            Utils.addPack(pathJson, pack);
                        }
                    } else if (packType.equals("data")) {

                        if (!behaviorFolder.isDirectory()) {
                            behaviorFolder.mkdir();
                        }
                        File file = new File(behaviorFolder.getAbsolutePath() + "/" + listAddon[i].getName());
                        if (!file.isDirectory()) {
                            file.mkdir();
                        }
                        Utils.copyFolder(listAddon[i], file);
                        String pathJson = behaviorFolder.getParentFile().getAbsolutePath() + "/world_behavior_packs.json";
                        File jsonFile = new File(pathJson);
                        if (!jsonFile.exists()) {
                            jsonFile.createNewFile();
                        }

                        if (MainActivity.versionV4) {
                            Utils.addPackV4(pathJson, packV4);
                        } else {
                            Utils.addPack(pathJson, pack);
                        }
                    }

                }


            }


        } catch (IOException e) {
            // The whole loop is inside this try, so one IOException stops the packs not yet
            // processed.
            e.printStackTrace();
        }

    }

    /**
     * Addon name captured when Copy is tapped; it names the zip, the unzipped folder and the
     * copyAddon argument for all later background steps.
     */
    String itemFilename;

    /**
     * Otto delivers the item here; only the reference is stored, and the views are filled later in
     * onCreateView.
     */
    @Subscribe
    public void getUploadItem(UploadItem uploadItem) {
        this.uploadItem = uploadItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((com.talberen.mcpecenter.modmaker.application.Application) getActivity().getApplication()).getGeneralComponent().Inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.showcase_item_detail, container, false);
        imgcard = (ImageView) view.findViewById(R.id.img_card);

        TextView txtShare = (TextView) view.findViewById(R.id.share);
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The addon URL, name and author are passed as Share's link, image title and image
                // description.
                Share(uploadItem.getAddonUrl(), uploadItem.getAddonName(), uploadItem.getAuthorName());
            }
        });

        txtAddonDirector = (TextView) view.findViewById(R.id.txtAddonDirector);
        txtAddonName = (TextView) view.findViewById(R.id.txtAddonName);
        txtAddonDescription = (TextView) view.findViewById(R.id.txtAddonDescription);

        // Each field is set only when non-null; a null value leaves the layout's own text in
        // place.
        if (uploadItem.getDescription() != null) {
            txtAddonDescription.setText(uploadItem.getDescription());

        }

        if (uploadItem.getAddonName() != null) {
            txtAddonName.setText(uploadItem.getAddonName());
        }
        if (uploadItem.getAuthorName() != null) {
            txtAddonDirector.setText("by " + uploadItem.getAuthorName());
        }
        TextView txtCopy = (TextView) view.findViewById(R.id.copy);



        txtCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemFilename = uploadItem.getAddonName();
                // Both the zip path and the unzip folder name must resolve inside pathAddon, so a
                // name such as "../../x" stops here before any download starts.
                if (!isInsideAddonFolder(itemFilename + ".zip") || !isInsideAddonFolder(itemFilename)) {
                    return;
                }

                // DownloadAsyncTask gets its URL from getAPI_URL and calls Response with the path
                // of the saved file; the whole install chain starts from Response.
                DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask(getActivity()) {
                    @Override
                    public void Progress(long progress, long outof) {

                    }

                    @Override
                    public void Response(String path) {
                        Log.e("saved in", path);


                        final File modZipFile = new File(path);
                        final File addonFolder = new File(pathAddon);
                        // Unzipping runs off the main thread. An IOException gives false, and then
                        // nothing is copied or installed.
                        new AsyncTask<String, Object, Boolean>() {
                            @Override
                            protected Boolean doInBackground(String... params) {
                                try {
                                    return Utils.unzip(modZipFile, addonFolder);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                super.onPostExecute(aBoolean);
                                // Setting the field to null after dismissing makes the next
                                // onPreExecute build a new dialog.
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                                // A failed unzip shows a message and stops the chain, so copyAddon
                                // never runs on a partial folder.
                                if (!aBoolean) {
                                    Utils.showMessage(getActivity(), "Unzip failed !!");
                                    return;
                                }
                                try {

                                    uploadItem.setDownloadCount(uploadItem.getDownloadCount() - 1);
                                    UploadModel.updateAddon(getActivity(), uploadItem);

                                    // Global pack folders for the first copy; the world-specific
                                    // copy follows after the user picks a world.
                                    final File resourceFolder = new File(Environment.getExternalStorageDirectory() + "/games/com.mojang/resource_packs/");
                                    final File behaviorFolder = new File(Environment.getExternalStorageDirectory() + "/games/com.mojang/behavior_packs/");


                                    // First copy step: it installs the packs globally, and its
                                    // onPostExecute opens the world picker on the main thread.
                                    new AsyncTask<String, Object, String>() {


                                        @Override
                                        protected String doInBackground(String... params) {
                                            copyAddon(resourceFolder, behaviorFolder, itemFilename);


                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(String s) {
                                            super.onPostExecute(s);
                                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                                mProgressDialog.dismiss();
                                                mProgressDialog = null;
                                            }
                                            AlertDialog.Builder dialogSelectWorld = new AlertDialog.Builder(getActivity());
                                            dialogSelectWorld.setTitle("Select world:");
                                            // Worlds are sorted by date ascending and then
                                            // reversed, so the newest comes first: dates 1, 3, 2
                                            // give the order 3, 2, 1.
                                            final ArrayList<World> worlds = Utils.getMinecraftWorld(Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds");
                                            Collections.sort(worlds, new Comparator<World>() {
                                                @Override
                                                public int compare(World o1, World o2) {
                                                    return o1.getDate().compareTo(o2.getDate());
                                                }
                                            });
                                            Collections.reverse(worlds);
                                            final ListviewWorldAdapter worldAdapter = new ListviewWorldAdapter(getActivity(), worlds);
                                            dialogSelectWorld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            // Picking a row closes the dialog and copies the packs
                                            // a second time into that world's resource_packs and
                                            // behavior_packs.
                                            dialogSelectWorld.setAdapter(worldAdapter, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, final int which) {
                                                    dialog.dismiss();
                                                    final World world = worldAdapter.getItem(which);
                                                    final File resourceFolder = new File(Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds/" + world.getFolder_name() + "/resource_packs/");
                                                    final File behaviorFolder = new File(Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds/" + world.getFolder_name() + "/behavior_packs/");

                                                    new AsyncTask<String, Object, String>() {


                                                        @Override
                                                        protected String doInBackground(String... params) {
                                                            copyAddon(resourceFolder, behaviorFolder, itemFilename);
                                                            return null;
                                                        }

                                                        @Override
                                                        protected void onPostExecute(String s) {
                                                            super.onPostExecute(s);
                                                            // This dismiss leaves the field set, so a later
                                                            // onPreExecute shows the same dialog object again.
                                                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                                                mProgressDialog.dismiss();
                                                            }

                                                            final String worldName = world.getName();
                                                            AlertDialog.Builder dialogSuccess = new AlertDialog.Builder(getActivity());
                                                            dialogSuccess.setTitle(R.string.dialog_install_addon_title);
                                                            // The message is the string resource with the
                                                            // world's display name and " !!" appended.
                                                            dialogSuccess.setMessage(getString(R.string.dialog_install_addon_msg) + worldName + " !!");
                                                            dialogSuccess.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                            dialogSuccess.setPositiveButton("OPEN GAME", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // getLaunchIntentForPackage returns null when the
                                                                    // game is not installed, and the button then does
                                                                    // nothing.
                                                                    Intent openGame = getActivity().getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                                                                    if (openGame != null) {
                                                                        startActivity(openGame);
                                                                    }
                                                                }
                                                            });
                                                            dialogSuccess.show();

                                                        }

                                                        @Override
                                                        protected void onPreExecute() {
                                                            super.onPreExecute();
                                                            // onPreExecute runs on the main thread before
                                                            // doInBackground, so the spinner is visible while
                                                            // the copy runs.
                                                            if (mProgressDialog == null) {
                                                                loadProgressBar(getString(R.string.progress_msg_loading));
                                                                mProgressDialog.show();
                                                            } else {
                                                                mProgressDialog.show();
                                                            }
                                                        }
                                                    }.execute();
                                                }

                                            });
                                            dialogSelectWorld.show();
                                        }

                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();

                                            // Same show-or-create logic as the other steps, so
                                            // only one dialog is shown across the chained tasks.
                                            if (mProgressDialog == null) {
                                                loadProgressBar(getString(R.string.progress_msg_loading));
                                                mProgressDialog.show();
                                            } else {
                                                mProgressDialog.show();
                                            }
                                        }
                                    }.execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // The spinner appears before the unzip starts, and the unzip
                                // task's onPostExecute dismisses it.
                                if (mProgressDialog == null) {
                                    loadProgressBar(getString(R.string.progress_msg_loading));
                                    mProgressDialog.show();
                                } else {
                                    mProgressDialog.show();
                                }
                            }
                        }.execute();


                    }

                    @Override
                    public void Error(VolleyError error) {

                    }

                    @Override
                    public String getAPI_URL() {
                        // The download comes from the same addon URL that Share copies to the
                        // clipboard.
                        return uploadItem.getAddonUrl();
                    }
                };
                downloadAsyncTask.setErrorAlert(true);
                downloadAsyncTask.setProgressAlert(true);
                // Saved as pathAddon/<name>.zip, the same path that isInsideAddonFolder checked
                // before the download.
                downloadAsyncTask.setPathOutput(pathAddon + itemFilename + ".zip");
                downloadAsyncTask.execute();

            }
        });
        // Glide shows the launcher icon while the pack icon loads and fits the result inside
        // imgcard; Share later snapshots whatever imgcard shows.
        Glide.with(getContext())
                .load(uploadItem.getPackIconUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_launcher)
                        .fitCenter()).into(imgcard);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
