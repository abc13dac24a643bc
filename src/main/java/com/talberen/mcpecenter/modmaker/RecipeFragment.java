/*
 * Collects a crafting, shaped or furnace recipe for a custom item and turns it into a one-line
 * script call stored in CustomItemFragment.recipeStr, with CustomItemFragment.hasRecipe marking
 * whether one was built. Tapping a slot or the add button pushes an ItemFragment on top, carrying
 * the slot's view id or a "Craft" marker. The chosen Item is read back from the static item field
 * by displayItemImage, which records its id in one of the static btn arrays or in furnace and
 * draws its texture on the button. The static fields are shared between this fragment and that
 * picking flow, and onCreateView resets them. Pressing OK validates the fields of whichever layout
 * is visible, builds the matching string and pops this fragment off the back stack.
 */
package com.talberen.mcpecenter.modmaker;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talberen.mcpecenter.modmaker.model.Item;
import com.talberen.mcpecenter.modmaker.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click and long-click listener for the slot buttons, so onClick and onLongClick
 * dispatch on the view id.
 */
public class RecipeFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    private Button btnOK;
    private LinearLayout layoutShaped, layoutCraft, layoutFurnace;
    GridView lvCraft;
    EditText txtShapedId, txtShapedCount, txtShapedDmg, txtCraftId, txtCraftCount, txtCraftDmg, txtFurnaceId, txtFurnaceDmg;
    Spinner spnRecipeType;
    /**
     * Craft ingredients in the order they were added. The same item may appear several times, and
     * each appearance counts once toward the quantity addCraft writes. It is passed to adapter
     * when the grid is set up, and adapter is notified when an entry is removed.
     */
    public static ArrayList<Item> itemList;
    public static ListViewAdapter adapter;
    /**
     * Rebuilt on each shaped OK with the nine slot arrays in row order; addShape then removes the
     * blank ones from it.
     */
    ArrayList<String[][]> listBtn = new ArrayList<String[][]>();
    ArrayList<String> listStr = new ArrayList<String>();
    /**
     * The most recent pick waiting to be applied by displayItemImage; its btnId says which button
     * it belongs to.
     */
    public static Item item;
    // The furnace ingredient: the last pick made through the furnace button.
    static Item furnace;
    public static ImageLoader imageLoader;
    ImageButton furnaceItem, imgShape11, imgShape12, imgShape13, imgShape21, imgShape22, imgShape23, imgShape31, imgShape32, imgShape33;
    /**
     * Static so the static showImage can look up slot buttons by id; it points at the view of the
     * most recently created instance.
     */
    public static View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recipe, container, false);
        imageLoader = ImageLoader.getInstance();
        // A fresh list, empty slots and no picked item on each view creation, so picks from an
        // earlier visit are dropped.
        itemList = new ArrayList<Item>();
        item = null;
        furnace = null;
        // Only the id half of each slot is cleared here; the key letters need no reset because OK
        // rewrites all nine before they are read.
        for (String[][] btn : new String[][][]{btn11, btn12, btn13, btn21, btn22, btn23, btn31, btn32, btn33}) {
            btn[0][0] = "0";
        }
        // No recipe counts as built until OK succeeds.
        CustomItemFragment.hasRecipe = false;
        loadControls(rootView);
        return rootView;
    }

    private void loadControls(View rootView) {
        txtShapedId = (EditText) rootView.findViewById(R.id.txtShapedId);
        txtShapedCount = (EditText) rootView.findViewById(R.id.txtShapedCount);
        txtShapedDmg = (EditText) rootView.findViewById(R.id.txtShapedDmg);
        txtCraftId = (EditText) rootView.findViewById(R.id.txtCraftId);
        txtCraftCount = (EditText) rootView.findViewById(R.id.txtCraftCount);
        txtCraftDmg = (EditText) rootView.findViewById(R.id.txtCraftDmg);
        txtFurnaceId = (EditText) rootView.findViewById(R.id.txtFurnaceId);
        txtFurnaceDmg = (EditText) rootView.findViewById(R.id.txtFurnaceDmg);
        Bundle bundle = getArguments();
        // Requires arguments carrying "itemId"; without arguments getArguments() returns null and
        // this line throws. The same result id is prefilled in all three forms.
        String str = bundle.getString("itemId");
        txtShapedId.setText(str);
        txtCraftId.setText(str);
        txtFurnaceId.setText(str);

        RadioGroup rbgRecipe = (RadioGroup) rootView.findViewById(R.id.rbgRecipe);
        // The visible layout doubles as the mode switch, because OK picks craft, shaped or furnace
        // only by which layout is VISIBLE. The layout fields are assigned further down in this
        // method, before the user can change the selection.
        rbgRecipe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radCraft:
                        layoutShaped.setVisibility(View.GONE);
                        layoutCraft.setVisibility(View.VISIBLE);
                        layoutFurnace.setVisibility(View.GONE);
                        break;
                    case R.id.radFurnace:
                        layoutShaped.setVisibility(View.GONE);
                        layoutCraft.setVisibility(View.GONE);
                        layoutFurnace.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radShaped:
                        layoutShaped.setVisibility(View.VISIBLE);
                        layoutCraft.setVisibility(View.GONE);
                        layoutFurnace.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

        });

        imgShape11 = (ImageButton) rootView.findViewById(R.id.imgShape11);
        imgShape12 = (ImageButton) rootView.findViewById(R.id.imgShape12);
        imgShape13 = (ImageButton) rootView.findViewById(R.id.imgShape13);
        imgShape21 = (ImageButton) rootView.findViewById(R.id.imgShape21);
        imgShape22 = (ImageButton) rootView.findViewById(R.id.imgShape22);
        imgShape23 = (ImageButton) rootView.findViewById(R.id.imgShape23);
        imgShape31 = (ImageButton) rootView.findViewById(R.id.imgShape31);
        imgShape32 = (ImageButton) rootView.findViewById(R.id.imgShape32);
        imgShape33 = (ImageButton) rootView.findViewById(R.id.imgShape33);
        imgShape11.setOnClickListener(this);
        imgShape12.setOnClickListener(this);
        imgShape13.setOnClickListener(this);
        imgShape21.setOnClickListener(this);
        imgShape22.setOnClickListener(this);
        imgShape23.setOnClickListener(this);
        imgShape31.setOnClickListener(this);
        imgShape32.setOnClickListener(this);
        imgShape33.setOnClickListener(this);
        imgShape11.setOnLongClickListener(this);
        imgShape12.setOnLongClickListener(this);
        imgShape13.setOnLongClickListener(this);
        imgShape21.setOnLongClickListener(this);
        imgShape22.setOnLongClickListener(this);
        imgShape23.setOnLongClickListener(this);
        imgShape31.setOnLongClickListener(this);
        imgShape32.setOnLongClickListener(this);
        imgShape33.setOnLongClickListener(this);
        layoutShaped = (LinearLayout) rootView.findViewById(R.id.layout_shaped);
        layoutCraft = (LinearLayout) rootView.findViewById(R.id.layout_craft);
        layoutFurnace = (LinearLayout) rootView.findViewById(R.id.layout_furnace);
        lvCraft = (GridView) rootView.findViewById(R.id.lvCraft);
        // Shaped is the starting mode.
        layoutShaped.setVisibility(View.VISIBLE);
        layoutCraft.setVisibility(View.GONE);
        layoutFurnace.setVisibility(View.GONE);
        btnOK = (Button) rootView.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
        Button btnAdd = (Button) rootView.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);
        adapter = new ListViewAdapter(getContext(), itemList);
        lvCraft.setNumColumns(3);
        lvCraft.setAdapter(adapter);
        lvCraft.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press removes that one occurrence, so the item's count in the next
                // addCraft result drops by one.
                itemList.remove(position);
                adapter.notifyDataSetChanged();
                return false;
            }
        });
        furnaceItem = (ImageButton) rootView.findViewById(R.id.furnaceItem);
        furnaceItem.setOnClickListener(this);
    }

    /**
     * Opens the item picker for one button, passing its view id as "imgId". add keeps this
     * fragment and its views under the picker, which showImage relies on, and addToBackStack lets
     * back return here.
     */
    void gotoItem(ImageButton iBtn) {
        ItemFragment itemFragment = new ItemFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("imgId", iBtn.getId());
        itemFragment.setArguments(bundle);
        transaction.add(R.id.frame_container, itemFragment, itemFragment.getClass().getName());
        transaction.addToBackStack(itemFragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Opens the picker for a craft ingredient, marked by the "Craft" key instead of a slot id; the
     * transaction is the same as in the slot version.
     */
    void gotoItem(String str) {
        ItemFragment itemFragment = new ItemFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("Craft", str);
        itemFragment.setArguments(bundle);
        transaction.add(R.id.frame_container, itemFragment, itemFragment.getClass().getName());
        transaction.addToBackStack(itemFragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Builds one three-character row of a shape: a space for each button with no tag and str for
     * each tagged one. Example: str "a" with only the first and third buttons tagged gives "a a".
     */
    String getText(String str, ImageButton btn1, ImageButton btn2, ImageButton btn3) {
        String s = "";
        if (btn1.getTag() == null) {
            s += " ";
        } else {
            s += str;
        }
        if (btn2.getTag() == null) {
            s += " ";
        } else {
            s += str;
        }
        if (btn3.getTag() == null) {
            s += " ";
        } else {
            s += str;
        }
        return s;
    }

    /**
     * Result id, damage, then the id of the furnace ingredient.
     */
    String addFurnace() {
        // Assumes furnace is non-null; onClick checks that before calling. Example: result 300,
        // damage 0 and ingredient id 12 give Item.addFurnaceRecipe(300,0,12);
        return "Item.addFurnaceRecipe(" + txtFurnaceId.getText().toString()
                + "," + txtFurnaceDmg.getText().toString()
                + "," + furnace.getSelectedId() + ");";
    }

    /**
     * Turns itemList into a craft call with one id,count,0 triple per distinct item, in order of
     * first appearance. Example: ids 3,3,8 with result 50, count 1 and damage 0 give
     * Item.addCraftRecipe(50,1, 0, [3,2,0,8,1,0]);. An empty list gives an empty string and clears
     * hasRecipe; a non-empty one sets it.
     */
    String addCraft() {
        List<Item> craftList = new ArrayList<Item>();
        List<Item> itemList2 = new ArrayList<Item>();
        boolean isAdd = false;
        // Keeps only the first Item for each selected id; while craftList is empty the current
        // item goes straight in.
        for (Item i : itemList) {
            if (craftList.size() > 0) {
                isAdd = true;
                for (Item j : craftList) {
                    if (i.getSelectedId() == j.getSelectedId()) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    craftList.add(i);
                }
            } else {
                craftList.add(i);
            }
        }

        // btnId is reused here to carry the ingredient count
        for (Item i : craftList) {
            int count = 0;
            for (Item j : itemList) {
                if (j.getSelectedId() == i.getSelectedId()) {
                    count++;
                }
            }
            // craftList holds the same Item objects as itemList, so this count is written onto the
            // first matching entry of itemList itself.
            i.setBtnId(count);
            itemList2.add(i);
        }

        String str = "Item.addCraftRecipe(" + txtCraftId.getText().toString() + ","
                + txtCraftCount.getText().toString() + ", "
                + txtCraftDmg.getText().toString() + ", [";
        if (itemList2.size() != 0) {
            for (int i = 0; i < itemList2.size(); i++) {
                str += itemList2.get(i).getSelectedId() + "," + itemList2.get(i).getBtnId() + "," + "0,";
            }
            // Drops the trailing comma of the last triple before closing the array and the call.
            str = str.substring(0, str.length() - 1) + "]);";
            CustomItemFragment.hasRecipe = true;
        } else {
            str = "";
            CustomItemFragment.hasRecipe = false;
        }
        return str;
    }

    /**
     * Builds the shaped call from three row strings and the slot list. The caller must build the
     * rows before this runs, because the first loop removes blank slots from list itself. The
     * remaining slots are reduced to one per key letter, keeping the first, and each becomes a
     * "letter",id,0 entry.
     */
    String addShape(String str1, String str2, String str3, List<String[][]> list) {
        List<String[][]> list1 = new ArrayList<String[][]>();
        Iterator<String[][]> itr = list.iterator();
        while (itr.hasNext()) {
            // Blank slots carry " " as their letter and are left out of the key.
            if (itr.next()[1][0].equals(" ")) {
                itr.remove();
            }
        }
        boolean isAdd = false;
        for (String[][] i : list) {
            if (list1.size() > 0) {
                isAdd = true;
                for (String[][] j : list1) {
                    if (i[1][0].equals(j[1][0])) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    list1.add(i);
                }
            } else {
                list1.add(i);
            }
        }
        // Example: slots 11 and 12 holding id 5 and slot 22 holding id 7, with result 60, count 1
        // and damage 0, give Item.addShapedRecipe(60, 1, 0, ["aa ", " e ","
        // "],["a",5,0,"e",7,0]);
        String str = "Item.addShapedRecipe(" + txtShapedId.getText().toString() + ", "
                + txtShapedCount.getText().toString() + ", "
                + txtShapedDmg.getText().toString() + ", "
                + "[\"" + str1 + "\", \"" + str2 + "\",\"" + str3 + "\"],[";
        // With no filled slot the result is an empty string and hasRecipe is cleared.
        if (list1.size() != 0) {
            for (int i = 0; i < list1.size(); i++) {
                str += "\"" + list1.get(i)[1][0] + "\"," + list1.get(i)[0][0] + ",0,";
            }
            str = str.substring(0, str.length() - 1) + "]);";
            CustomItemFragment.hasRecipe = true;
        } else {
            str = "";
            CustomItemFragment.hasRecipe = false;
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        // Slot and furnace buttons open the picker for that button, btnAdd opens it for a craft
        // ingredient, and btnOK builds the recipe.
        switch (v.getId()) {
            case R.id.imgShape11:
                gotoItem(imgShape11);
                break;
            case R.id.imgShape12:
                gotoItem(imgShape12);
                break;
            case R.id.imgShape13:
                gotoItem(imgShape13);
                break;
            case R.id.imgShape21:
                gotoItem(imgShape21);
                break;
            case R.id.imgShape22:
                gotoItem(imgShape22);
                break;
            case R.id.imgShape23:
                gotoItem(imgShape23);
                break;
            case R.id.imgShape31:
                gotoItem(imgShape31);
                break;
            case R.id.imgShape32:
                gotoItem(imgShape32);
                break;
            case R.id.imgShape33:
                gotoItem(imgShape33);
                break;
            case R.id.furnaceItem:
                gotoItem(furnaceItem);
                break;
            case R.id.btnAdd:
                gotoItem("Craft");
                break;
            case R.id.btnOK:
                // Cleared first so that a failed check leaves the flag false; a branch sets it
                // again only when it builds a recipe.
                CustomItemFragment.hasRecipe = false;
                // Each failed check shows a message and returns before popBackStack, so the form
                // stays open for correction.
                if (layoutCraft.getVisibility() == View.VISIBLE) {
                    if (txtCraftId.getText().toString() == null || txtCraftId.getText().toString().equals("")) {
                        Utils.showMessageAtCenter(getActivity(), getString(R.string.pls_input_result_id));
                        return;
                    } else if (txtCraftCount.getText().toString() == null || txtCraftCount.getText().toString().equals("")) {
                        Utils.showMessageAtCenter(getActivity(), getString(R.string.pls_input_result_quantity));
                        return;
                    } else if (txtCraftDmg.getText().toString() == null || txtCraftDmg.getText().toString().equals("")) {
                        Utils.showMessageAtCenter(getActivity(), getString(R.string.pls_input_result_damage));
                        return;
                    } else {
                        Log.e("EEE", addCraft());
                        CustomItemFragment.recipeStr = addCraft();
                    }
                } else {
                    if (layoutShaped.getVisibility() == View.VISIBLE) {
                        if (txtShapedId.getText().toString() == null || txtShapedId.getText().toString().equals("")) {
                            Utils.showMessageAtCenter(getActivity(), getString(R.string.pls_input_result_id));
                            return;
                        } else if (txtShapedCount.getText().toString() == null || txtShapedCount.getText().toString().equals("")) {
                            Utils.showMessageAtCenter(getActivity(), getString(R.string.pls_input_result_quantity));
                            return;
                        } else if (txtShapedDmg.getText().toString() == null || txtShapedDmg.getText().toString().equals("")) {
                            Utils.showMessageAtCenter(getActivity(), getString(R.string.pls_input_result_damage));
                            return;
                        } else {
                            // Each slot gets its own letter a to i in row order when its button
                            // has a tag, or a space when it has none; the tag, not the stored id,
                            // decides whether a slot is filled.
                            listBtn = new ArrayList<String[][]>();
                            if (imgShape11.getTag() == null)
                                btn11[1][0] = " ";
                            else
                                btn11[1][0] = "a";
                            listBtn.add(btn11);
                            if (imgShape12.getTag() == null)
                                btn12[1][0] = " ";
                            else
                                btn12[1][0] = "b";
                            listBtn.add(btn12);
                            if (imgShape13.getTag() == null)
                                btn13[1][0] = " ";
                            else
                                btn13[1][0] = "c";
                            listBtn.add(btn13);
                            if (imgShape21.getTag() == null)
                                btn21[1][0] = " ";
                            else
                                btn21[1][0] = "d";
                            listBtn.add(btn21);
                            if (imgShape22.getTag() == null)
                                btn22[1][0] = " ";
                            else
                                btn22[1][0] = "e";
                            listBtn.add(btn22);
                            if (imgShape23.getTag() == null)
                                btn23[1][0] = " ";
                            else
                                btn23[1][0] = "f";
                            listBtn.add(btn23);
                            if (imgShape31.getTag() == null)
                                btn31[1][0] = " ";
                            else
                                btn31[1][0] = "g";
                            listBtn.add(btn31);
                            if (imgShape32.getTag() == null)
                                btn32[1][0] = " ";
                            else
                                btn32[1][0] = "h";
                            listBtn.add(btn32);
                            if (imgShape33.getTag() == null)
                                btn33[1][0] = " ";
                            else
                                btn33[1][0] = "i";
                            listBtn.add(btn33);
                            // slots holding the same item share one key letter
                            for (int i = 0; i < listBtn.size(); i++) {
                                for (int j = 0; j < listBtn.size(); j++) {
                                    // Because i runs in order, each slot with a non-"0" id ends up
                                    // with the letter of the first slot holding the same id. Slots
                                    // with id "0" are skipped, so blank slots keep their space.
                                    // Example: slots 11 and 12 both holding id 5 end up as "a" and
                                    // "a".
                                    if (listBtn.get(i)[0][0].equals(listBtn.get(j)[0][0])) {
                                        if (!listBtn.get(j)[0][0].equals("0")) {
                                            listBtn.get(j)[1][0] = listBtn.get(i)[1][0];
                                            listStr.add(listBtn.get(i)[1][0]);
                                        }
                                    }

                                }
                            }
                            // Java evaluates the row arguments from all nine letters before
                            // addShape prunes listBtn.
                            CustomItemFragment.recipeStr = addShape(listBtn.get(0)[1][0] + listBtn.get(1)[1][0] + listBtn.get(2)[1][0],
                                    listBtn.get(3)[1][0] + listBtn.get(4)[1][0] + listBtn.get(5)[1][0],
                                    listBtn.get(6)[1][0] + listBtn.get(7)[1][0] + listBtn.get(8)[1][0], listBtn);
                        }
                    } else {
                        // Neither the craft nor the shaped layout is visible, so the furnace form
                        // is used; it has no count field.
                        if (txtFurnaceId.getText().toString() == null || txtFurnaceId.getText().toString().equals("")) {
                            Utils.showMessageAtCenter(getActivity(), getString(R.string.pls_input_result_id));
                            return;
                        } else if (txtFurnaceDmg.getText().toString() == null || txtFurnaceDmg.getText().toString().equals("")) {
                            Utils.showMessageAtCenter(getActivity(), getString(R.string.pls_input_result_damage));
                            return;
                        } else if (furnace == null) {
                            Utils.showMessageAtCenter(getActivity(), getString(R.string.pls_input_item));
                            return;
                        } else {
                            CustomItemFragment.recipeStr = addFurnace();
                            // Set here because addFurnace, unlike the other two builders, does not
                            // set the flag.
                            CustomItemFragment.hasRecipe = true;
                        }
                    }
                }
                // Reached only after recipeStr was assigned; the fragment below comes back into
                // view.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Applies the pending pick in item to the button named by its btnId. For a shape slot the id
     * is saved as text in that slot's array, which is what the key-letter merge on OK compares.
     */
    public static void displayItemImage() {
        if (item != null) {
            // btnId holds the id of the slot button that opened the picker, because gotoItem
            // passes that view id as "imgId". The furnace button keeps its pick as the furnace
            // ingredient.
            switch (item.getBtnId()) {
                case R.id.imgShape11:
                    btn11[0][0] = String.valueOf(item.getSelectedId());
                    break;
                case R.id.imgShape12:
                    btn12[0][0] = String.valueOf(item.getSelectedId());
                    break;
                case R.id.imgShape13:
                    btn13[0][0] = String.valueOf(item.getSelectedId());
                    break;
                case R.id.imgShape21:
                    btn21[0][0] = String.valueOf(item.getSelectedId());
                    break;
                case R.id.imgShape22:
                    btn22[0][0] = String.valueOf(item.getSelectedId());
                    break;
                case R.id.imgShape23:
                    btn23[0][0] = String.valueOf(item.getSelectedId());
                    break;
                case R.id.imgShape31:
                    btn31[0][0] = String.valueOf(item.getSelectedId());
                    break;
                case R.id.imgShape32:
                    btn32[0][0] = String.valueOf(item.getSelectedId());
                    break;
                case R.id.imgShape33:
                    btn33[0][0] = String.valueOf(item.getSelectedId());
                    break;
                case R.id.furnaceItem:
                    furnace = item;
                    break;
                default:
                    break;
            }
            // Runs for every btnId, including ids outside the switch, so the image lookup uses
            // whatever view id the item carries.
            showImage(item.getBtnId(), item.getTextureUrl());
        }

    }

    private static void showImage(int id, String textureUrl) {
        ImageButton btn = (ImageButton) rootView.findViewById(id);
        btn.setTag(textureUrl);
        imageLoader.displayImage("assets://item/" + textureUrl + ".png", btn);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.imgShape11:
                btn11[0][0] = "0";
                break;
            case R.id.imgShape12:
                btn12[0][0] = "0";
                break;
            case R.id.imgShape13:
                btn13[0][0] = "0";
                break;
            case R.id.imgShape21:
                btn21[0][0] = "0";
                break;
            case R.id.imgShape22:
                btn22[0][0] = "0";
                break;
            case R.id.imgShape23:
                btn23[0][0] = "0";
                break;
            case R.id.imgShape31:
                btn31[0][0] = "0";
                break;
            case R.id.imgShape32:
                btn32[0][0] = "0";
                break;
            case R.id.imgShape33:
                btn33[0][0] = "0";
                break;
        }
        ImageButton btn = (ImageButton) v;
        btn.setImageResource(android.R.color.transparent);
        btn.setTag(null);
        return true;
    }

    // [0][0] holds the selected item id ("0" = empty), [1][0] the shape key letter
    static String[][] btn11 = {{"0"}, {"a"}};
    /**
     * Static, so slot contents are shared by all instances and persist until onCreateView clears
     * the ids.
     */
    static String[][] btn12 = {{"0"}, {"b"}};
    static String[][] btn13 = {{"0"}, {"c"}};
    static String[][] btn21 = {{"0"}, {"d"}};
    static String[][] btn22 = {{"0"}, {"e"}};
    static String[][] btn23 = {{"0"}, {"f"}};
    static String[][] btn31 = {{"0"}, {"g"}};
    static String[][] btn32 = {{"0"}, {"h"}};
    static String[][] btn33 = {{"0"}, {"i"}};
}
