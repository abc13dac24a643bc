/*
 * Shows a picker for a mod editor with three parts: a category spinner (Armor, Weapon, TNT, Food,
 * Block), an items spinner listing the asset images of the chosen category, and a list of items
 * already in the editor. Choosing a category rebuilds that category's list from its assets folder
 * and sets data to the category number and label. The OK button or a click in the list then posts
 * projectItem and a Data on the Otto bus to a new EditorItemFragment and swaps that fragment in.
 * The screen shares projectItem, data, msg and the per-category lists across these handlers.
 * onCreate must inject dataService before it is read, and onCreateView must build listCategory and
 * adapt before removeList or removeTNT runs.
 */
package com.talberen.mcpecenter.modmaker.fragment;

import android.graphics.LightingColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Subscribe;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;
import com.talberen.mcpecenter.modmaker.adapter.EntityEditorAdapter;
import com.talberen.mcpecenter.modmaker.adapter.SpinnerItemsAdapter;
import com.talberen.mcpecenter.modmaker.application.Application;
import com.talberen.mcpecenter.modmaker.entity.Data;
import com.talberen.mcpecenter.modmaker.entity.Entitys;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;
import com.talberen.mcpecenter.modmaker.food.FoodItems;
import com.talberen.mcpecenter.modmaker.fragment.View.ItemsFragmentView;
import com.talberen.mcpecenter.modmaker.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class ItemsFragment extends Fragment {
    /**
     * Filled by the component's Inject call at the start of onCreate; nothing reads it before
     * that.
     */
    @Inject
    IDataService dataService;
    /**
     * Items already in the editor. It is handed to editorAdapter, and checkFace scans it so the
     * loaders leave out faces that are already used.
     */
    public List<ProjectItem>  itemsEditorList = new ArrayList<>();
    public SpinnerItemsAdapter adapter;
    public EntityEditorAdapter editorAdapter;

    /**
     * Asset file names per category, in the order the matching loader leaves them. Each face is
     * paired by index with the names built alongside it.
     */
    List<String> weaponFaces;
    List<String> blockFaces;
    List<String> armorFaces;
    List<String> foodFaces;
    public List<ProjectItem>  weaponItemList;
    public List<ProjectItem>  blocksItemList;
    /**
     * The category rows built in onCreateView. removeTNT acts only while all five are still
     * present.
     */
    public List<ProjectItem>  listCategory;
    public List<ProjectItem> armorItemList;
    public List<ProjectItem> foodItemList;

    ProjectItem projectItem;
    SpinnerItemsAdapter adapt;
    ItemsFragmentView itemsFragmentView;
    /**
     * Overwritten by removeList with the removed item's Data, and by list clicks with the Data to
     * send.
     */
    Data msg = new Data();
    /**
     * Stays null until itemSelected runs for a category. The items listener, the OK button and
     * removeList's else branch all dereference it.
     */
    Data data;
    /**
     * The last instance that ran onCreate. handleRequest unregisters this instance from the bus.
     */
    private static ItemsFragment itemsFragment;
    Gson gson = new GsonBuilder().create();
    /**
     * Parsed from the TNT JSON each time the TNT category is chosen, and attached to every TNT
     * ProjectItem sent.
     */
    Entitys tnt;
    FoodItems foodItems;

    public static ItemsFragment getInstance() {
        return itemsFragment;
    }

    /**
     * Otto subscriber for ProjectItem events. It drops the item from its category, refreshes the
     * items spinner, then unregisters getInstance(), so one registration handles a single event.
     */
    @Subscribe
    public void handleRequest(ProjectItem event) {
        removeList(event);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Application.getBus().unregister(ItemsFragment.getInstance());
    }

    /**
     * Runs removeList for each editor item in order. Each call may rebind a spinner.
     */
    public void refreshList() {
        for (int i = 0; i < itemsEditorList.size(); i++) {
            removeList(itemsEditorList.get(i));
        }
    }

    /**
     * Type 1 marks an item picked from the spinner (set by the OK button). Its Data number picks
     * the category list, and its position is the entry to drop. For example, type 1, num 0, pos 2
     * removes weaponItemList entry 2 only when that list has more than two entries.
     */
    public void removeList(ProjectItem item) {
        msg = item.getMsg();
        int typeID = item.getType();
        if (typeID == 1) {
            switch (msg.getNum()) {
                case 0:
                    if (weaponItemList != null) {
                        if (weaponItemList.size() > item.getPos()) {
                            weaponItemList.remove(item.getPos());
                        }
                    }
                    break;
                case 1:
                    if (armorItemList != null) {
                        if (armorItemList.size() > item.getPos()) {
                            armorItemList.remove(item.getPos());
                        }
                    }
                    break;
                case 2:
                    if (foodItemList != null) {
                        if (foodItemList.size() > item.getPos()) {
                            foodItemList.remove(item.getPos());
                        }
                    }
                    break;
                case 3:
                    removeTNT();
                    break;
                case 4:
                    if (blocksItemList != null) {
                        if (blocksItemList.size() > item.getPos()) {
                            blocksItemList.remove(item.getPos());
                        }
                    }
                    break;
            }
        }

        // For TNT or spinner-picked items, the category adapter is set again so the spinner
        // redraws, keeping the chosen index. Otherwise, if the items spinner still has rows, its
        // first row becomes the selection and data's text follows it.
        if (msg.getNum() == 3 || typeID == 1) {
            adapt.notifyDataSetChanged();
            int selected = itemsFragmentView.spCategory.getSelectedItemPosition();
            itemsFragmentView.spCategory.setAdapter(adapt);
            itemsFragmentView.spCategory.setSelection(selected);
        } else {
            if (adapter != null) {
                if (adapter.getCount() > 0) {
                    itemsFragmentView.spItems.setSelection(0);
                    projectItem = (ProjectItem) itemsFragmentView.spItems.getAdapter().getItem(0);
                    projectItem.setPos(0);
                    data.setTxt(projectItem.getFileName());
                }
            }
        }

    }

     /* TNT */

    public void removeTNT() {
        // The size check makes this act only once. After "TNT" is removed the list holds four
        // rows, so later calls do nothing.
        if (listCategory.size() == 5) {
            Iterator<ProjectItem> iterator = listCategory.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getFileName().equals("TNT")) {
                    iterator.remove();
                }
            }

            adapt.notifyDataSetChanged();
            int selected = itemsFragmentView.spCategory.getSelectedItemPosition();
            itemsFragmentView.spCategory.setAdapter(adapt);
            itemsFragmentView.spCategory.setSelection(selected);
        }
    }

    /********* Fragment *********/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection has to come before the dataService read below.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getGeneralComponent().Inject(this);
        itemsFragment = this;

        // The food JSON is parsed on every creation. When the project already holds a food table,
        // this copy stays only in foodItems.
        foodItems = gson.fromJson(Utils.loadFoodItems(getContext()), FoodItems.class);
        // The item editor edits the project's food table; this screen may open before the editor home.
        if (dataService.getProject().getFoodItems() == null) {
            dataService.getProject().setFoodItems(foodItems);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_items, container, false);
        itemsFragmentView = new ItemsFragmentView(v);
        setHasOptionsMenu(true);

        // The titles and icons are paired by index. The category listener switches on these exact
        // titles, and removeTNT matches "TNT".
        String title[] = {"Armor", "Weapon", "TNT", "Food", "Block"};
        String titleIcon[] = {"diamond_chestplate.png", "stone_sword.png", "tnt_side.png", "beef_raw.png", "stone.png"};

        listCategory = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            ProjectItem projectItem = new ProjectItem(titleIcon[i], title[i]);
            listCategory.add(projectItem);
        }

        adapt = new SpinnerItemsAdapter(getActivity(), listCategory);
        itemsFragmentView.spCategory.setAdapter(adapt);

        // Needs itemsFragmentView, since it resizes the views inside it.
        setParams();

        // Weapon, armor and food lists are loaded up front. blocksItemList stays null until Block
        // is chosen, which is why removeList checks it for null.
        loadWeaponItem();
        loadArmorItem();
        loadFoodItem();

        itemsFragmentView.spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // Colors the shown row's name. The catch covers the case where the spinner has
                    // no child view yet.
                    TextView textView = (TextView) adapterView.getChildAt(0).findViewById(R.id.txtName);
                    if (textView != null) {
                        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The category's position and its itemSelected id differ. For example, position 0
                // is "Armor", which calls itemSelected(1), while "Weapon" is id 0.
                String typeName = listCategory.get(i).getFileName();
                // Shown for every category. itemSelected(3) hides it again for TNT.
                itemsFragmentView.spItems.setVisibility(View.VISIBLE);

                switch (typeName) {
                    case "Armor":
                        itemSelected(1);
                        break;
                    case "Weapon":
                        itemSelected(0);
                        break;
                    case "Food":
                        itemSelected(2);
                        break;
                    case "TNT":
                        itemSelected(3);
                        break;
                    case "Block":
                        itemSelected(4);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        itemsFragmentView.spItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Keeps the chosen row, its index and its file name in data. The OK button and
                // sendData read them later.
                projectItem = (ProjectItem) itemsFragmentView.spItems.getItemAtPosition(i);
                projectItem.setPos(i);
                data.setTxt(projectItem.getFileName());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        editorAdapter = new EntityEditorAdapter(getActivity(), itemsEditorList);
        // The adapter is registered only around the "ITEMS" post, so it receives that string event
        // and no later ones.
        Application.getBus().register(editorAdapter);
        Application.getBus().post("ITEMS");
        Application.getBus().unregister(editorAdapter);
        itemsFragmentView.lvItems.setAdapter(editorAdapter);

        itemsFragmentView.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible spinner means a non-TNT category. The item is marked type 1 and is
                // sent only when its category list is non-empty.
                if (itemsFragmentView.spItems.getVisibility() == View.VISIBLE) {
                    projectItem = (ProjectItem) itemsFragmentView.spItems.getSelectedItem();
                    if (projectItem != null) {
                        projectItem.setType(1);
                        data.setTxt(projectItem.getFileName());
                        switch (data.getNum()) {
                            case 0:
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
                        }
                    }
                } else {
                    // A hidden spinner means TNT is chosen. A new ProjectItem is built to carry
                    // the parsed tnt entity, since there is no spinner row to take.
                    projectItem = new ProjectItem();
                    projectItem.setType(1);
                    projectItem.setFace("tnt_side.png");
                    projectItem.setFileName("TNT");
                    projectItem.setEntitys(tnt);
                    sendData(data);
                }
            }
        });


        itemsFragmentView.lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Editor items are marked type 2 with their list index. Their Data number picks
                // the Data sent. Food sends the item's own file name as text, while the other
                // categories send a fixed label.
                projectItem = (ProjectItem) editorAdapter.getItem(i);
                projectItem.setPos(i);
                projectItem.setType(2);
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
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Posts the projectItem field first and the Data second while a new EditorItemFragment is
     * registered, so the fragment gets both before it is shown. A new fragment is made on each
     * call.
     */
    private void sendData(Data data) {

        EditorItemFragment editorItemFragment = new EditorItemFragment();
        Application.getBus().register(editorItemFragment);
        Application.getBus().post(projectItem);
        Application.getBus().post(data);
        Application.getBus().unregister(editorItemFragment);
        display(editorItemFragment, "TAG_ITEM_EDITOR_FRAGMENT");
    }

    /**
     * Replaces the contents of items_container and pushes the change onto the back stack under the
     * tag, so Back returns to this picker.
     */
    public void display(Fragment fragment, String tag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.items_container, fragment);
        ft.addToBackStack(tag);
        ft.commit();
    }

    /* Generate List Item  */

    public boolean checkFace(String face) {
        // A linear scan that is true as soon as any editor item has the same face file name.
        for (ProjectItem p : itemsEditorList) {
            if (p.getFace().equals(face)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Each name comes from its file name. For example, "stone_sword.png" becomes "stone
     * sword.png", VietHoa turns that into "Stone Sword.png", and dropping the last four characters
     * leaves "Stone Sword". The list is rebuilt from scratch on each call.
     */
    private void loadWeaponItem() {
        weaponItemList = new ArrayList<>();
        weaponFaces = getAllFace("weapon");
        String[] weaponNames = new String[weaponFaces.size()];

        for (int i = 0; i < weaponFaces.size(); i++) {
            String name = VietHoa(weaponFaces.get(i).replace("_", " "));
            weaponNames[i] = name.substring(0, name.length() - 4);
        }
        // The faces are put in the order of their names, so names[i] and faces[i] stay the same
        // file.
        List<String> listed = new ArrayList<>(weaponFaces);
        // The comparator looks names up through the listed snapshot, because weaponFaces is being
        // reordered in place. Sorting the names afterwards puts them in the same order, so they
        // stay paired by index.
        Collections.sort(weaponFaces, (a, b) -> weaponNames[listed.indexOf(a)].compareTo(weaponNames[listed.indexOf(b)]));
        Arrays.sort(weaponNames);
        for (int i = 0; i < weaponNames.length; i++) {
            if (!checkFace(weaponFaces.get(i))) {
                ProjectItem projectItem = new ProjectItem(weaponFaces.get(i), weaponNames[i]);
                weaponItemList.add(projectItem);
            }
        }
    }

    /**
     * Splits on single spaces and skips blank pieces, so runs of spaces collapse. Each word
     * becomes capital first letter plus lower-case rest, and one-letter words are upper-cased. For
     * example, "STONE  sword" becomes "Stone Sword". Empty or null input is returned unchanged.
     */
    public static String VietHoa(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String[] words = str.split(" ");
        String result = "";
        for (String w : words) {
            if (!w.trim().equals("")) {
                if (w.length() > 1) {
                    result += w.substring(0, 1).toUpperCase() + w.substring(1).toLowerCase();
                } else {
                    result += w.toUpperCase();
                }
                result += " ";
            }
        }
        return result.trim();
    }

    /**
     * Same steps as loadWeaponItem, applied to the block folder. It runs only when Block is
     * chosen.
     */
    private void loadBlocksItem() {
        blocksItemList = new ArrayList<>();
        blockFaces = getAllFace("block");
        String[] blockNames = new String[blockFaces.size()];

        for (int i = 0; i < blockFaces.size(); i++) {
            String name = VietHoa(blockFaces.get(i).replace("_", " "));
            blockNames[i] = name.substring(0, name.length() - 4);
        }

        // Same as weapons: the faces are put in the order of their names, so both stay paired by
        // index.
        List<String> listed = new ArrayList<>(blockFaces);
        Collections.sort(blockFaces, (a, b) -> blockNames[listed.indexOf(a)].compareTo(blockNames[listed.indexOf(b)]));
        Arrays.sort(blockNames);
        for (int i = 0; i < blockNames.length; i++) {
            if (!checkFace(blockFaces.get(i))) {
                ProjectItem projectItem = new ProjectItem(blockFaces.get(i), blockNames[i]);
                blocksItemList.add(projectItem);
            }
        }
    }

    private void loadArmorItem() {
        armorItemList = new ArrayList<>();
        // Names come from the armor string array and are paired by index with the asset listing,
        // which is not sorted. The loop runs over the names, so the folder needs at least as many
        // files as there are names.
        String[] armorNames = getResources().getStringArray(R.array.armor);
        armorFaces = getAllFace("armor");

        for (int i = 0; i < armorNames.length; i++) {
            if (!checkFace(armorFaces.get(i))) {
                ProjectItem projectItem = new ProjectItem(armorFaces.get(i), armorNames[i]);
                armorItemList.add(projectItem);
            }
        }
    }

    private void loadFoodItem() {
        foodItemList = new ArrayList<>();
        // Same pairing as armor, using the food string array and the food asset folder.
        String[] foodNames = getResources().getStringArray(R.array.food);
        foodFaces = getAllFace("food");

        for (int i = 0; i < foodNames.length; i++) {
            if (!checkFace(foodFaces.get(i))) {
                ProjectItem projectItem = new ProjectItem(foodFaces.get(i), foodNames[i]);
                foodItemList.add(projectItem);
            }
        }
    }

    public void setParams() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The button, items spinner, category row and list all take 80% of the screen width. For
        // example, a screen 1080 pixels wide gives 864.
        int spWidth = dm.widthPixels * 8 / 10;
        int margin = dm.widthPixels * 7 / 10;
        int margin60 = dm.widthPixels * 6 / 10;
        int margin40 = dm.widthPixels * 4 / 10;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemsFragmentView.btnOk.getLayoutParams();
        params.width = spWidth;
        itemsFragmentView.btnOk.setLayoutParams(params);
        itemsFragmentView.btnOk.getBackground().setColorFilter(new LightingColorFilter(0xFFFF0801, 0xFFFF9801));

        // setDropDownWidth exists only from API level 16 (JELLY_BEAN), so older devices keep the
        // default drop-down width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            itemsFragmentView.spItems.setDropDownWidth(spWidth);
            itemsFragmentView.spCategory.setDropDownWidth(spWidth);
        }

        LinearLayout.LayoutParams paramsSPItems = (LinearLayout.LayoutParams) itemsFragmentView.spItems.getLayoutParams();
        paramsSPItems.width = spWidth;
        paramsSPItems.gravity = Gravity.CENTER;
        itemsFragmentView.spItems.setLayoutParams(paramsSPItems);
        // spItems and lnCategory share one LayoutParams object, so a later change to it reaches
        // both views.
        itemsFragmentView.lnCategory.setLayoutParams(paramsSPItems);

        LinearLayout.LayoutParams paramsLVItems = (LinearLayout.LayoutParams) itemsFragmentView.lvItems.getLayoutParams();
        paramsLVItems.width = spWidth;
        paramsLVItems.gravity = Gravity.CENTER;
        itemsFragmentView.lvItems.setLayoutParams(paramsLVItems);


    }

    public void selectArmor() {
        // Binds a new adapter to the armor list and registers it only for the single "armor" post,
        // which tells it the category. The other select methods follow the same pattern.
        adapter = new SpinnerItemsAdapter(getActivity(), armorItemList);
        itemsFragmentView.spItems.setAdapter(adapter);
        Application.getBus().register(adapter);
        Application.getBus().post("armor");
        Application.getBus().unregister(adapter);
    }

    public void selectFood() {
        adapter = new SpinnerItemsAdapter(getActivity(), foodItemList);
        itemsFragmentView.spItems.setAdapter(adapter);
        Application.getBus().register(adapter);
        Application.getBus().post("food");
        Application.getBus().unregister(adapter);
    }

    public void selectWeapon() {
        adapter = new SpinnerItemsAdapter(getActivity(), weaponItemList);
        itemsFragmentView.spItems.setAdapter(adapter);
        Application.getBus().register(adapter);
        Application.getBus().post("weapon");
        Application.getBus().unregister(adapter);
    }

    public void selectBlock() {
        // blocksItemList is built by loadBlocksItem just before this in itemSelected.
        adapter = new SpinnerItemsAdapter(getActivity(), blocksItemList);
        itemsFragmentView.spItems.setAdapter(adapter);
        Application.getBus().register(adapter);
        Application.getBus().post("block");
        Application.getBus().unregister(adapter);
    }

    private List<String> getAllFace(String name) {
        String[] temp = new String[0];
        List<String> list = new ArrayList<>();
        try {
            // Lists the file names under assets items/<name>. On an IOException the stack trace is
            // printed and an empty list is returned.
            temp = getContext().getAssets().list("items/" + name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String t : temp) {
            list.add(t);
        }
        return list;
    }

    // Loads the item list of the chosen category and sets the matching Data
    private void itemSelected(int id) {
        // Ids 0 to 4 match the Data numbers that removeList, the OK button and the list click
        // switch on. Each call rebuilds the list, so items added to the editor since the last call
        // are left out.
        switch (id) {
            case 0:
                loadWeaponItem();
                this.data = new Data(0,"Weapon");
                selectWeapon();
                break;
            case 1:
                loadArmorItem();
                this.data = new Data(1,"Armor");
                selectArmor();
                break;
            case 2:
                loadFoodItem();
                this.data = new Data(2,"Food");
                selectFood();
                break;
            case 3:
                // TNT has no item list. Its entity is parsed again on each selection and the items
                // spinner is hidden.
                tnt = gson.fromJson(Utils.loadTNTItems(getContext()), Entitys.class);
                itemsFragmentView.spItems.setVisibility(View.GONE);
                this.data = new Data(3,"TNT");
                break;
            case 4:
                loadBlocksItem();
                this.data = new Data(4,"Block");
                selectBlock();
                break;

        }
    }
}
