/*
 * Lets the user pick a category and an item from the app's bundled assets, then opens the matching
 * editor fragment for that item. onCreateView builds the fixed category list, sizes the views and
 * preloads the weapon, armor and food lists. It then wires three listeners: picking a category
 * reloads that category's items into the item spinner, picking an item records it in projectItem
 * and data, and the edit button passes that pick on. Items come from asset folders and JSON files,
 * with labels paired to files by index. Editors receive the pick through the application bus or
 * through dataService, and an item already in the project's editor list is refused with a toast.
 */
package com.talberen.mcpecenter.modmaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;
import com.talberen.mcpecenter.modmaker.adapter.SpinnerAdapter;
import com.talberen.mcpecenter.modmaker.adapter.SpinnerItemsAdapter;
import com.talberen.mcpecenter.modmaker.adapter.SpinnerProjectileAdapter;
import com.talberen.mcpecenter.modmaker.application.Application;
import com.talberen.mcpecenter.modmaker.entity.Data;
import com.talberen.mcpecenter.modmaker.entity.Entitys;
import com.talberen.mcpecenter.modmaker.entity.Project;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;
import com.talberen.mcpecenter.modmaker.fragment.EditorFragment;
import com.talberen.mcpecenter.modmaker.fragment.EditorItemFragment;
import com.talberen.mcpecenter.modmaker.fragment.EditorProjectileFragment;
import com.talberen.mcpecenter.modmaker.utils.Utils;
import com.talberen.mcpecenter.modmaker.view.ModItemFragmentView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class ModItemFragment extends Fragment {

    /**
     * Category descriptor for the current pick, replaced on every category change; the edit button
     * switches on its number and both spinner listeners write the item's file name into it, so a
     * category must be chosen before either uses it.
     */
    Data data;
    public SpinnerItemsAdapter adapter;
    public SpinnerProjectileAdapter adapterProjectile;
    private List<String> armorFaces, weaponFaces, foodFaces;
    List<String> faces, icons;
    private List<String> projectileFaces;
    Data msg = new Data();
    Entitys tnt;
    /**
     * Current item shared by the item listener, the edit button, sendData, editHomeItem and
     * editProjectile; the edit paths overwrite it with the spinner's selection or with a built TNT
     * item before sending.
     */
    ProjectItem projectItem;
    /**
     * Items already taken by the editor; checkFace compares faces against it to drop such items
     * from the weapon, block, armor and food lists.
     */
    private List<ProjectItem> itemsEditorList;
    private ModItemFragmentView modItemFragmentView;
    private List<ProjectItem> blocksItemList,homeItemList;
    private List<ProjectItem> armorItemList, weaponItemList, foodItemList,projectileItemList;
    /**
     * Fixed category entries shown in the category spinner, in the order Mobs, Armor, Weapon, TNT,
     * Food, Block, Bullet, which is not the order of the Data numbers set per category.
     */
    private List<ProjectItem> listCategory;
    List<Entitys> entityList;
    List<String> resourceHome, fileNameListHome;
    List<String> resource, fileNameList;
    private List<String> blockFaces;
    /**
     * True when the item selected in the item spinner has a file name already in the project's
     * editor list; the edit button then shows a dialog instead of opening an editor.
     */
    private boolean isEditedItem;
    private SpinnerItemsAdapter itemAdapter;
    public SpinnerAdapter adapterHome;
    Gson gson = new GsonBuilder()
            .create();
    /**
     * Filled by the Inject call at the start of onCreateView, so it is null until the view is
     * created.
     */
    @Inject
    IDataService dataService;
    public Project project = new Project();

    /**
     * itemsEditorList starts empty, and while it is empty checkFace returns false for every face,
     * so no asset item is filtered out.
     */
    public ModItemFragment() {
        // Required empty public constructor
        itemsEditorList = new ArrayList<>();
        isEditedItem = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getGeneralComponent().Inject(this);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mod_item, container, false);
        modItemFragmentView = new ModItemFragmentView(view);
        String[] category = {"Mobs", "Armor", "Weapon", "TNT", "Food", "Block","Bullet"};
        String[] categoryFace = {"ocelot.png", "armor.png", "sword.png", "tnt.png", "beef.png", "block.png","bow.png"};
        listCategory = new ArrayList<ProjectItem>();
        // The two arrays are paired by index, so each category name gets the face at the same
        // position, e.g. index 3 gives "TNT" with "tnt.png".
        for (int i = 0; i < category.length; i++) {
            ProjectItem projectItem = new ProjectItem(categoryFace[i], category[i]);
            listCategory.add(projectItem);
        }
        itemAdapter = new SpinnerItemsAdapter(getActivity(), listCategory);
        modItemFragmentView.spCategory.setAdapter(itemAdapter);
        setParams();
        // Weapon, armor and food lists are built up front; the category listener rebuilds the
        // chosen list again each time it is selected.
        loadWeaponItem();
        loadArmorItem();
        loadFoodItem();

        modItemFragmentView.spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recolors the spinner's shown row; getChildAt(0) can be null before the row
                // exists, and the resulting NullPointerException is caught so the category switch
                // below still runs.
                try {
                    TextView textView = (TextView) parent.getChildAt(0).findViewById(R.id.txtName);
                    if (textView != null) {
                        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The switch keys on the category label, while the Data number it sets is what the
                // edit button later dispatches on: Weapon 0, Armor 1, Food 2, TNT 3, Block 4,
                // Bullet 5, Mobs 6.
                String header = listCategory.get(position).getFileName();
                modItemFragmentView.spItem.setVisibility(View.VISIBLE);
                switch (header) {
                    case "Weapon":
                        loadWeaponItem();
                        data = new Data(0, "Weapon");
                        selectWeapon();
                        break;
                    case "Armor":
                        loadArmorItem();
                        data = new Data(1, "Armor");
                        selectArmor();
                        break;
                    case "Food":
                        loadFoodItem();
                        data = new Data(2, "Food");
                        selectFood();
                        break;
                    case "TNT":
                        // TNT has no item list: its entity is parsed from the JSON returned by
                        // Utils.loadTNTItems and the item spinner is hidden, which sends the edit
                        // button down its TNT branch.
                        tnt = gson.fromJson(Utils.loadTNTItems(getContext()), Entitys.class);
                        data = new Data(3, "TNT");
                        modItemFragmentView.spItem.setVisibility(View.GONE);
                        break;
                    case "Block":
                        loadBlocksItem();
                        data = new Data(4, "Block");
                        selectBlock();
                        break;
                    case "Bullet":
                        loadProjectileItem();
                        data = new Data(5, "Bullet");
                        selectProjectile();
                        break;
                    case "Mobs":
                        loadHomeItem();
                        // The Data label here is "Animal", not the spinner's "Mobs".
                        data = new Data(6, "Animal");
                        selectHomeItem();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        modItemFragmentView.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible item spinner means a listed category is chosen; a hidden one means
                // TNT.
                if (modItemFragmentView.spItem.getVisibility() == View.VISIBLE) {
                    if (isEditedItem) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.dialog_edited_item_title))
                                .setMessage(getString(R.string.dialog_edited_item_msg))
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.dialog_custom_item_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        // The selected item is marked with type 1 and its file name copied into
                        // data before dispatch, so the editor receives the current name.
                        projectItem = (ProjectItem) modItemFragmentView.spItem.getSelectedItem();
                        if (projectItem != null) {
                            projectItem.setType(1);
                            data.setTxt(projectItem.getFileName());
                            switch (data.getNum()) {
                                case 0:
                                    // Weapon, armor, food and block items open the shared item
                                    // editor only when their list holds at least one entry.
                                    if (weaponItemList.size() > 0) {
                                        sendData(data);
                                    }
                                    break;
                                case 1:
                                    if (armorItemList.size() > 0) {
                                        sendData(data);
                                    }
                                    break;
                                case 2:
                                    if (foodItemList.size() > 0) {
                                        sendData(data);
                                    }
                                    break;
                                case 3:
                                    projectItem = new ProjectItem();
                                    projectItem.setType(1);
                                    projectItem.setFace("tnt_side.png");
                                    projectItem.setFileName("TNT");
                                    projectItem.setEntitys(tnt);
                                    sendData(data);
                                    break;
                                case 4:
                                    if (blocksItemList.size() > 0) {
                                        sendData(data);
                                    }
                                    break;
                                case 5:
                                    // Bullets and mobs use their own editors instead of sendData.
                                    editProjectile();
                                    break;
                                case 6:
                                    editHomeItem();
                                    break;
                            }
                        }
                    }
                } else {
                    // With TNT chosen there is no selected item, so one is built with the TNT
                    // face, the name "TNT" and the entity parsed when the category was picked.
                    projectItem = new ProjectItem();
                    projectItem.setType(1);
                    projectItem.setFace("tnt_side.png");
                    projectItem.setFileName("TNT");
                    projectItem.setEntitys(tnt);
                    sendData(data);
                }
            }
        });

        modItemFragmentView.spItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                projectItem = (ProjectItem) modItemFragmentView.spItem.getItemAtPosition(position);
                // The item counts as edited if any editor entry has the same file name
                isEditedItem = false;
                for (int j = 0; j < dataService.getProject().getAllEditorList().size(); j++) {
                    if (dataService.getProject().getAllEditorList().get(j).getFileName().equals(projectItem.getFileName())) {
                        isEditedItem = true;
                        break;
                    }
                }
                // Stores the spinner position on the item and copies its file name into the
                // current Data; this needs data set by the category listener first.
                projectItem.setPos(position);
                data.setTxt(projectItem.getFileName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }


    /**
     * Shows the interstitial held statically by MainActivity only when one is loaded, and counts
     * each display in MainActivity.viewCount.
     */
    private void showInterstitialAd() {
        if (MainActivity.mInterstitialAd != null) {
            MainActivity.mInterstitialAd.show(Objects.requireNonNull(getActivity()));
            MainActivity.viewCount++;
        }
    }


    /**
     * Opens the mob editor with a fresh ProjectItem that copies entity, file name, icon, resource
     * and face from the selection with type 1, so the spinner's own entry is not changed. When the
     * project already has editor entries, Utils.findInArray must find no match or a toast is shown
     * instead.
     */
    private void editHomeItem() {
        ProjectItem projectItem1;

        if (dataService.getProject().getAllEditorList() != null &&  dataService.getProject().getAllEditorList().size() > 0) {

            if (Utils.findInArray(dataService.getProject().getAllEditorList(), projectItem) == null) {

                projectItem1 = new ProjectItem();
                projectItem1.setEntitys(projectItem.getEntitys());
                projectItem1.setFileName(projectItem.getFileName());
                projectItem1.setIcon(projectItem.getIcon());
                projectItem1.setRes(projectItem.getRes());
                projectItem1.setFace(projectItem.getFace());
                projectItem1.setType(1);

                EditorFragment fragment = new EditorFragment();


                // This editor gets its item through dataService, not the bus, so the item is set
                // before the fragment is shown.
                dataService.setProjectItem(projectItem1);

                display(fragment, "TAG_EDITOR_PROJECTILE_FRAGMENT");


            } else {
                Toast.makeText(getContext(), getString(R.string.item_edited), Toast.LENGTH_SHORT).show();
            }
        } else {
            // With an empty or null editor list there is nothing to clash with, so the copy is
            // made and opened without a lookup.
            projectItem1 = new ProjectItem();
            projectItem1.setEntitys(projectItem.getEntitys());
            projectItem1.setFileName(projectItem.getFileName());
            projectItem1.setIcon(projectItem.getIcon());
            projectItem1.setRes(projectItem.getRes());
            projectItem1.setFace(projectItem.getFace());
            projectItem1.setType(1);

            EditorFragment fragment = new EditorFragment();


            dataService.setProjectItem(projectItem1);

            display(fragment, "TAG_EDITOR_PROJECTILE_FRAGMENT");
        }
    }

    /**
     * Opens the item editor for projectItem and data, unless the project's editor list is
     * non-empty and Utils.findInArray finds a match, in which case a toast is shown.
     */
    private void sendData(Data data) {
        if (dataService.getProject().getAllEditorList() != null && dataService.getProject().getAllEditorList().size() > 0) {
            if (Utils.findInArray(dataService.getProject().getAllEditorList(), projectItem) == null) {

                EditorItemFragment fragment = new EditorItemFragment();

                // The editor is registered only for these two posts, first the item, then the
                // Data, and is unregistered before it is displayed.
                Application.getBus().register(fragment);
                Application.getBus().post(projectItem);
                Application.getBus().post(data);
                Application.getBus().unregister(fragment);

                display(fragment, "TAG_ITEM_EDITOR_FRAGMENT");


            } else {
                Toast.makeText(getContext(), getString(R.string.item_edited), Toast.LENGTH_SHORT).show();
            }
        } else {
            EditorItemFragment fragment = new EditorItemFragment();

            Application.getBus().register(fragment);
            Application.getBus().post(projectItem);
            Application.getBus().post(data);
            Application.getBus().unregister(fragment);

            display(fragment, "TAG_ITEM_EDITOR_FRAGMENT");
        }
    }

    /**
     * Replaces whatever is in items_container with the given fragment and records it on the back
     * stack under the tag, so Back returns to this picker.
     */
    public void display(final Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.items_container, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Sets the edit button and both spinners, including their drop-downs, to 90% of the screen
     * width; for example, 1080 px gives 1080 * 9 / 10 = 972 px.
     */
    private void setParams() {
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels * 9 / 10;
        int width7 = displaymetrics.widthPixels * 7 / 10;
        int width6 = displaymetrics.widthPixels * 6 / 10;
        int width4 = displaymetrics.widthPixels * 4 / 10;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) modItemFragmentView.btnEdit.getLayoutParams();
        params.width = width;
        modItemFragmentView.btnEdit.setLayoutParams(params);

        // setDropDownWidth exists only from API 16 (Jelly Bean), so older devices keep the default
        // drop-down width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            modItemFragmentView.spItem.setDropDownWidth(width);
            modItemFragmentView.spCategory.setDropDownWidth(width);
        }

        params = (LinearLayout.LayoutParams) modItemFragmentView.spItem.getLayoutParams();

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) modItemFragmentView.spItem.getLayoutParams();
        params3.width = width;
        // Both spinners are centered inside their LinearLayout parents.
        params3.gravity = Gravity.CENTER;
        modItemFragmentView.spItem.setLayoutParams(params3);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) modItemFragmentView.spCategory.getLayoutParams();
        params4.width = width;
        params4.gravity = Gravity.CENTER;
        modItemFragmentView.spCategory.setLayoutParams(params4);

    }


    /**
     * Builds the bullet list: file i in projectile/file is paired with icon i in projectile/icons,
     * so the two listings must line up and the icons must be at least as many as the files.
     */
    private void loadProjectileItem() {
        // getAllResourcesNoExtend strips ".json" in place from the list it is given, so a second,
        // separate listing is read for resource to keep the full file names used to open the JSON.
        fileNameList = getAllResourcesNoExtend(getAllResources());
        resource = getAllResources();
        projectileFaces = getAllFace();
        projectileItemList = new ArrayList<>();
        entityList = new ArrayList<>();
        for (int i = 0; i < resource.size(); i++) {
            ProjectItem projectItem = new ProjectItem(resource.get(i), projectileFaces.get(i), "",
                    VietHoa(fileNameList.get(i).replace("_", " ")));
            projectileItemList.add(projectItem);
        }

        // Each item's entity is parsed from its JSON file and kept both on the item and in
        // entityList, at the same index.
        for (int i = 0; i < projectileItemList.size(); i++) {
            Entitys entitys = loadObject(projectileItemList.get(i).getRes());
            projectileItemList.get(i).setEntitys(entitys);
            entityList.add(entitys);
        }
    }

    /**
     * Labels come from the face file names: "diamond_sword.png" becomes "diamond sword.png", then
     * "Diamond Sword.png", and dropping the last four characters gives "Diamond Sword". Every name
     * is therefore expected to end in a four-character extension.
     */
    private void loadWeaponItem() {
        weaponItemList = new ArrayList<>();
        weaponFaces = getAllFace("weapon");
        String[] weaponNames = new String[weaponFaces.size()];
        for (int i = 0; i < weaponFaces.size(); i++) {
            String name = VietHoa(weaponFaces.get(i).replace("_", " "));
            weaponNames[i] = name.substring(0, name.length() - 4);
        }
        // The faces are put in the order of their labels, so both stay paired by the index j.
        List<String> listed = new ArrayList<>(weaponFaces);
        // The comparator looks up indexes in the unsorted copy, so sorting weaponFaces in place
        // does not change which label each face is matched to.
        Collections.sort(weaponFaces, (a, b) -> weaponNames[listed.indexOf(a)].compareTo(weaponNames[listed.indexOf(b)]));
        Arrays.sort(weaponNames);
        for (int j = 0; j < weaponNames.length; j++) {
            // Faces already in the editor list are skipped; the sorted faces and names still share
            // index j, so skipping one keeps the others paired.
            if (!checkFace(weaponFaces.get(j))) {
                ProjectItem projectItem = new ProjectItem(weaponFaces.get(j), weaponNames[j]);
                weaponItemList.add(projectItem);
            }
        }

    }

    /**
     * Same steps as loadWeaponItem, applied to the assets under items/block.
     */
    private void loadBlocksItem() {
        blocksItemList = new ArrayList<>();
        blockFaces = getAllFace("block");
        String[] blockNames = new String[blockFaces.size()];
        for (int i = 0; i < blockFaces.size(); i++) {
            String name = VietHoa(blockFaces.get(i).replace("_", " "));
            blockNames[i] = name.substring(0, name.length() - 4);
        }
        // The faces are put in the order of their labels, so both stay paired by the index j.
        List<String> listed = new ArrayList<>(blockFaces);
        Collections.sort(blockFaces, (a, b) -> blockNames[listed.indexOf(a)].compareTo(blockNames[listed.indexOf(b)]));
        Arrays.sort(blockNames);
        for (int j = 0; j < blockNames.length; j++) {
            if (!checkFace(blockFaces.get(j))) {
                ProjectItem projectItem = new ProjectItem(blockFaces.get(j), blockNames[j]);
                blocksItemList.add(projectItem);
            }
        }
    }

    /**
     * Armor labels come from the string array R.array.armor and are paired by index with the
     * unsorted listing of items/armor, so that listing must hold at least as many files as there
     * are labels, in matching order.
     */
    private void loadArmorItem() {
        armorItemList = new ArrayList<>();
        String[] armor = getResources().getStringArray(R.array.armor);
        armorFaces = getAllFace("armor");
        for (int i = 0; i < armor.length; i++) {
            if (!checkFace(armorFaces.get(i))) {
                ProjectItem projectItem = new ProjectItem(armorFaces.get(i), armor[i]);
                armorItemList.add(projectItem);
            }
        }
    }

    /**
     * Same pairing as loadArmorItem, using R.array.food and the items/food listing.
     */
    private void loadFoodItem() {
        foodItemList = new ArrayList<>();
        String[] foodNames = getResources().getStringArray(R.array.food);
        foodFaces = getAllFace("food");
        for (int i = 0; i < foodNames.length; i++) {
            if (!checkFace(foodFaces.get(i))) {
                ProjectItem projectItem = new ProjectItem(foodFaces.get(i), foodNames[i]);
                foodItemList.add(projectItem);
            }

        }

    }

    /**
     * Builds the mob list from four index-paired lists: JSON files under entities, stripped names,
     * faces under face and icons under icon, each listing without its "others" entry.
     */
    private void loadHomeItem() {
        // The stripped names come from their own listing, because getAllResourcesNoExtendHome
        // rewrites the list it receives, while resourceHome keeps the ".json" names used to open
        // the files.
        fileNameListHome = getAllResourcesNoExtendHome(getAllResourcesHome());
        resourceHome = getAllResourcesHome();
        faces = getAllFaceHome();
        icons = getAllIconHome();
        try {

            homeItemList = new ArrayList<>();

            for (int i = 0; i < resourceHome.size(); i++) {
                ProjectItem projectItem;
                // The suffixes "_1_8", "_1_9", "_zoo" and "_furni" each become " 1.8+" in the
                // label, e.g. "horse_zoo" becomes "horse 1.8+" and then "Horse 1.8+".
                if(fileNameListHome.get(i).contains("_1_8")){
                    projectItem = new ProjectItem(resourceHome.get(i), faces.get(i), icons.get(i),
                            VietHoa(fileNameListHome.get(i).replace("_1_8", " 1.8+").replace("_", " ")));
                } else if(fileNameListHome.get(i).contains("_1_9")) {
                    projectItem = new ProjectItem(resourceHome.get(i), faces.get(i), icons.get(i),
                            VietHoa(fileNameListHome.get(i).replace("_1_9", " 1.8+").replace("_", " ")));
                } else if(fileNameListHome.get(i).contains("_zoo")) {
                    projectItem = new ProjectItem(resourceHome.get(i), faces.get(i), icons.get(i),
                            VietHoa(fileNameListHome.get(i).replace("_zoo", " 1.8+").replace("_", " ")));
                } else if(fileNameListHome.get(i).contains("_furni")) {
                    projectItem = new ProjectItem(resourceHome.get(i), faces.get(i), icons.get(i),
                            VietHoa(fileNameListHome.get(i).replace("_furni", " 1.8+").replace("_", " ")));
                } else
                    projectItem = new ProjectItem(resourceHome.get(i), faces.get(i), icons.get(i),
                            VietHoa(fileNameListHome.get(i).replace("_", " ")));

                projectItem.setEntitys(loadObjectHome(projectItem.getRes()));
                homeItemList.add(projectItem);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the entity file in one read of available() bytes, decodes it as UTF-8, trims it and
     * parses it as Entitys with Gson.
     */
    private Entitys loadObjectHome(String res) {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("entities/" + res);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return gson.fromJson(json.trim(), Entitys.class);
    }

    /**
     * Removes ".json" from every entry of the given list in place and returns that same list.
     */
    private List<String> getAllResourcesNoExtendHome(List<String> allResourcesHome) {
        for (int i = 0; i < allResourcesHome.size(); i++) {
            allResourcesHome.set(i, allResourcesHome.get(i).replace(".json", ""));
        }
        return allResourcesHome;
    }

    /**
     * A failed listing leaves the empty array, so the result is an empty list.
     */
    private List<String> getAllIconHome() {
        String[] listImages = {};
        List<String> iconList = new ArrayList<>();
        try {
            listImages = getActivity().getAssets().list("icon");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String image1 : listImages) {
            if (!image1.equals("others")) {
                iconList.add(image1);
            }
        }
        return iconList;
    }

    private List<String> getAllFaceHome() {

        String[] listImages = {};
        List<String> faceList = new ArrayList<>();
        try {
            listImages = getActivity().getAssets().list("face");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String image : listImages) {
            if (!image.equals("others")) {
                faceList.add(image);
            }
        }
        return faceList;

    }


    private List<String> getAllResourcesHome() {

        String[] listImages = {};
        List<String> resourceList = new ArrayList<>();
        try {
            listImages = getActivity().getAssets().list("entities");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String image : listImages) {
            if (!image.equals("others")) {
                resourceList.add(image);
            }
        }
        return resourceList;

    }

    /**
     * Installs a new adapter for the mob list, then registers it on the bus only while posting
     * "homeItem", so the adapter alone gets the category tag.
     */
    private void selectHomeItem() {
        adapterHome = new SpinnerAdapter(getActivity(), homeItemList);
        modItemFragmentView.spItem.setAdapter(adapterHome);
        Application.getBus().register(adapterHome);
        Application.getBus().post("homeItem");
        Application.getBus().unregister(adapterHome);
    }

    /**
     * Same pattern for armor, posting "armor" to the freshly set adapter.
     */
    public void selectArmor() {
        adapter = new SpinnerItemsAdapter(getActivity(), armorItemList);
        modItemFragmentView.spItem.setAdapter(adapter);
        Application.getBus().register(adapter);
        Application.getBus().post("armor");
        Application.getBus().unregister(adapter);
    }

    /**
     * Same pattern for food, posting "food".
     */
    public void selectFood() {
        adapter = new SpinnerItemsAdapter(getActivity(), foodItemList);
        modItemFragmentView.spItem.setAdapter(adapter);
        Application.getBus().register(adapter);
        Application.getBus().post("food");
        Application.getBus().unregister(adapter);
    }

    /**
     * Same pattern for weapons, posting "weapon".
     */
    public void selectWeapon() {
        adapter = new SpinnerItemsAdapter(getActivity(), weaponItemList);
        modItemFragmentView.spItem.setAdapter(adapter);
        Application.getBus().register(adapter);
        Application.getBus().post("weapon");
        Application.getBus().unregister(adapter);
    }

    /**
     * Same pattern for blocks, posting "block".
     */
    public void selectBlock() {
        adapter = new SpinnerItemsAdapter(getActivity(), blocksItemList);
        modItemFragmentView.spItem.setAdapter(adapter);
        Application.getBus().register(adapter);
        Application.getBus().post("block");
        Application.getBus().unregister(adapter);
    }

    /**
     * Bullets use the projectile adapter and the tag "projectile".
     */
    private void selectProjectile() {
        adapterProjectile = new SpinnerProjectileAdapter(getActivity(), projectileItemList);
        modItemFragmentView.spItem.setAdapter(adapterProjectile);
        Application.getBus().register(adapterProjectile);
        Application.getBus().post("projectile");
        Application.getBus().unregister(adapterProjectile);
    }

    /**
     * Lists the file names under items/<type>; on an IOException the list is empty, which leaves
     * that category with no items.
     */
    private List<String> getAllFace(String type) {

        String[] listImages = {};
        List<String> faceList = new ArrayList<>();
        try {
            listImages = getContext().getAssets().list("items/" + type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String image : listImages) {
            faceList.add(image);
        }
        return faceList;

    }


    /**
     * Splits on single spaces, drops blank pieces, gives each word an uppercase first letter and a
     * lowercase rest, and joins them with single spaces; e.g. "iron  SWORD" gives "Iron Sword".
     * Null or empty input is returned unchanged.
     */
    public static String VietHoa(String str) {
        if (TextUtils.isEmpty(str))
            return str;
        String[] arr = str.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String anArr : arr) {
            if (!anArr.trim().equals("")) {
                if (anArr.length() > 1) {
                    sb.append(anArr.substring(0, 1).toUpperCase())
                            .append(anArr.substring(1).toLowerCase())
                            .append(" ");
                } else {
                    sb.append(anArr.toUpperCase()).append(" ");
                }
            }
        }
        return sb.toString().trim();
    }


    /**
     * Linear scan; true when any editor entry has exactly this face.
     */
    public boolean checkFace(String face) {
        for (ProjectItem projectItem1 : itemsEditorList) {
            if (projectItem1.getFace().equals(face)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists projectile icons under projectile/icons, in the order the asset manager returns them,
     * which loadProjectileItem pairs by index with the files.
     */
    private List<String> getAllFace() {

        String[] listImages = {};
        List<String> faceList = new ArrayList<>();
        try {
            listImages = getContext().getAssets().list("projectile/icons");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String image : listImages) {
            faceList.add(image);
        }
        return faceList;

    }

    /**
     * Lists the projectile JSON files under projectile/file, extensions included.
     */
    private List<String> getAllResources() {

        String[] listImages = {};
        List<String> resourceList = new ArrayList<>();
        try {
            listImages = getContext().getAssets().list("projectile/file");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String image : listImages) {
            resourceList.add(image);
        }
        return resourceList;

    }

    /**
     * Strips ".json" in place, so the caller's list is changed and also returned.
     */
    private List<String> getAllResourcesNoExtend(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, list.get(i).replace(".json", ""));
        }
        return list;
    }

    /**
     * Reads projectile/file/<res> the same way loadObjectHome reads entities, logs the name and
     * parses the trimmed text as Entitys.
     */
    public Entitys loadObject(String res) {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("projectile/file/" + res);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Log.e("RES", res);
        return gson.fromJson(json.trim(), Entitys.class);
    }

    /**
     * Marks the selected bullet itself with type 1 and posts it on the bus to a new projectile
     * editor before showing it; as in sendData, a match in a non-empty editor list only shows a
     * toast.
     */
    private void editProjectile() {

        if (dataService.getProject().getAllEditorList() != null &&  dataService.getProject().getAllEditorList().size() > 0) {

            if (Utils.findInArray(dataService.getProject().getAllEditorList(), projectItem) == null) {

                projectItem.setType(1);

                EditorProjectileFragment fragment = new EditorProjectileFragment();

                Application.getBus().register(fragment);

                Application.getBus().post(projectItem);

                display(fragment, "TAG_EDITOR_PROJECTILE_FRAGMENT");


            } else {
                Toast.makeText(getContext(), getString(R.string.item_edited), Toast.LENGTH_SHORT).show();
            }
        } else {
            projectItem.setType(1);

            EditorProjectileFragment fragment = new EditorProjectileFragment();

            Application.getBus().register(fragment);

            Application.getBus().post(projectItem);

            display(fragment, "TAG_EDITOR_PROJECTILE_FRAGMENT");
        }
    }
}
