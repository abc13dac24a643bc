/*
 * Runs the main editor screen of the mod maker: it lists the project's entries, sends a tapped
 * entry to the matching editor fragment, and turns the whole project into an addon archive on
 * disk. The entry list projectItems is the shared centre. The AddonCreateListener adds, replaces
 * and removes entries in it, the adapter shows it, and the export reads it by index together with
 * its snapshot allEntityEditorList. Export calls saveProject first, because createJsonFile needs
 * the asset name list and the snapshot that it fills. Then copyAssets copies the template folder
 * in the background, writes entity JSON, textures, food items and manifests, and zips the folder
 * into a .mcaddon file under pathAddon. A separate upload path zips and uploads the folder, and
 * showDialogTimer holds uploads back for five minutes after the last successful one.
 */
package com.talberen.mcpecenter.modmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;
import com.talberen.mcpecenter.modmaker.adapter.CustomItemAdapter;
import com.talberen.mcpecenter.modmaker.adapter.EntityEditorAdapter;
import com.talberen.mcpecenter.modmaker.application.Application;
import com.talberen.mcpecenter.modmaker.entity.Armor;
import com.talberen.mcpecenter.modmaker.entity.Data;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;
import com.talberen.mcpecenter.modmaker.entity.UploadItem;
import com.talberen.mcpecenter.modmaker.eventListener.AddonCreateListener;
import com.talberen.mcpecenter.modmaker.food.FoodItems;
import com.talberen.mcpecenter.modmaker.fragment.EditorFragment;
import com.talberen.mcpecenter.modmaker.fragment.EditorItemFragment;
import com.talberen.mcpecenter.modmaker.fragment.EditorProjectileFragment;
import com.talberen.mcpecenter.modmaker.model.BehaviorManifest;
import com.talberen.mcpecenter.modmaker.model.Header;
import com.talberen.mcpecenter.modmaker.model.ResourceManifest;
import com.talberen.mcpecenter.modmaker.model.SharedPreference;
import com.talberen.mcpecenter.modmaker.model.UploadModel;
import com.talberen.mcpecenter.modmaker.network.UploadFileEvents;
import com.talberen.mcpecenter.modmaker.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Editor home fragment that handles clicks for its own buttons and the icon label, and acts as the
 * image chooser's listener. Entry state lives in instance fields, while the created-item list and
 * id lists live in static fields of MainActivity.
 */
public class EditorHomeFragment extends Fragment implements View.OnClickListener, ImageChooserListener{
    private Button btnAdd;
    private Button btnImport;
    private Button btnGuide;
    private Button btnReset;
    private Button btnLaunch;
    private TextView txtLog;
    private EditText txtModName;
    private EditText txtModInfo;
    private EditText txtModCmd;
    private TextView changeIcon;
    /**
     * Created anew on each icon pick; onActivityResult hands picked results back to it, so it has
     * to be set by changeIcon in this instance first.
     */
    private ImageChooserManager imageChooserManager;
    private int chooserType;
    private String filePath;
    private String mModFileName = "";
    private String mModFolderName = "";
    /**
     * Static, so justifyListView and other screens can reach the item list and adapter without a
     * fragment reference; showListview rebinds them each time the view is created.
     */
    public static ListView itemListview;
    public static CustomItemAdapter itemAdapter;
    /**
     * Ids listed here are filtered out of the command list built by buildCmdArray.
     */
    public static ArrayList<String> mRemovedIdList = new ArrayList<>();
    /**
     * Local path of the icon that the export copies into both packs. During an upload it briefly
     * holds the uploaded thumbnail URL instead, and it is cleared afterwards.
     */
    String mImageUrl;
    String zipAddonUrl;
    /**
     * Kept as a field so onResume can show the chosen icon again after the view is rebuilt on a
     * return from the back stack.
     */
    Bitmap choosedImage;
    SharedPreference sharedPreference;
    ImageView pack_icon;
    /**
     * Root folder for exports, ending in a slash, so every export path is pathAddon + modName +
     * "/" + modName + "_resource_pack/..." or "_behavior_pack/...".
     */
    String pathAddon;
    Data msg = new Data();
    ProjectItem projectItem;
    /**
     * Live list of project entries. The adapter shows it, the AddonCreateListener changes it, and
     * the export reads it by index.
     */
    List<ProjectItem> projectItems = new ArrayList<>();
    EntityEditorAdapter editorAdapter;
    SharedPreferences prefs;
    /**
     * Filled by the Inject call in onCreateView; it has to run before any use of dataService
     * there.
     */
    @Inject
    IDataService dataService;
    /**
     * Food item table parsed from Utils.loadFoodItems. It is written as "items" JSON into the
     * behavior pack on export, and reloaded on reset.
     */
    FoodItems foodItems;
    Gson gson = new GsonBuilder().create();
    /**
     * Asset entity names without ".json", set by saveProject and read by createJsonFile to match
     * mob entries to asset names.
     */
    List<String> fileNameList;
    List<String> allFileNameList = new ArrayList<>();
    public List<ProjectItem> entityEditorList = new ArrayList<>();
    /**
     * Snapshot of projectItems taken by saveProject; createJsonFile and the version* methods index
     * it with the same i as projectItems.
     */
    public List<ProjectItem> allEntityEditorList = new ArrayList<>();
    /**
     * Countdown for the upload wait dialog; showDialogTimer cancels an earlier one before starting
     * a new one, so only one ticks at a time.
     */
    CountDownTimer Timer;
    @BindView(R.id.rcv)
    public ListView lvItems;

    /**
     * Order matters here: injection and ButterKnife binding come before anything touches
     * dataService or lvItems. The listener registered below calls editorAdapter, which
     * showEditedview creates near the end of this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_editor, container, false);
        ((Application) getActivity().getApplication()).getGeneralComponent().Inject(this);
        ButterKnife.bind(this, view);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Hands projectItems to the project as its full editor list; onEdit later searches that
        // list to find the entry to replace.
        dataService.getProject().setAllEditorList(projectItems);
        // The project gets this screen's food table, so edits survive a trip to the item editor.
        if (foodItems == null) {
            // foodItems is an instance field, so when only the view is recreated on a return from
            // the back stack the parsed table is kept and not parsed again.
            foodItems = gson.fromJson(Utils.loadFoodItems(getContext()), FoodItems.class);
        }
        dataService.getProject().setFoodItems(foodItems);
        dataService.setAddonCreateListener(listener);
        // Downloads folder in the app-specific external storage, plus "Mod Maker/". Example: with
        // mod name "MyMod", the behavior pack lands in pathAddon + "MyMod/MyMod_behavior_pack/".
        pathAddon = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Mod Maker/";
        // Init initUI in fragment
        initLayoutControls(view);
        // Adding items to listview
        showListview();
        showEditedview();
        itemClick();
        return view;
    }

    // click event item in listview
    private void itemClick() {
        // Routes a tapped entry by category text: "SKILL" goes to the projectile editor over the
        // event bus, "MOB" goes to EditorFragment through dataService, and anything else is sent
        // on by the number in its Data message. The category is tested with contains, so "SKILL"
        // is checked first and wins if a category holds both words.
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                projectItem = (ProjectItem) editorAdapter.getItem(position);
                // Stores the list position and type 2 on the entry before it is handed on, so the
                // editor receives the entry together with where it sits in the list.
                projectItem.setPos(position);
                projectItem.setType(2);
                if (projectItem.getCategory().contains("SKILL")) {
                    EditorProjectileFragment editorProjectileFragment = new EditorProjectileFragment();
                    // The new fragment is registered on the bus before the post, so it is a
                    // subscriber when the entry is posted.
                    Application.getBus().register(editorProjectileFragment);
                    Application.getBus().post(projectItem);
                    display(editorProjectileFragment, "TAG_ITEM_EDITOR_FRAGMENT");
                } else if (projectItem.getCategory().contains("MOB")) {
                    EditorFragment editorFragment = new EditorFragment();
                    dataService.setProjectItem(projectItem);
                    display(editorFragment, "TAG_ITEM_EDITOR_FRAGMENT");
                } else {
                    // Numbers 0 to 4 pick a Data label. Case 2 passes the entry's own file name
                    // instead of a fixed word. Any other number matches no case, and the tap does
                    // nothing.
                    switch (projectItem.getMsg().getNum()) {
                        case 0:
                            msg = new Data(0, "Weapon");
                            sendData(msg);
                            break;
                        case 1:
                            msg = new Data(1, "Armor");
                            sendData(msg);
                            break;
                        case 2:
                            msg = new Data(2, projectItem.getFileName());
                            sendData(msg);
                            break;
                        case 3:
                            msg = new Data(3, "TNT");
                            sendData(msg);
                            break;
                        case 4:
                            msg = new Data(4, "Block");
                            sendData(msg);
                            break;
                    }
                }
            }
        });

    }

    // display Editor Item Fragment
    private void sendData(Data data) {
        // Registers the new editor, posts the entry first and the Data message second, and then
        // unregisters it, so the editor gets both events in that order before its view exists. The
        // transaction runs only after the bus hand-off.
        EditorItemFragment editorItemFragment = new EditorItemFragment();
        Application.getBus().register(editorItemFragment);
        Application.getBus().post(projectItem);
        Application.getBus().post(data);
        Application.getBus().unregister(editorItemFragment);
        display(editorItemFragment, "TAG_ITEM_EDITOR_FRAGMENT");
    }

    /**
     * Replaces the content of frame_container and adds the change to the back stack under the
     * given tag, so Back returns here and onCreateView runs again.
     */
    public void display(Fragment fragment, String tag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.addToBackStack(tag);
        ft.commit();
    }

    // display view changed
    private void showEditedview() {
        // The adapter wraps the same projectItems list that the listener changes, so
        // notifyDataSetChanged is enough to show adds and removes. The list height is then set
        // through Utils from its children.
        editorAdapter = new EntityEditorAdapter(getActivity(), projectItems);
        lvItems.setAdapter(editorAdapter);
        Utils.setListViewHeightBasedOnChildren(getActivity(), lvItems);
    }

    // listen add project
    private AddonCreateListener listener = new AddonCreateListener() {
        // Called with a new entry; it appends the entry and refreshes the adapter so it shows at
        // once.
        @Override
        public void onCreate(ProjectItem data) {
            projectItems.add(data);
            Log.e("EEE", "eeee" + projectItems.size());
            editorAdapter.notifyDataSetChanged();
        }

        // Looks up the matching entry in the project's full editor list, which is the projectItems
        // list handed over in onCreateView, and writes the edited entry over it at the same index
        // so the list order is kept. When no match is found, nothing changes.
        @Override
        public void onEdit(ProjectItem data) {
            ProjectItem item = Utils.findInArray(dataService.getProject().getAllEditorList(), data);
            if (item != null) {
                int pos = projectItems.indexOf(item);
                projectItems.set(pos, data);
            }

        }

        // Removes the first entry equal to data, as defined by ProjectItem's equals, and refreshes
        // the adapter.
        @Override
        public void onRemove(ProjectItem data) {
            projectItems.remove(data);
            Log.e("EEE", "eeee" + projectItems.size());
            editorAdapter.notifyDataSetChanged();
        }
    };

    //////////////////////////DATABIND///////////////
    // Init initUI in fragment
    private void initLayoutControls(View v) {
        // Looks up the form views and wires all five buttons and the icon label to this fragment's
        // onClick.
        itemListview = v.findViewById(R.id.lstItem);
        txtModName = v.findViewById(R.id.txtModName);
        txtModInfo = v.findViewById(R.id.txtModInfo);
        changeIcon = v.findViewById(R.id.changeIcon);
        pack_icon = v.findViewById(R.id.pack_icon_image);
        // The description box starts with the text saved under "editor_info" in the default
        // preferences, or empty; resetEditor restores the same value.
        txtModInfo.setText(prefs.getString("editor_info",""));
        btnAdd = v.findViewById(R.id.btnAdd);
        btnImport = v.findViewById(R.id.btnImport);
        btnGuide = v.findViewById(R.id.btnGuide);
        btnReset = v.findViewById(R.id.btnReset);
        btnLaunch = v.findViewById(R.id.btnLaunch);
        txtLog = v.findViewById(R.id.txtLog);
        // register event
        btnAdd.setOnClickListener(this);
        btnImport.setOnClickListener(this);
        btnGuide.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnLaunch.setOnClickListener(this);
        changeIcon.setOnClickListener(this);
    }

    //////////////// START ADD ITEMS ////////////////
    private void showListview() {
        // Binds the created-items list to the static MainActivity.itemList and sizes it. Any
        // exception is printed and swallowed, so a failure leaves that list without an adapter and
        // does not crash the screen.
        try {
            itemAdapter = new CustomItemAdapter(getActivity(), MainActivity.itemList);
            itemListview.setAdapter(itemAdapter);
            justifyListView(getActivity(), itemListview);
        } /* Catch any error */ catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Gives the list a fixed height of one 66 dp row per item in MainActivity.itemList plus 20 px.
     * Example: 3 items at density 2.0 give 132 px rows, so the height is 3 × 132 + 20 = 416 px.
     * The float from applyDimension is truncated by the int cast.
     */
    public static void justifyListView(Activity activity, ListView listView) {
        try {
            int  newSizePx=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, activity.getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = (MainActivity.itemList.size() * newSizePx) + 20;
            listView.setLayoutParams(params);
            listView.requestLayout();
        } /* Catch any error */ catch (Exception error) {
            error.printStackTrace();
        }
    }

    /////////////// VIDEO GUIDE ////////////////
    private void requestGuideVideo() {
        // Confirm dialog for the video guide: the positive button opens a view intent for the
        // guide video, and the neutral button only closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.video_guide_title))
                .setMessage(getString(R.string.video_guide_message))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.video_guide_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent videoGuideIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://eK-1UmTZtsw"));
                        startActivity(videoGuideIntent);
                    }
                })
                .setNeutralButton(getString(R.string.video_guide_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        alert.show();
    }

    /**
     * The view is inflated again on a return from another fragment, so the icon chosen earlier is
     * applied again; with no chosen icon, the layout's default stays.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(choosedImage!=null){
            pack_icon.setImageBitmap(choosedImage);
        }
    }

    /**
     * Dispatches by view id. Add and Change icon ask MainActivity to check permissions first on
     * Android 6.0 (API 23) and later; Import goes through validation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MainActivity.checkPermissions();
                }
                addCustomItem();
                // The interstitial is shown only when one is loaded, and viewCount counts only
                // those shows. The fragment transaction is already queued at this point.
                if(MainActivity.mInterstitialAd!=null){
                    MainActivity.mInterstitialAd.show(Objects.requireNonNull(getActivity()));
                    MainActivity.viewCount ++;
                }
                break;
            case R.id.btnImport:
                confirmImportMod();
                break;
            case R.id.btnGuide:
                requestGuideVideo();
                break;
            case R.id.btnReset:
                resetData();
                break;
            case R.id.btnLaunch:
                launchBlockLauncher();
                break;
            case R.id.changeIcon:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MainActivity.checkPermissions();
                }
                changeIcon();
                break;
        }

    }

    /**
     * Starts the image picker with request code 291, which onActivityResult checks for. Multiple
     * selection is allowed, but onImagesChosen only uses the first image.
     */
    private void changeIcon() {
        // 291: request code for picking a picture
        chooserType = 291;
        imageChooserManager = new ImageChooserManager(this, chooserType, false);
        Bundle bundle = new Bundle();
        bundle.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE,true);
        imageChooserManager.setExtras(bundle);
        imageChooserManager.setImageChooserListener(this);
        // Old files from earlier picks are cleared before a new choose starts. An exception from
        // choose is only printed, so the icon simply stays unchanged.
        imageChooserManager.clearOldFiles();
        try {
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Launch Block Launcher
    private void launchBlockLauncher() {
        // Tries the pro launcher package first and returns once it has started. If it is not
        // installed, or starting it throws, control falls through to the regular package, and a
        // dialog offering its store page appears when that is not installed either.
        if (checkAppExists("com.example.blocklauncher.pro")) {
            try {
                // getLaunchIntentForPackage can return null; the resulting startActivity failure
                // is caught by the surrounding catch.
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.example.blocklauncher.pro");
                getActivity().startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (checkAppExists("com.example.blocklauncher")) {
            try {
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.example.blocklauncher");
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.item_launcher_msg))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.item_launcher_install), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // isAmazonDevice picks which store helper opens the listing for the
                            // launcher package.
                            if (MainActivity.isAmazonDevice) {
                                Utils.openAmazonStore(getActivity(), "com.example.blocklauncher");
                            } else {
                                Utils.openGooglePlay(getActivity(), "com.example.blocklauncher");
                            }
                        }
                    })
                    .setNeutralButton(getString(R.string.item_launcher_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            alert.show();
        }
    }

    ///////////////// RESET DATA ///////////////////
    private void resetData() {
        // Asks before wiping; only the positive button calls resetEditor, and cancel leaves
        // everything as it is.
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.dialog_reset_title))
                .setMessage(getString(R.string.dialog_reset_message))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.dialog_reset_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        resetEditor();
                    }
                })
                .setNegativeButton(getString(R.string.dialog_reset_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        alert.show();
    }


    //////////// START ADD MOD ITEM //////////////////
    private void addCustomItem() {
        // Go to Mod Item Fragment
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // The same tag names the fragment and the back stack entry, so Back returns to this
        // screen.
        ft.replace(R.id.frame_container, new ModItemFragment(), "TAG_MOD_ITEM_FRAGMENT");
        ft.addToBackStack("TAG_MOD_ITEM_FRAGMENT");
        ft.commit();
    }

    ///////////////////// IMPORT START ////////////////////////
    private void confirmImportMod() {
        // Export only runs when the name, description and item-count checks all pass; otherwise
        // validateInputValue shows a message and focuses the field at fault.
        if(validateInputValue()){
            importMod();
        }
    }

    // Build and export the addon from the current project
    private void importMod() {
        // Import in the UI means building and exporting the addon from the current project;
        // nothing is read from outside here.
        Export();
    }

    // Check whether an app with the given package is installed
    private boolean checkAppExists(String packageID) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so
        // reaching the next line means the package was found.
        PackageManager pm = getActivity().getPackageManager();

        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageID, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed;
    }

    /*
     * Reset Error Item. Make It Able To Re-create Item
     * */

    private void resetEditor() {
        // Empties every static list and script buffer in MainActivity, then the form, the entry
        // list, the icon and the food table, so a new addon can be built from nothing.
        MainActivity.itemList.clear();
        MainActivity.mLuckyIdList.clear();
        MainActivity.mBlockIdList.clear();
        MainActivity.mWeaponIdList.clear();
        MainActivity.mArmorIdList.clear();
        MainActivity.mMobIdList.clear();
        MainActivity.mCustomBlockStack = "";
        MainActivity.mCustomWeaponStack = "";
        MainActivity.mCustomArmorStack = "";
        MainActivity.mCustomMobStack = "";
        MainActivity.mAttackHook = "";
        MainActivity.mDestroyBlock = "";
        MainActivity.mDeathHook = "";
        MainActivity.mUseItem = "";
        MainActivity.mModTick = "";
        MainActivity.mCustomBlockScript = "";
        MainActivity.mCustomWeaponScript = "";
        MainActivity.mCustomArmorScript = "";
        MainActivity.mCustomMobScript = "";
        MainActivity.mCustomRecipeScript = "";
        // The description goes back to the saved "editor_info" text, not to empty, while the name
        // is cleared. The command box is only reset when it has been assigned.
        txtModInfo.setText(prefs.getString("editor_info",""));
        txtModName.setText("");
        if (txtModCmd != null) {
            txtModCmd.setText("/items");
        }
        // Clearing projectItems also empties the list the project holds, because the project was
        // given this same list in onCreateView.
        projectItems.clear();
        editorAdapter.notifyDataSetChanged();
        txtLog.setText("");
        // Dropping both the bitmap and mImageUrl stops onResume and the next export from using the
        // old icon.
        choosedImage = null;
        mImageUrl = null;
        pack_icon.setImageResource(R.drawable.ic_launcher);
        // The food table is parsed fresh from Utils.loadFoodItems and handed to the project again,
        // so food edits made before the reset are dropped.
        foodItems = gson.fromJson(Utils.loadFoodItems(getContext()), FoodItems.class);
        dataService.getProject().setFoodItems(foodItems);
    }

    /*
     * Check Input Value Befor Send Item to Import Process File
     * */


    private boolean validateInputValue(){
        // check item name define: the name must keep a letter or digit that Export keeps
        if (txtModName.getText().toString().replaceAll("[^a-zA-Z0-9]+", "").equals("")) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_mod_name_msg));
            txtModName.requestFocus();
            return false;
        }
        // check item mod information
        if (txtModInfo.getText().toString().equals("")) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_mod_info_msg));
            txtModInfo.requestFocus();
            return false;
        }
        // Count how many items created. Import Addon Require at least one item
        if (projectItems.size() == 0) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_mod_items_msg));
            btnAdd.requestFocus();
            return false;
        }
        return true;
    }

    /*
     * Create /items Commands
     * */


    private ArrayList<String> buildCmdArray() {
        // Joins the block, weapon, armor and mob id lists in that order, then drops ids listed in
        // mRemovedIdList. remove(Object) deletes the first equal entry found in the list.
        ArrayList<String> mItemsArray = new ArrayList<>();
        for (int i=0; i< MainActivity.mBlockIdList.size(); i++) {
            mItemsArray.add(MainActivity.mBlockIdList.get(i));
        }
        for (int i=0; i< MainActivity.mWeaponIdList.size(); i++) {
            mItemsArray.add(MainActivity.mWeaponIdList.get(i));
        }
        for (int i=0; i< MainActivity.mArmorIdList.size(); i++) {
            mItemsArray.add(MainActivity.mArmorIdList.get(i));
        }
        for (int i=0; i< MainActivity.mMobIdList.size(); i++) {
            mItemsArray.add(MainActivity.mMobIdList.get(i));
        }
        for(int i = 0; i < mItemsArray.size(); i++){
            for (int j=0;j < mRemovedIdList.size();j++) {
                if (mItemsArray.get(i).equals(mRemovedIdList.get(j))) {
                    mItemsArray.remove(mRemovedIdList.get(j));
                }
            }
        }
        return mItemsArray;
    }

    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(chosenImage!=null){
                    String mImagePath = chosenImage.getFilePathOriginal();
                    //resize image
                    int IMG_HEIGHT =256, IMG_WIDTH = 256;
                    // The full image is decoded first; decodeFile returns null when the file is
                    // not an image, which the check below catches.
                    Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
                    // A file that is no picture is ignored like a null image.
                    if (bitmap == null) {
                        return;
                    }
                    // mImageUrl points at the original file first, so if writing the thumbnail
                    // fails the export still has an icon to copy.
                    mImageUrl = mImagePath;
                    // Scales to exactly 256 by 256 px with filtering; the aspect ratio is not
                    // kept, so non-square pictures are stretched.
                    Bitmap decoded = Bitmap.createScaledBitmap(bitmap, IMG_HEIGHT, IMG_WIDTH, true);
                    // Cuts the last four characters off the original path, then adds "-thumb" and
                    // the chosen image's extension, so the thumbnail is written next to the
                    // original.
                    String path = mImagePath.substring(0, mImagePath.length() - 4) + "-thumb" + chosenImage.getExtension();
                    File file = new File(path);
                    try {
                        OutputStream fOut = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 100 has no effect on the written
                        // file.
                        decoded.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        // Only after the thumbnail is flushed and closed does mImageUrl switch to
                        // it; on an IOException it keeps the original path.
                        mImageUrl = path;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The scaled bitmap is kept for onResume and shown right away.
                    choosedImage = decoded;
                    pack_icon.setImageBitmap(decoded);
                }
            }
        });
    }

    @Override
    public void onImagesChosen(final ChosenImages chosenImages) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ChosenImage chosenImage = chosenImages.getImage(0);
                    onImageChosen(chosenImage);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 291: pick picture, 294: capture picture
        if (resultCode == Activity.RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            if (requestCode == 291) {
                imageChooserManager.submit(requestCode, data);
            }
        }
    }

    @Override
    public void onError(String s) {

    }

    /////////////////////// IMPORT ADDON PROCESSING
    private void Export() {
        // The archive name is the mod name with everything but ASCII letters and digits removed.
        // Validation has already made sure this is not empty, and trim changes nothing after the
        // strip. Example: "Cool Mobs 2" becomes "CoolMobs2".
        final String zip_name = txtModName.getText().toString().replaceAll("[^a-zA-Z0-9]+", "").trim();
        final String des = txtModInfo.getText().toString();
        // Must run before copyAssets: createJsonFile, reached from its background task, reads the
        // fileNameList and allEntityEditorList that saveProject fills.
        saveProject(zip_name, des);
        copyAssets(zip_name, des);
    }

    /**
     * Takes a fresh snapshot of projectItems, so the snapshot and projectItems share indices, and
     * builds the entity asset name list without extensions.
     */
    private void saveProject(String zip_name, String des) {
        allEntityEditorList.clear();
        allEntityEditorList.addAll(projectItems);
        List<String> list = getAllResources();
        fileNameList = getAllResourcesNoExtend(list);
    }

    /**
     * Edits the given list in place and returns the same object. Example: "cow.json" becomes
     * "cow"; names without ".json" stay as they are.
     */
    private List<String> getAllResourcesNoExtend(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, list.get(i).replace(".json", ""));
        }
        return list;
    }

    /**
     * Lists the "entities" asset folder and skips the "others" entry. When listing fails, the
     * empty starting array gives an empty list.
     */
    private List<String> getAllResources() {
        String[] listFileFromAssets = {};
        List<String> list = new ArrayList<>();
        try {
            listFileFromAssets = getActivity().getAssets().list("entities");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String file : listFileFromAssets) {
            if (!file.equals("others")) {
                list.add(file);
            }
        }
        return list;
    }

    //copy assets and edit manifest file
    @SuppressLint("StaticFieldLeak")
    private void copyAssets(String addonName, String addonDescription) {
        // The export runs in two stages. The background task copies the template, and its
        // onPostExecute on the UI thread writes textures and food items and then starts a second
        // task. That task writes the manifests, zips the folder, dismisses this dialog and hands
        // the archive on.
        ProgressDialog progress = ProgressDialog.show(getActivity(), "Saving AddOn", "", true);
        new AsyncTask<String, String, Void>() {
            @Override
            protected Void doInBackground(String... strings) {
                progress.show();
                // A .nomedia file in the export root tells Android's media scanner to skip the
                // images written below it.
                Utils.createNoMediaFile(new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Mod Maker/").getAbsolutePath());
                copyAssetVer(addonName);
                return null;
            }

            // Writes the mob entity files, fills the pack metadata with the name and description
            // through Utils.editPackJsonFile, and, when an icon was chosen, copies it as
            // pack_icon.png into both packs. Without a chosen icon, whatever icons the template
            // holds stay in place.
            private void createAddonFolder(String addonName) {
                createJsonFile(pathAddon, addonName);
                String parentPath = pathAddon + addonName;
                Utils.editPackJsonFile(pathAddon, addonName, "Example Studio", addonDescription);
                try {
                    File iconPack1 = new File(parentPath + "/" + addonName + "_resource_pack/" + "pack_icon.png");
                    File iconPack2 = new File(parentPath + "/" + addonName + "_behavior_pack/" + "pack_icon.png");
                    if (mImageUrl != null) {
                        Utils.CopyStream(new FileInputStream(new File(mImageUrl)), new FileOutputStream(iconPack1));
                        Utils.CopyStream(new FileInputStream(new File(mImageUrl)), new FileOutputStream(iconPack2));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Copies the "addon" asset folder into pathAddon + addonName; the rest of the folder
            // setup runs only when Utils.copyAssetFolder reports success.
            private void copyAssetVer(String addonName) {
                String parentPath = pathAddon + addonName;
                if (Utils.copyAssetFolder(getActivity().getAssets(), "addon", parentPath, addonName)) {
                    createAddonFolder(addonName);
                }
            }

            // A skin path with more than two "/" parts is taken as a file on storage, for example
            // "/storage/x/a.png", which splits into four parts. Otherwise it is an asset name. The
            // arrow face also fills the entity arrow texture, spark goes only to the shulker spark
            // texture, and other faces go to the item texture.
            public void copyCustomSkinProjectile(Context context, String pathSkin, String face) {
                File destFile = new File(pathAddon + addonName + "/" + addonName + "_resource_pack/textures/items/" + face);
                File arrowFile = new File(pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/arrows.png");
                File sparkFile = new File(pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/shulker/spark.png");
                if(pathSkin.split("/").length>2){
                    File scrFile = new File(pathSkin);
                    // Parent folders are created before copying a storage file into the item
                    // textures folder.
                    destFile.getParentFile().mkdirs();
                    try {
                        Utils.CopyStream(new FileInputStream(scrFile), new FileOutputStream(destFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    if(face.equals("arrow.png")){
                        Utils.copyAsset(context.getAssets(), "projectile/arrows/" + pathSkin, destFile.getPath());
                        Utils.copyAsset(context.getAssets(), "projectile/arrows/skins/" + pathSkin, arrowFile.getPath());
                    }else if(face.equals("spark.png")){
                        Utils.copyAsset(context.getAssets(), "projectile/shulker/skins/" + pathSkin, sparkFile.getPath());
                    } else {
                        Utils.copyAsset(context.getAssets(), "projectile/skins/" + pathSkin, destFile.getPath());
                    }
                }
            }

            // Writes each projectile's edited entity into the behavior pack, then maps each
            // projectile face to the texture file name it replaces. Faces not listed leave
            // fileName empty.
            private void createSkinProjectile() {
                // Runs on the UI thread after the template copy, so the entities folder from the
                // template is already in place when the projectile JSON is written.
                for (int i = 0; i < projectItems.size(); i++) {
                    if (projectItems.get(i).getCategory().contains("SKILL")) {
                        // The entity file name is the entry's res with ".json" removed, and its
                        // content is the edited entity list serialised by Gson.
                        Utils.createJsonFile(pathAddon + addonName + "/" + addonName + "_behavior_pack/entities/",
                                projectItems.get(i).getRes().replace(".json", ""), gson.toJson(projectItems.get(i).getEntitys()));
                        if (projectItems.get(i).getSkin() != null) {
                            String skin = projectItems.get(i).getSkin();
                            String face = projectItems.get(i).getFace();
                            String fileName = "";
                            // Example: face "shulker_bullet.png" maps to "spark.png", which sends
                            // copyCustomSkinProjectile into its shulker branch.
                            // "small_fireball.png" and "fireball.png" both map to fireball.png, so
                            // of two such entries the later one's texture remains.
                            switch (face) {
                                case "arrow.png":
                                    fileName = "arrow.png";
                                    break;
                                case "ender_pearl.png":
                                    fileName = "ender_pearl.png";
                                    break;
                                case "shulker_bullet.png":
                                    fileName = "spark.png";
                                    break;
                                case "fireball.png":
                                    fileName = "fireball.png";
                                    break;
                                case "dragon_fireball.png":
                                    fileName = "dragon_fireball.png";
                                    break;
                                case "small_fireball.png":
                                    fileName = "fireball.png";
                                    break;
                                case "snowball.png":
                                    fileName = "snowball.png";
                                    break;
                                case "splash_potion.png":
                                    fileName = "potion_bottle_splash.png";
                                    break;
                                case "wither_skull.png":
                                    fileName = "skull_wither.png";
                                    break;
                                case "wither_skull_dangerous.png":
                                    fileName = "wither_skull_dangerous.png";
                                    break;
                                case "fishing.png":
                                    fileName = "fishinghook.png";
                                    break;
                            }
                            copyCustomSkinProjectile(getActivity(), skin, fileName);
                        }
                    }
                }
            }

            // For TNT items, writes the edited TNT entity into the behavior pack's entities folder.
            void createTntJson(String face, String addonName, int i) {
                // Only the TNT side face triggers this, and the file is always named "tnt", so
                // with several TNT entries the last one's entity wins.
                if (face.equals("tnt_side.png")) {
                    String path = pathAddon + addonName + "/" + addonName + "_behavior_pack/entities/";
                    File file = new File(path);
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    Utils.createJsonFile(path, "tnt", gson.toJson(projectItems.get(i).getEntitys()));
                }
            }

            // Handles entries whose category contains "ITEMS". A TNT entity is written first, then
            // an entry with a skin but no armor gets its texture, and an entry with armor gets its
            // model skin and four piece icons.
            private void createItemIcon(String pathAddon, String addonName) {
                for (int i = 0; i < projectItems.size(); i++) {
                    if (projectItems.get(i).getCategory().contains("ITEMS")) {
                        String face = projectItems.get(i).getFace();
                        createTntJson(face, addonName, i);
                        String path = pathAddon + addonName + "/" + addonName + "_resource_pack/textures/items/";
                        String skin = projectItems.get(i).getSkin();
                        Armor armor = projectItems.get(i).getArmor();
                        // create no armor icon
                        if (skin != null && armor == null) {
                            createNonArmorSKIN(skin, face, path, addonName);
                        }
                        // create armor icon
                        if (armor != null) {
                            // The item textures folder is created up front because the piece icons
                            // below are written straight into it.
                            new File(path).mkdirs();
                            // get armor custom skin
                            if (armor.getArmorSkin() != null) {
                                // create armor skin from icon
                                if (armor.getArmorSkin().split("/")[0].equals("armor")) {
                                    createArmorAssetSkin(armor, face, addonName);
                                    // get custom skin
                                } else {
                                    createArmorCustomSkin(armor, face, addonName);
                                }
                            }

                            // create custom armor
                            // check face item ( leather color)
                            if (!face.equals("leather")) {

                                createArmorIcon(armor, face, path);

                            }
                            // create leather armor icon
                            else {
                                createArmorLeatherIcon(armor, face, path);

                            }
                        }
                    }
                }
            }

            // Writes up to four piece icons; a null piece is skipped. Example: face "leather"
            // gives leather_helmet.tga, leather_chestplate.png, leather_leggings.tga and
            // leather_boots.tga. All pieces share one try, so a missing storage file stops the
            // pieces after it.
            private void createArmorLeatherIcon(Armor armor, String face, String path) {
                try {
                    if (armor.getHelmetIcon() != null) {
                        if (armor.getHelmetIcon().split("/")[0].equals("armor")) {
                            Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getHelmetIcon(), path + face + "_helmet.tga");
                        } else {
                            Utils.CopyStream(new FileInputStream(new File(armor.getHelmetIcon())), new FileOutputStream(new File(path + face + "_helmet.tga")));
                        }
                    }

                    if (armor.getPlateIcon() != null) {
                        if (armor.getPlateIcon().split("/")[0].equals("armor")) {
                            Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getPlateIcon(), path + face + "_chestplate.png");

                        } else {
                            Utils.CopyStream(new FileInputStream(new File(armor.getPlateIcon())), new FileOutputStream(new File(path + face + "_chestplate.png")));
                        }
                    }
                    if (armor.getLeggingIcon() != null) {
                        if (armor.getLeggingIcon().split("/")[0].equals("armor")) {
                            Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getLeggingIcon(), path + face + "_leggings.tga");
                        } else {
                            Utils.CopyStream(new FileInputStream(new File(armor.getLeggingIcon())), new FileOutputStream(new File(path + face + "_leggings.tga")));
                        }
                    }
                    if (armor.getBootIcon() != null) {
                        if (armor.getBootIcon().split("/")[0].equals("armor")) {
                            Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getBootIcon(), path + face + "_boots.tga");
                        } else {
                            Utils.CopyStream(new FileInputStream(new File(armor.getBootIcon())), new FileOutputStream(new File(path + face + "_boots.tga")));
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Same sourcing rule as the leather writer, but every output is .png. Example: face
            // "diamond" gives diamond_helmet.png through diamond_boots.png in the item textures
            // folder.
            private void createArmorIcon(Armor armor, String face, String path) {
                try {
                    if (armor.getHelmetIcon() != null) {
                        if (armor.getHelmetIcon().split("/")[0].equals("armor")) {
                            Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getHelmetIcon(), path + face + "_helmet.png");
                        } else {
                            Utils.CopyStream(new FileInputStream(new File(armor.getHelmetIcon())), new FileOutputStream(new File(path + face + "_helmet.png")));
                        }
                    }

                    if (armor.getPlateIcon() != null) {
                        if (armor.getPlateIcon().split("/")[0].equals("armor")) {
                            Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getPlateIcon(), path + face + "_chestplate.png");

                        } else {
                            Utils.CopyStream(new FileInputStream(new File(armor.getPlateIcon())), new FileOutputStream(new File(path + face + "_chestplate.png")));
                        }
                    }
                    if (armor.getLeggingIcon() != null) {
                        if (armor.getLeggingIcon().split("/")[0].equals("armor")) {
                            Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getLeggingIcon(), path + face + "_leggings.png");
                        } else {
                            Utils.CopyStream(new FileInputStream(new File(armor.getLeggingIcon())), new FileOutputStream(new File(path + face + "_leggings.png")));
                        }
                    }
                    if (armor.getBootIcon() != null) {
                        if (armor.getBootIcon().split("/")[0].equals("armor")) {
                            Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getBootIcon(), path + face + "_boots.png");
                        } else {
                            Utils.CopyStream(new FileInputStream(new File(armor.getBootIcon())), new FileOutputStream(new File(path + face + "_boots.png")));
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Chooses the model texture name by the first substring found in the face, in the
            // order chain, cloth, diamond, gold, iron, and otherwise leather_1.tga. Example:
            // "golden" contains "gold", so it gives gold_1.png. The target folder is created
            // first.
            private void createArmorCustomSkin(Armor armor, String face, String addonName) {
                if (armor.getArmorSkin() != null) {
                    String mArmorSkinPath = pathAddon + addonName + "/" + addonName + "_resource_pack/textures/models/armor/";
                    new File(mArmorSkinPath).mkdirs();
                    try {
                        if (face.contains("chain")) {
                            Utils.CopyStream(new FileInputStream(new File(armor.getArmorSkin())), new FileOutputStream(new File(mArmorSkinPath + "chain_1.png")));
                        } else if (face.contains("cloth")) {
                            Utils.CopyStream(new FileInputStream(new File(armor.getArmorSkin())), new FileOutputStream(new File(mArmorSkinPath + "cloth_1.png")));
                        } else if (face.contains("diamond")) {
                            Utils.CopyStream(new FileInputStream(new File(armor.getArmorSkin())), new FileOutputStream(new File(mArmorSkinPath + "diamond_1.png")));
                        } else if (face.contains("gold")) {
                            Utils.CopyStream(new FileInputStream(new File(armor.getArmorSkin())), new FileOutputStream(new File(mArmorSkinPath + "gold_1.png")));
                        } else if (face.contains("iron")) {
                            Utils.CopyStream(new FileInputStream(new File(armor.getArmorSkin())), new FileOutputStream(new File(mArmorSkinPath + "iron_1.png")));
                        } else {
                            Utils.CopyStream(new FileInputStream(new File(armor.getArmorSkin())), new FileOutputStream(new File(mArmorSkinPath + "leather_1.tga")));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The asset-based twin of createArmorCustomSkin, with the same face-to-name order,
            // reading the skin from "items/icon/" in the assets.
            private void createArmorAssetSkin(Armor armor, String face, String addonName) {
                if (armor.getArmorSkin() != null) {
                    String mArmorSkinPath = pathAddon + addonName + "/" + addonName + "_resource_pack/textures/models/armor/";
                    if (face.contains("chain")) {
                        Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getArmorSkin(), mArmorSkinPath + "chain_1.png");
                    } else if (face.contains("cloth")) {
                        Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getArmorSkin(), mArmorSkinPath + "cloth_1.png");
                    } else if (face.contains("diamond")) {
                        Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getArmorSkin(), mArmorSkinPath + "diamond_1.png");
                    } else if (face.contains("gold")) {
                        Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getArmorSkin(), mArmorSkinPath + "gold_1.png");
                    } else if (face.contains("iron")) {
                        Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getArmorSkin(), mArmorSkinPath + "iron_1.png");
                    } else {
                        Utils.copyAsset(getActivity().getAssets(), "items/icon/" + armor.getArmorSkin(), mArmorSkinPath + "leather_1.tga");
                    }
                }
            }

            // Skins whose first segment is weapon, food, bow, tnt or block are assets under
            // "items/icon/". Example: skin "block/stone.png" with face "stone.png" goes to
            // textures/blocks/stone.png. Any other skin is a storage file, and folders plus an
            // empty target file are created before the copy.
            private void createNonArmorSKIN(String skin, String face, String path, String addonName) {
                if (skin.split("/")[0].equals("weapon") || skin.split("/")[0].equals("food")
                        || skin.split("/")[0].equals("bow") || skin.split("/")[0].equals("tnt")
                        || skin.split("/")[0].equals("block")) {
                    // Block skins and the TNT side face go to the blocks textures folder; all
                    // other bundled skins go to the item textures folder.
                    if (face.equals("tnt_side.png") || skin.split("/")[0].equals("block")) {
                        String mBlockPath = pathAddon + addonName + "/" + addonName + "_resource_pack/textures/blocks/";
                        Utils.copyAsset(getActivity().getAssets(), "items/icon/" + skin, mBlockPath + face);
                    } else {
                        Utils.copyAsset(getActivity().getAssets(), "items/icon/" + skin, path + face);
                    }
                    Log.e("EEEE", "" + face);

                } else {
                    try {
                        if (face.equals("tnt_side.png")) {
                            String mBlockPath = pathAddon + addonName + "/" + addonName + "_resource_pack/textures/blocks/";
                            File dest = new File(mBlockPath + face);
                            if (!dest.exists()) {
                                dest.getParentFile().mkdirs();
                                dest.createNewFile();
                            }
                            Utils.CopyStream(new FileInputStream(new File(skin)), new FileOutputStream(dest));

                        } else {
                            File dest = new File(path + face);
                            if (!dest.exists()) {
                                dest.getParentFile().mkdirs();
                                dest.createNewFile();
                            }
                            Utils.CopyStream(new FileInputStream(new File(skin)), new FileOutputStream(dest));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Writes mob textures for MOB entries, except those whose res marks the car, player,
            // zoo or furniture kinds. Example: icon "cow.png" gives key "cow", then fileName
            // "cow/cow", and the file lands at textures/entity/cow/cow.png. An icon with no case,
            // such as "bat", lands at textures/entity/bat.png.
            private void createSkin(String pathAddon, String addonName) {
                for (int i = 0; i < projectItems.size(); i++) {
                    if (projectItems.get(i).getCategory().contains("MOB")) {
                        if (!projectItems.get(i).getRes().contains("_1_9") && !projectItems.get(i).getRes().contains("player") && !projectItems.get(i).getRes().contains("_zoo") && !projectItems.get(i).getRes().contains("_furni")) {
                            String[] name = projectItems.get(i).getFileName().replace(" ", "_").toLowerCase().split("_");
                            String path = pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/";
                            // Only the top entity textures folder is created here; sub-folders
                            // such as "horse/" depend on the copy helpers.
                            File file = new File(path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // The icon name without ".png" is the switch key; entries without a
                            // skin write nothing.
                            String icon = projectItems.get(i).getIcon().replace(".png", "");
                            String skin = projectItems.get(i).getSkin();
                            if (skin != null) {
                                String[] parts = skin.split("/");
                                File scrFile = null;
                                if(parts.length>2){ // custom skin file on storage
                                    scrFile = new File(skin);
                                }
                                String fileName = "";
                                // A case ending in continue writes its own target files and goes
                                // straight to the next entry. A case ending in break only sets
                                // fileName and falls through to the single copy to fileName +
                                // ".png" after the switch.
                                switch (icon) {
                                    // Example: "irongolem" breaks with "iron_golem", so the
                                    // texture becomes textures/entity/iron_golem.png.
                                    case "irongolem":
                                        fileName = "iron_golem";
                                        break;
                                    case "snowgolem":
                                        fileName = "snow_golem";
                                        break;
                                    case "enderdragon":
                                        // The dragon texture is written as .tga under dragon/, and
                                        // the shared .png copy below is skipped.
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "dragon/dragon.tga");

                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "dragon/dragon.tga");
                                        }
                                        continue;
                                    case "wither":
                                        if (scrFile != null) {
                                            // One skin fills both the normal and the invulnerable
                                            // wither textures, so both states look alike.
                                            Utils.copyFile(scrFile, path + "wither_boss/wither.png");
                                            Utils.copyFile(scrFile, path + "wither_boss/wither_invulnerable.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "wither_boss/wither.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "wither_boss/wither_invulnerable.png");
                                        }
                                        continue;
                                    case "wolf":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "wolf/wolf.png");
                                            Utils.copyFile(scrFile, path + "wolf/wolf_angry.png");
                                            Utils.copyFile(scrFile, path + "wolf/wolf_tame.tga");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "wolf/wolf.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "wolf/wolf_angry.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "wolf/wolf_tame.tga");
                                        }
                                        continue;
                                    case "villager":
                                        if (scrFile != null) {
                                            // The one skin is copied over all six profession
                                            // textures, so every villager variant shows it.
                                            Utils.copyFile(scrFile, path + "villager/butcher.png");
                                            Utils.copyFile(scrFile, path + "villager/farmer.png");
                                            Utils.copyFile(scrFile, path + "villager/librarian.png");
                                            Utils.copyFile(scrFile, path + "villager/priest.png");
                                            Utils.copyFile(scrFile, path + "villager/smith.png");
                                            Utils.copyFile(scrFile, path + "villager/villager.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "villager/butcher.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "villager/farmer.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "villager/librarian.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "villager/priest.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "villager/smith.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "villager/villager.png");
                                        }
                                        continue;
                                    case "zombie_villager":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "zombie_villager/zombie_butcher.png");
                                            Utils.copyFile(scrFile, path + "zombie_villager/zombie_farmer.png");
                                            Utils.copyFile(scrFile, path + "zombie_villager/zombie_librarian.png");
                                            Utils.copyFile(scrFile, path + "zombie_villager/zombie_priest.png");
                                            Utils.copyFile(scrFile, path + "zombie_villager/zombie_smith.png");
                                            Utils.copyFile(scrFile, path + "zombie_villager/zombie_villager.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "zombie_villager/zombie_butcher.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "zombie_villager/zombie_farmer.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "zombie_villager/zombie_librarian.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "zombie_villager/zombie_priest.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "zombie_villager/zombie_smith.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "zombie_villager/zombie_villager.png");
                                        }
                                        continue;
                                    case "magmacube":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "slime/magmacube.tga");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "slime/magmacube.tga");
                                        }
                                        continue;
                                    case "slime":
                                        fileName = "slime/slime";
                                        break;
                                    case "evocation_illager":
                                        fileName = "illager/evoker";
                                        break;
                                    case "vindication_illager":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "vindicator.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "vindicator.png");
                                        }
                                        continue;
                                    case "creeper":
                                        fileName = "creeper/creeper";
                                        break;
                                    case "donkey":
                                        fileName = "horse/donkey";
                                        break;
                                    case "mule":
                                        fileName = "horse/mule";
                                        break;
                                    case "skeleton_horse":
                                        fileName = "horse/horse_skeleton";
                                        break;
                                    case "zombie_horse":
                                        fileName = "horse/horse_zombie";
                                        break;
                                    case "husk":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "zombie/husk.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "zombie/husk.png");
                                        }
                                        continue;
                                    case "drowned":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "zombie/drowned.tga");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "zombie/drowned.tga");
                                        }
                                        continue;
                                    case "zombie":
                                        fileName = "zombie/zombie";
                                        break;
                                    case "horse":
                                        if (scrFile != null) {
                                            // All seven horse colour textures receive the same
                                            // skin.
                                            Utils.copyFile(scrFile, path + "horse/horse_black.png");
                                            Utils.copyFile(scrFile, path + "horse/horse_brown.png");
                                            Utils.copyFile(scrFile, path + "horse/horse_chestnut.png");
                                            Utils.copyFile(scrFile, path + "horse/horse_creamy.png");
                                            Utils.copyFile(scrFile, path + "horse/horse_darkbrown.png");
                                            Utils.copyFile(scrFile, path + "horse/horse_gray.png");
                                            Utils.copyFile(scrFile, path + "horse/horse_white.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "horse/horse_black.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "horse/horse_brown.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "horse/horse_chestnut.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "horse/horse_creamy.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "horse/horse_darkbrown.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "horse/horse_gray.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "horse/horse_white.png");
                                        }
                                        continue;
                                    case "elder_guardian":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "guardian_elder.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "guardian_elder.png");
                                        }
                                        continue;
                                    case "sheep":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "sheep/sheep.tga");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "sheep/sheep.tga");
                                        }
                                        continue;
                                    case "cave_spider":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "spider/cave_spider.tga");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "spider/cave_spider.tga");
                                        }
                                        continue;
                                    case "spider":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "spider/spider.tga");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "spider/spider.tga");
                                        }
                                        continue;
                                    case "zombie_pigman":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "pig/pigzombie.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "pig/pigzombie.png");
                                        }
                                        continue;
                                    case "cow":
                                        fileName = "cow/cow";
                                        break;
                                    case "stray":
                                        fileName = "skeleton/stray";
                                        break;
                                    case "vex":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "vex/vex.png");
                                            Utils.copyFile(scrFile, path + "vex/vex_charging.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "vex/vex.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "vex/vex_charging.png");
                                        }
                                        continue;
                                    case "wither_skeleton":
                                        fileName = "skeleton/wither_skeleton";
                                        break;
                                    case "parrot":
                                        if (scrFile != null) {
                                            // All five parrot colour variants are overwritten with
                                            // the one skin.
                                            Utils.copyFile(scrFile, path + "parrot/parrot_blue.png");
                                            Utils.copyFile(scrFile, path + "parrot/parrot_grey.png");
                                            Utils.copyFile(scrFile, path + "parrot/parrot_green.png");
                                            Utils.copyFile(scrFile, path + "parrot/parrot_red_blue.png");
                                            Utils.copyFile(scrFile, path + "parrot/parrot_yellow_blue.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "parrot/parrot_blue.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "parrot/parrot_grey.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "parrot/parrot_green.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "parrot/parrot_red_blue.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "parrot/parrot_yellow_blue.png");
                                            Log.e("EEEE", "PARROT");
                                        }
                                        continue;
                                    case "rabbit":
                                        if (scrFile != null) {

                                            Utils.copyFile(scrFile, path + "rabbit/blackrabbit.png");
                                            Utils.copyFile(scrFile, path + "rabbit/gold.png");
                                            Utils.copyFile(scrFile, path + "rabbit/salt.png");
                                            Utils.copyFile(scrFile, path + "rabbit/toast.png");
                                            Utils.copyFile(scrFile, path + "rabbit/white.png");
                                            Utils.copyFile(scrFile, path + "rabbit/white_splotched.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "rabbit/blackrabbit.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "rabbit/gold.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "rabbit/salt.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "rabbit/toast.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "rabbit/white.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "rabbit/white_splotched.png");
                                        }
                                        continue;
                                    case "mooshroom":
                                        fileName = "cow/mooshroom";
                                        break;
                                    case "ghast":
                                        fileName = "ghast/ghast";
                                        break;
                                    case "blaze":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "blaze.tga");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "blaze.tga");
                                        }
                                        continue;
                                    case "enderman":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "enderman/enderman.tga");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "enderman/enderman.tga");
                                        }
                                        continue;
                                    case "ocelot":
                                        fileName = "cat/ocelot";
                                        break;
                                    case "skeleton":
                                        if (scrFile != null) {
                                            // The skin is also written as the stray overlay
                                            // texture in the skeleton folder.
                                            Utils.copyFile(scrFile, path + "skeleton/skeleton.png");
                                            Utils.copyFile(scrFile, path + "skeleton/stray_overlay.png");

                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "skeleton/skeleton.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "skeleton/stray_overlay.png");

                                        }
                                        continue;
                                    case "turtle":
                                        fileName = "sea_turtle";
                                        break;
                                    case "phantom":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "phantom.tga");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "phantom.tga");
                                        }
                                        continue;
                                    case "pufferfish":
                                        fileName = "fish/pufferfish";
                                        break;
                                    case "salmon":
                                        fileName = "fish/salmon";
                                        break;
                                    case "pig":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "pig/pig.png");
                                            Utils.copyFile(scrFile, path + "pig/pig_saddle.png");

                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "pig/pig.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "pig/pig_saddle.png");
                                        }
                                        continue;
                                    case "llama":
                                        if (scrFile != null) {
                                            Utils.copyFile(scrFile, path + "llama/llama.png");
                                            Utils.copyFile(scrFile, path + "llama/llama_brown.png");
                                            Utils.copyFile(scrFile, path + "llama/llama_creamy.png");
                                            Utils.copyFile(scrFile, path + "llama/llama_gray.png");
                                            Utils.copyFile(scrFile, path + "llama/llama_white.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "llama/llama.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "llama/llama_brown.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "llama/llama_creamy.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "llama/llama_gray.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "llama/llama_white.png");
                                        }
                                        continue;
                                    case "shulker":
                                        if (scrFile != null) {
                                            // Each of the 17 shulker colour textures, undyed
                                            // included, receives the same skin.
                                            Utils.copyFile(scrFile, path + "shulker/shulker_black.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_blue.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_brown.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_cyan.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_gray.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_green.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_light_blue.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_lime.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_magenta.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_orange.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_pink.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_purple.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_red.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_silver.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_undyed.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_white.png");
                                            Utils.copyFile(scrFile, path + "shulker/shulker_yellow.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_black.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_blue.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_brown.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_cyan.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_gray.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_green.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_light_blue.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_lime.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_magenta.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_orange.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_pink.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_purple.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_red.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_silver.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_undyed.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_white.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "shulker/shulker_yellow.png");
                                        }
                                        continue;
                                    case "fish":
                                        if (scrFile != null) {
                                            // Clownfish, cod and the generic fish texture all
                                            // receive the same skin.
                                            Utils.copyFile(scrFile, path + "fish/clownfish.png");
                                            Utils.copyFile(scrFile, path + "fish/cod.png");
                                            Utils.copyFile(scrFile, path + "fish/fish.png");
                                        } else {
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "fish/clownfish.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "fish/cod.png");
                                            Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + "fish/fish.png");
                                        }
                                        continue;

                                }
                                // Keys with no case keep their own name as the texture path.
                                if (fileName.equals("")) {
                                    fileName = icon;
                                }
                                // scrFile is set only for storage skins, so a null here means the
                                // skin is an asset under "custom/skins/".
                                if (scrFile != null) {
                                    Utils.copyFile(scrFile, path + fileName + ".png");
                                } else {
                                    Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, path + fileName + ".png");
                                }
                            }
                        }

                    }
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                createSkinProjectile();
                createSkin(pathAddon, addonName);
                createItemIcon(pathAddon, addonName);

                String behaviorPackPath = pathAddon + addonName + "/" + addonName + "_behavior_pack/";
                if (foodItems != null) {
                    // The behavior pack gets the current food table under the name "items";
                    // nothing is written when no table was loaded.
                    Utils.createJsonFile(behaviorPackPath, "items", gson.toJson(foodItems));
                }
                new AsyncTask<String, Object, File>() {
                    @Override
                    protected File doInBackground(String... strings) {
                        // Manifests are rewritten before listing and zipping, so the archive
                        // carries the new name, description and UUIDs.
                        copyAddon(addonName, addonDescription);
                        File addon = new File(pathAddon + addonName);
                        if (addon.isDirectory()) {
                            List<String> filePaths = new ArrayList<>();
                            // Only the top-level entries of the addon folder are passed to
                            // Utils.zip, which is handed those paths and the archive path.
                            File[] files = addon.listFiles();
                            for (File file : files) {
                                filePaths.add(file.getPath());
                            }
                            File zipFile = new File(pathAddon + addonName + ".mcaddon");
                            try {
                                // The archive of an earlier export under the same name is replaced.
                                zipFile.delete();
                                // createNewFile returns true after the delete above, so the zip is
                                // written; if it returned false, the zip step would be skipped.
                                if (zipFile.createNewFile()) {
                                    Utils.zip(filePaths.toArray(new String[0]), zipFile.getPath());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The archive's File object is returned whether or not zipping ran, so out
                        // is not null here and the hand-off below always runs.
                        return new File(pathAddon + addonName + ".mcaddon");
                    }

                    @Override
                    protected void onPostExecute(File out) {
                        super.onPostExecute(out);
                        // The progress dialog closes before the archive is passed to
                        // Utils.sendAddonToMinecraft with the activity.
                        progress.dismiss();
                        if (out != null) {
                            Utils.sendAddonToMinecraft(getActivity(), out);
                        }
                    }

                }.execute();


            }
        }.execute();
    }

    /**
     * Writes the behavior entities for MOB entries. The car, zoo and furniture kinds each copy
     * their own template and files, and plain mobs get an entity file named after the matching
     * asset. i indexes both projectItems and allEntityEditorList, which line up after saveProject.
     */
    @SuppressLint("StaticFieldLeak")
    private void createJsonFile(String pathAddon, String addonName) {
        for (int i = 0; i < projectItems.size(); i++) {
            if (projectItems.get(i).getCategory().contains("MOB")) {
                if (projectItems.get(i).getRes().contains("_1_9")) {
                    versionCar(addonName, i);
                } else if (projectItems.get(i).getRes().contains("_zoo")) {
                    // this.pathAddon and the parameter have the same value here, because
                    // createAddonFolder passes the field in.
                    Utils.copyAssetFolder(getActivity().getAssets(), "zoo", this.pathAddon + addonName, addonName);
                    versionZoo(addonName, i);
                } else if (!projectItems.get(i).getRes().contains("_furni")) {
                    String fileName = null;
                    String path = pathAddon + addonName + "/" + addonName + "_behavior_pack/entities/";
                    File file = new File(path);
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    // fileNameList is added to allFileNameList before the search.
                    allFileNameList.addAll(fileNameList);
                    for (String name : allFileNameList) {
                        // An asset name matches when its underscores turned to spaces and run
                        // through ModItemFragment.VietHoa equal the entry's file name; the first
                        // match is used. Example: "zombie_pigman" is compared as VietHoa("zombie
                        // pigman").
                        if (projectItems.get(i).getFileName().equals(ModItemFragment.VietHoa(name.replace("_", " ")))) {
                            fileName = name;
                            break;
                        }
                    }
                    // allEntityEditorList.get(i) is the same entry as projectItems.get(i), because
                    // the snapshot was taken in order just before the export.
                    Utils.createJsonFile(path, fileName, gson.toJson(allEntityEditorList.get(i).getEntitys()));
                } else {
                    Utils.copyAssetFolder(getActivity().getAssets(), "furni", this.pathAddon + addonName, addonName);
                    versionFurni(addonName, i);
                }

            }
        }
    }

    /**
     * Reads the template behavior manifest from the assets in one go. available() gives the full
     * length for an asset stream, so the buffer holds the whole file, which is then parsed as
     * UTF-8 JSON into BehaviorManifest.
     */
    public BehaviorManifest loadBehavior() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("addon/server/manifest.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return gson.fromJson(json.trim(), BehaviorManifest.class);
    }

    /**
     * Reads the template resource manifest the same way, from the client folder of the assets.
     */
    public ResourceManifest loadResource() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("addon/client/manifest.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return gson.fromJson(json.trim(), ResourceManifest.class);
    }

    /**
     * Overwrites the file at path with content; a FileOutputStream opened without append starts
     * from empty.
     */
    public void writeToFile(byte[] content, String path) throws IOException {
        FileOutputStream writer = new FileOutputStream(path);
        writer.write(content);
        writer.close();
    }

    /**
     * Starts from the asset templates, not the copied files. It sets name and description, gives
     * the header and the first module fresh random UUIDs, and writes the result over the copied
     * manifests. Each export therefore carries new pack identifiers, and each template needs at
     * least one module.
     */
    public void copyAddon(String addonName, String addonDescription) {
        String behaviorPath = pathAddon + addonName + "/" + addonName + "_behavior_pack/manifest.json";
        File behavior = new File(behaviorPath);
        String resourcePath = pathAddon + addonName + "/" + addonName + "_resource_pack/manifest.json";
        File resource = new File(resourcePath);
        BehaviorManifest behaviorManifest = loadBehavior();
        Header header = behaviorManifest.getHeader();
        header.setName(addonName);
        header.setDescription(addonDescription);
        header.setUUID(UUID.randomUUID().toString());
        behaviorManifest.setHeader(header);
        List<com.talberen.mcpecenter.modmaker.model.Module> behaviorModels = behaviorManifest.getModules();
        // The module description follows the pack description so both places show the same text.
        behaviorModels.get(0).setDescription(addonDescription);
        behaviorModels.get(0).setUUID(UUID.randomUUID().toString());
        behaviorManifest.setModules(behaviorModels);
        try {
            writeToFile(gson.toJson(behaviorManifest).getBytes("UTF8"), behavior.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The resource manifest is handled like the behavior one, with its own fresh UUIDs, so the
        // two packs never share an identifier.
        ResourceManifest resourceManifest = loadResource();
        Header header1 = resourceManifest.getHeader();
        header1.setName(addonName);
        header1.setDescription(addonDescription);
        header1.setUUID(UUID.randomUUID().toString());
        resourceManifest.setHeader(header1);
        List<com.talberen.mcpecenter.modmaker.model.Module> resourceModel = resourceManifest.getModules();
        resourceModel.get(0).setDescription(addonDescription);
        resourceModel.get(0).setUUID(UUID.randomUUID().toString());
        behaviorManifest.setModules(resourceModel);
        try {
            writeToFile(gson.toJson(resourceManifest).getBytes("UTF8"), resource.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void UploadAddon(String addonName, String addonDirector, String addonDescription, ProgressDialog progress) {
        // Upload Addon
        progress.setTitle("Upload addon !!");
        // The export's progress dialog is reused in horizontal style for the upload.
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.show();
        new AsyncTask<String, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(String... voids) {
                // Zips the addon folder into a .zip next to it; the boolean result decides whether
                // anything is uploaded.
                return Utils.zipFileAtPath(pathAddon + addonName,pathAddon + addonName + ".zip");
            }

            // Upload the zipped addon, then its thumbnail icon
            void uploadFromUri(Activity ctx, Uri fileUri, UploadFileEvents events) {

                // Uploads the zip first and keeps its URL, then uploads the current icon as a PNG,
                // and reports the thumbnail URL to events only after both steps succeed. A failed
                // zip upload is passed to events, whose handler closes the dialog.
                UploadModel.uploadFile(ctx, fileUri, "Addon", "zip", new UploadFileEvents() {
                    @Override
                    public void OnSuccess(String downloadUrl) {
                        zipAddonUrl = downloadUrl;
                        // Upload Addon thumbnail icon
                        pack_icon.setDrawingCacheEnabled(true);
                        pack_icon.destroyDrawingCache();
                        pack_icon.buildDrawingCache();

                        Bitmap bitmap = pack_icon.getDrawingCache();
                        UploadModel.uploadFile(ctx, bitmap, "Thumbnails", "png", new UploadFileEvents() {
                            @Override
                            public void OnSuccess(String downloadUrl) {
                                // Got the thumbnail URL
                                mImageUrl = downloadUrl;
                                // At this point mImageUrl holds the remote thumbnail URL, not a
                                // local path, until the record is built.
                                events.OnSuccess(mImageUrl);
                            }

                            @Override
                            public void OnFailure(VolleyError e) {
                                events.OnFailure(e);
                                progress.dismiss();
                                UploadFail();
                            }
                        });
                    }

                    @Override
                    public void OnFailure(VolleyError e) {
                        events.OnFailure(e);
                    }
                });
            }

            // Saves the upload record. On success it closes the progress dialog and shows the
            // success dialog, which also records the upload time.
            private void writeUploadToDatabase(UploadItem uploadItem) {
                UploadModel.uploadAddon(getActivity(), uploadItem, new UploadFileEvents() {
                    @Override
                    public void OnSuccess(String downloadUrl) {
                        progress.dismiss();
                        UploadSuccess();
                    }

                    @Override
                    public void OnFailure(VolleyError e) {
                    }
                });
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // Nothing is uploaded when zipping failed.
                if (success) {
                    // Addon uri
                    File addonFilePath = new File(pathAddon+addonName+".zip");
                    // The record combines the thumbnail URL, name, author, description, a creation
                    // time and the archive URL from the two uploads.
                    uploadFromUri(getActivity(),Uri.fromFile(addonFilePath), new UploadFileEvents() {
                        @Override
                        public void OnSuccess(String downloadUrl) {
                            UploadItem uploadItem = new UploadItem();
                            uploadItem.setPackIconUrl(mImageUrl);
                            uploadItem.setAddonName(addonName);
                            uploadItem.setAuthorName(addonDirector);
                            uploadItem.setDescription(addonDescription);
                            // The creation time is stored as the negated value from the helper.
                            uploadItem.setCreatedAt(-co.pamobile.pacore.Utilities.Utils.my_time_in());
                            uploadItem.setAddonUrl(zipAddonUrl);
                            writeUploadToDatabase(uploadItem);
                            // Cleared right after the record is built, so a later export does not
                            // try to open the remote URL as a local icon file.
                            mImageUrl = null;
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("Your creation is under review and will be published to showcase section soon. Thank you and keep creating !!");
                            builder.setCancelable(true);
                            builder.setPositiveButton(
                                    "OK",
                                    (dialog, id) -> dialog.cancel());
                            builder.create();
                        }

                        @Override
                        public void OnFailure(VolleyError e) {
                            progress.dismiss();
                            UploadFail();
                        }

                    });
                }

            }
        }.execute();
    }

    /**
     * Holds uploads back after a success recorded by UploadSuccess. With no stored time or 0 the
     * upload starts at once; otherwise, within five whole minutes, a countdown dialog runs the
     * rest of the 300000 ms. Example: 120000 ms elapsed gives a 180000 ms countdown, shown first
     * as "03:00".
     */
    private void showDialogTimer(String addonName, String addonDirector, String addonDescription, ProgressDialog progress) {
        if (sharedPreference.getTimeUpload(getActivity()) == null || sharedPreference.getTimeUpload(getActivity()) == 0) {
            UploadAddon(addonName, addonDirector, addonDescription, progress);
        } else {
            long last_load_time = sharedPreference.getTimeUpload(getActivity());
            long now = new Date().getTime();
            long ms_difference = now - last_load_time;
            long minutesDiff = TimeUnit.MILLISECONDS.toMinutes(ms_difference);
            if (minutesDiff <= 5) {
                View upload_later_layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upload_later, null);
                Dialog dialogMessage = new AlertDialog.Builder(getActivity()).setView(upload_later_layout).create();
                dialogMessage.getWindow().setBackgroundDrawable(new ColorDrawable());
                dialogMessage.show();
                TextView txtMinute = (TextView) upload_later_layout.findViewById(R.id.txtMinute);
                TextView txtSecond = (TextView) upload_later_layout.findViewById(R.id.txtSecond);
                // Any earlier countdown is cancelled so two timers never update the same dialog or
                // start two uploads.
                if(Timer!=null){
                    Timer.cancel();
                    Timer = null;
                }
                Timer = new CountDownTimer(300000 - ms_difference, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining time into minutes and seconds, with leading zeros.
                        // Example: 125000 ms gives minutes 2 and seconds 5, shown as "02:" and
                        // "05".
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                        long sec = millisUntilFinished - (TimeUnit.MINUTES.toMillis(minutes));
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(sec);
                        if (minutes < 10) {
                            txtMinute.setText("0" + minutes + ":");
                        } else {
                            txtMinute.setText(minutes + ":");
                        }
                        if (seconds < 10) {
                            txtSecond.setText("0" + seconds);
                        } else {
                            txtSecond.setText("" + seconds);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The upload starts when the countdown ends only if the dialog is still
                        // open, so closing it early drops that upload.
                        if(dialogMessage.isShowing()){
                            UploadAddon(addonName, addonDirector, addonDescription, progress);
                            dialogMessage.dismiss();
                        }
                    }
                }.start();
            } else {
                UploadAddon(addonName, addonDirector, addonDescription, progress);
            }
        }
    }

    /**
     * Shows a plain failure dialog; the upload state is left as it is, so the user can try again.
     */
    void UploadFail() {
        new AlertDialog.Builder(getActivity()).setTitle("Upload Fail !").setNegativeButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    void UploadSuccess() {
        // The saved time is what showDialogTimer measures the five-minute wait from. The
        // interstitial, when loaded, shows as the success dialog is closed.
        sharedPreference.saveTimeUpload(getActivity(), new Date().getTime());
        new AlertDialog.Builder(getActivity()).setTitle("Upload Success !").setMessage("Your creation is under review and will be published to showcase section soon. Thank you and keep creating !!").setNegativeButton("OK", (dialog, which) -> {
            if(MainActivity.mInterstitialAd!=null){
                MainActivity.mInterstitialAd.show(Objects.requireNonNull(getActivity()));
            }
            dialog.dismiss();
        }).create().show();
    }

    /**
     * Copies the car template folder, the client entity JSON and the edited behavior entity, named
     * after the lower-cased icon. A null skin uses the default texture, an existing file is
     * copied, and any other value is an asset under "custom/skins/". Example: icon "Car.png" gives
     * "car.json" and the texture "car.png".
     */
    private void versionCar(String addonName, int i) {
        Utils.copyAssetFolder(getActivity().getAssets(), "lamborghini", this.pathAddon + addonName, addonName);
        String fileName = allEntityEditorList.get(i).getIcon().replace(".png", "").toLowerCase() + ".json";
        Utils.copyFile(getActivity(), "entity", fileName, addonName, "lamborghini_client", "_resource_pack/");
        Utils.createJsonFile(pathAddon + addonName + "/" + addonName + "_behavior_pack/entities", fileName.replace(".json", ""), gson.toJson(allEntityEditorList.get(i).getEntitys()));
        // One icon name is rewritten before the texture file name is formed, so the texture name
        // can differ from the entity file name.
        fileName = fileName.replace("lgallardo", "gallardo");
        String skin = allEntityEditorList.get(i).getSkin();
        if (skin == null) {
            Utils.copyAsset(getActivity().getAssets(), "default_skin/lamborghini/" + fileName.replace(".json", ".png"), pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/lamborghini/" + fileName.replace(".json", ".png"));
        } else {
            File file = new File(skin);
            if (file.exists()) {
                Utils.copyFile(file, pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/lamborghini/" + fileName.replace(".json", ".png"));
            } else {
                Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + skin, pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/lamborghini/" + fileName.replace(".json", ".png"));
            }
        }
    }

    /**
     * Copies the client entity, model and render controller JSON from the furniture assets, writes
     * the edited entity, then picks a texture. Example: name "chair" and skin
     * "chair/chair-red.png" give "chair-red.png", then "red.png", read from
     * custom/skins/furni/red.png.
     */
    private void versionFurni(String addonName, int i) {
        String fileName = allEntityEditorList.get(i).getIcon().replace(".png", "").toLowerCase() + ".json";
        Utils.copyFile(getActivity(), "entity", fileName, addonName, "furni_client", "_resource_pack/");
        Utils.copyFile(getActivity(), "models/entity", fileName, addonName, "furni_client", "_resource_pack");
        Utils.copyFile(getActivity(), "render_controllers", fileName, addonName, "furni_client", "_resource_pack/");
        Utils.createJsonFile(pathAddon + addonName + "/" + addonName + "_behavior_pack/entities", fileName.replace(".json",""), gson.toJson(allEntityEditorList.get(i).getEntitys()));
        String skin = allEntityEditorList.get(i).getSkin();
        String name = allEntityEditorList.get(i).getIcon().replace(".png", "");
        if (skin != null) {
            File file = new File(skin);
            if (file.exists()) {
                Utils.copyFile(file, pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/furni/" + name + ".png");
            } else {
                String fileFurniName = name;
                String replace = skin.replace(name + "/", "");
                // Benches, tables and chairs take their skins from the "furni" asset folder, and
                // gifts and drones from "auto"; these strip the "name-" prefix too. Other names
                // read from a folder with their own name.
                if (name.contains("bench") || name.contains("big_table") || name.equals("chair") || name.contains("small_table")) {
                    replace = replace.replace(name + "-", "");
                    fileFurniName = "furni";
                } else if (name.contains("colorful_gifts") || name.contains("drone")) {
                    replace = replace.replace(name + "-", "");
                    fileFurniName = "auto";
                }
                Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + fileFurniName + "/" + replace, pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/furni/" + name + ".png");
            }

        } else {
            // Without a skin, the default furniture texture named after the icon is used.
            Utils.copyAsset(getActivity().getAssets(), "default_skin/furni/" + name + ".png", pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/furni/" + name + ".png");
        }
    }

    /**
     * Like versionFurni, but it also copies loot tables and spawn rules from the zoo server assets
     * into the behavior pack. A non-file skin is read from custom/skins/<name>/ once its "name/"
     * prefix is removed. Example: name "panda" and skin "panda/p2.png" read
     * custom/skins/panda/p2.png.
     */
    private void versionZoo(String addonName, int i) {

        String fileName = allEntityEditorList.get(i).getIcon().replace(".png", "").toLowerCase() + ".json";
        Utils.copyFile(getActivity(), "entity", fileName, addonName, "zoo_client", "_resource_pack/");
        Utils.copyFile(getActivity(), "models/entity", fileName, addonName, "zoo_client", "_resource_pack");
        Utils.copyFile(getActivity(), "render_controllers", fileName, addonName, "zoo_client", "_resource_pack/");
        Utils.createJsonFile(pathAddon + addonName + "/" + addonName + "_behavior_pack/entities", fileName.replace(".json",""), gson.toJson(allEntityEditorList.get(i).getEntitys()));
        Utils.copyFile(getActivity(), "loot_tables/entities", fileName, addonName, "zoo_server", "_behavior_pack");
        Utils.copyFile(getActivity(), "spawn_rules", fileName, addonName, "zoo_server", "_behavior_pack/");
        String skin = allEntityEditorList.get(i).getSkin();
        String name = allEntityEditorList.get(i).getIcon().replace(".png", "");
        if (skin != null) {
            File file = new File(skin);
            if (file.exists()) {
                Utils.copyFile(file, pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/zoo/" + name + ".png");
            } else {
                String replace = skin.replace(name + "/", "");
                Utils.copyAsset(getActivity().getAssets(), "custom/skins/" + name + "/" + replace, pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/zoo/" + name + ".png");

            }
        } else {
            // Without a skin, the default zoo texture named after the icon is copied.
            Utils.copyAsset(getActivity().getAssets(), "default_skin/zoo/" + name + ".png", pathAddon + addonName + "/" + addonName + "_resource_pack/textures/entity/zoo/" + name + ".png");
        }
    }
}
