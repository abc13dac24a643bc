/*
 * Builds one custom block, weapon, armor piece or mob from a form and appends it to the shared
 * lists and script strings held statically on MainActivity. A spinner chooses which of four
 * sub-forms is visible and fills in a suggested id for it. Texture, recipe and drop choices are
 * made in fragments added on top of this one, which is capped at STARTED while they show. When the
 * user comes back, onResume reads static fields such as mItemTextureURL, DestroyFragment.item and
 * recipeStr to update the form. Saving validates the form and asks for confirmation in a dialog.
 * It then appends drop and recipe script text, adds a map of the field values to
 * MainActivity.itemList and the type's id list, and pops the back stack.
 */
package com.talberen.mcpecenter.modmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talberen.mcpecenter.modmaker.adapter.DropItemAdapter;
import com.talberen.mcpecenter.modmaker.members.EntityParser;
import com.talberen.mcpecenter.modmaker.model.Item;
import com.talberen.mcpecenter.modmaker.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick method handles every button in all four sub-forms by switching on the clicked view's
 * id, so each button registered in loadControls must also have a case there.
 */
public class CustomItemFragment extends Fragment implements View.OnClickListener {
    /**
     * Recipe script text shown under the form. This class only clears it, from the delete icons,
     * or appends it to MainActivity.mCustomRecipeScript on save. onResume treats an empty value as
     * no recipe to show.
     */
    public static String recipeStr = "";
    /**
     * This class sets it only to false, in onCreateView. When it is true at save time, recipeStr
     * plus a newline is appended to the recipe script, even if recipeStr has been cleared.
     */
    public static boolean hasRecipe = false;
    /**
     * Public static and assigned again on every loadControls call, so it refers to the field of
     * the form view created most recently.
     */
    public static EditText txtMobId;
    private LinearLayout layoutBlock, layoutWeapon, layoutArmor, layoutMob;
    private Spinner cboItemType, cboBlockType, cboWeaponParticle, cboWeaponEffect,
            cboArmorType, cboArmorParticle, cboArmorEffect;
    private TextView txtMobType, txtBlockRecipeResult, txtWeaponRecipeResult,
            txtArmorRecipeResult, txtMobRecipeResult;
    private ImageView btnBlockRecipeDelete, btnWeaponRecipeDelete, btnArmorRecipeDelete,
            btnMobRecipeDelete, imgBlockTexture, imgWeaponTexture, imgArmorIcon, imgArmorTexture,
            imgMobIcon, imgMobTexture;
    private EditText txtBlockId, txtBlockName, txtWeaponId, txtWeaponName, txtWeaponDmg,
            txtArmorId, txtArmorName, txtArmorHitDef, txtArmorMaxDef, txtMobName, txtMobHealth;
    private Button btnBlockTexture, btnBlockRecipe, btnBlockDestroy, btnBlockSave,
            btnWeaponTexture, btnWeaponRecipe, btnWeaponSave,
            btnArmorIcon, btnArmorTexture, btnArmorRecipe, btnArmorSave,
            btnMobIcon, btnMobTexture, btnMobRecipe, btnMobDestroy, btnMobSave;
    /**
     * Lists that show the pending drop items for blocks and for mobs. Their rows are filled in
     * onResume after the drop fragment is popped.
     */
    public static ListView lstBlockDestroy, lstMobDestroy;
    private ImageLoader imageLoader;
    /**
     * This class only ever resets mItemThumbURL and mItemTextureURL to empty, before opening the
     * texture list. displayItemImage reads them on resume, and an empty texture URL means nothing
     * was picked.
     */
    public static String mItemThumbURL = "";
    public static String mItemTextureURL = "";
    /**
     * Read only for the mob texture slot, where it becomes mMobType and the text shown in
     * txtMobType.
     */
    public static String mItemType = "";
    /**
     * Adapter for the block drop list. A null value makes the next drop result build a new adapter
     * over itemList. It is set to null when a block is saved.
     */
    public static DropItemAdapter adapter;
    /**
     * Same role as adapter, but for the mob drop list over itemList1. It is reset when a mob is
     * saved.
     */
    public static DropItemAdapter adapter1;
    /**
     * Drop items waiting to be written for the block being edited. getBlockDropJS replaces it with
     * a new empty list after writing them.
     */
    public static List<Item> itemList = new ArrayList<>();
    /**
     * Drop items waiting to be written for the mob being edited. getMobDropJS replaces it with a
     * new empty list only when it held items.
     */
    public static List<Item> itemList1 = new ArrayList<>();
    /**
     * Texture and icon paths for each slot, copied from mItemTextureURL in displayItemImage and
     * written into the saved map as KEY_ICON and KEY_TEXTURE.
     */
    private String mBlockTextureURL = "";
    private String mWeaponTextureURL = "";
    private String mArmorIconURL = "";
    private String mArmorTextureURL = "";
    private String mMobIconURL = "";
    private String mMobTextureURL = "";
    /**
     * Mob type copied from mItemType when a mob texture is shown. It is used in the death-hook
     * check and stored as ATT2.
     */
    private String mMobType = "";
    /**
     * Tells which slot the next texture selection fills. It is set in openTextureList just before
     * the list fragment opens.
     */
    private String mTextureType = "";
    /**
     * Empty until the spinner first selects a position, then one of NONE, BLOCK, WEAPON, ARMOR or
     * MOB. generateItemId switches on it, and it is stored as KEY_TYPE in every saved map.
     */
    private String mLayoutType = "";
    /**
     * Each is the first id of its type's range. generateItemId adds the number of ids of that type
     * already saved.
     */
    private static final int BLOCK_DEFAULT_ID = 200;
    private static final int WEAPON_DEFAULT_ID = 800;
    private static final int ARMOR_DEFAULT_ID = 1000;
    private static final int MOB_DEFAULT_ID = 1200;
    /**
     * The destroy button that opened DestroyFragment. onResume sets it back to null as soon as it
     * has taken the drop item, so a later resume does not add that item again.
     */
    public static Button btnDestroy;
    /**
     * The recipe button used most recently. It stays null until one is clicked, and while it is
     * null onResume skips the recipe display step.
     */
    private Button btnRecipe;
    /**
     * Keys of each saved item map. The meaning of ATT1 to ATT5 depends on the item type, as set in
     * each save method.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_ICON = "icon";
    public static final String KEY_TEXTURE = "texture";
    public static final String KEY_ATT1 = "att1";
    public static final String KEY_ATT2 = "att2";
    public static final String KEY_ATT3 = "att3";
    public static final String KEY_ATT4 = "att4";
    public static final String KEY_ATT5 = "att5";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_item, container, false);
        // A recipe made for an earlier item is not saved again with this one.
        hasRecipe = false;
        // Kept for the asset fallback in callImageLoader. getInstance returns Universal Image
        // Loader's shared singleton.
        imageLoader = ImageLoader.getInstance();
        loadControls(view);
        return view;
    }

    /**
     * Looks up every view by id and hides the recipe results, delete icons and all four
     * sub-layouts. It then registers this fragment as click listener. Only the block and mob forms
     * have a destroy button and drop list.
     */
    private void loadControls(View view) {
        //Spinner
        cboItemType = view.findViewById(R.id.cboItemType);
        cboItemType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switches the visible sub-form first; the keyboard is hidden afterwards so a
                // field typed in the old form does not keep it open.
                switchItemLayout(position);
                //hide keyboard when select layout type
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token comes from whichever view has focus. When no view has focus the
                // keyboard is left alone.
                View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        });

        //TextView
        txtMobType = view.findViewById(R.id.txtMobType);
        txtBlockRecipeResult = view.findViewById(R.id.txtBlockRecipeResult);
        txtWeaponRecipeResult = view.findViewById(R.id.txtWeaponRecipeResult);
        txtArmorRecipeResult = view.findViewById(R.id.txtArmorRecipeResult);
        txtMobRecipeResult = view.findViewById(R.id.txtMobRecipeResult);
        // Each recipe result line stays hidden until onResume finds a recipe after the recipe
        // fragment closes.
        txtBlockRecipeResult.setVisibility(View.GONE);
        txtWeaponRecipeResult.setVisibility(View.GONE);
        txtArmorRecipeResult.setVisibility(View.GONE);
        txtMobRecipeResult.setVisibility(View.GONE);

        //Spinner
        cboBlockType = view.findViewById(R.id.cboBlockType);
        cboWeaponParticle = view.findViewById(R.id.cboWeaponParticle);
        cboWeaponEffect = view.findViewById(R.id.cboWeaponEffect);
        cboArmorType = view.findViewById(R.id.cboArmorType);
        cboArmorParticle = view.findViewById(R.id.cboArmorParticle);
        cboArmorEffect = view.findViewById(R.id.cboArmorEffect);

        //Layout
        layoutBlock = view.findViewById(R.id.layout_block);
        layoutWeapon = view.findViewById(R.id.layout_weapon);
        layoutArmor = view.findViewById(R.id.layout_armor);
        layoutMob = view.findViewById(R.id.layout_mob);
        // No sub-form shows until the spinner picks a position from 1 to 4.
        layoutBlock.setVisibility(View.GONE);
        layoutWeapon.setVisibility(View.GONE);
        layoutArmor.setVisibility(View.GONE);
        layoutMob.setVisibility(View.GONE);

        //EditText
        txtBlockId = view.findViewById(R.id.txtBlockId);
        txtWeaponId = view.findViewById(R.id.txtWeaponId);
        txtArmorId = view.findViewById(R.id.txtArmorId);
        txtMobId = view.findViewById(R.id.txtMobId);
        txtBlockName = view.findViewById(R.id.txtBlockName);
        txtWeaponName = view.findViewById(R.id.txtWeaponName);
        txtArmorName = view.findViewById(R.id.txtArmorName);
        txtMobName = view.findViewById(R.id.txtMobName);
        txtWeaponDmg = view.findViewById(R.id.txtWeaponDmg);
        txtArmorHitDef = view.findViewById(R.id.txtArmorHitDef);
        txtArmorMaxDef = view.findViewById(R.id.txtArmorMaxDef);
        txtMobHealth = view.findViewById(R.id.txtMobHealth);

        //ImageView
        imgBlockTexture = view.findViewById(R.id.imgBlockTexture);
        imgWeaponTexture = view.findViewById(R.id.imgWeaponTexture);
        imgArmorIcon = view.findViewById(R.id.imgArmorIcon);
        imgArmorTexture = view.findViewById(R.id.imgArmorTexture);
        imgMobIcon = view.findViewById(R.id.imgMobIcon);
        imgMobTexture = view.findViewById(R.id.imgMobTexture);

        //ImageView Recipe Delete
        btnBlockRecipeDelete = view.findViewById(R.id.btnBlockRecipeDelete);
        btnWeaponRecipeDelete = view.findViewById(R.id.btnWeaponRecipeDelete);
        btnArmorRecipeDelete = view.findViewById(R.id.btnArmorRecipeDelete);
        btnMobRecipeDelete = view.findViewById(R.id.btnMobRecipeDelete);
        // A delete icon only makes sense once a recipe exists, so each one stays hidden until the
        // matching result is shown.
        btnBlockRecipeDelete.setVisibility(View.GONE);
        btnWeaponRecipeDelete.setVisibility(View.GONE);
        btnArmorRecipeDelete.setVisibility(View.GONE);
        btnMobRecipeDelete.setVisibility(View.GONE);
        btnBlockRecipeDelete.setOnClickListener(this);
        btnWeaponRecipeDelete.setOnClickListener(this);
        btnArmorRecipeDelete.setOnClickListener(this);
        btnMobRecipeDelete.setOnClickListener(this);

        //Button Block
        btnBlockTexture = view.findViewById(R.id.btnBlockTexture);
        btnBlockRecipe = view.findViewById(R.id.btnBlockRecipe);
        btnBlockDestroy = view.findViewById(R.id.btnBlockDestroy);
        btnBlockSave = view.findViewById(R.id.btnBlockSave);
        // The drop list starts without an adapter. onResume creates one when the first drop item
        // comes back.
        lstBlockDestroy = view.findViewById(R.id.lstBlockDestroy);
        btnBlockTexture.setOnClickListener(this);
        btnBlockRecipe.setOnClickListener(this);
        btnBlockDestroy.setOnClickListener(this);
        btnBlockSave.setOnClickListener(this);

        //Button Weapon
        btnWeaponTexture = view.findViewById(R.id.btnWeaponTexture);
        btnWeaponSave = view.findViewById(R.id.btnWeaponSave);
        btnWeaponRecipe = view.findViewById(R.id.btnWeaponRecipe);
        btnWeaponTexture.setOnClickListener(this);
        btnWeaponSave.setOnClickListener(this);
        btnWeaponRecipe.setOnClickListener(this);

        //Button Armor
        btnArmorIcon = view.findViewById(R.id.btnArmorIcon);
        btnArmorTexture = view.findViewById(R.id.btnArmorTexture);
        btnArmorSave = view.findViewById(R.id.btnArmorSave);
        btnArmorRecipe = view.findViewById(R.id.btnArmorRecipe);
        btnArmorRecipe.setOnClickListener(this);
        btnArmorIcon.setOnClickListener(this);
        btnArmorTexture.setOnClickListener(this);
        btnArmorSave.setOnClickListener(this);

        //Button Mob
        btnMobIcon = view.findViewById(R.id.btnMobIcon);
        btnMobTexture = view.findViewById(R.id.btnMobTexture);
        btnMobSave = view.findViewById(R.id.btnMobSave);
        btnMobRecipe = view.findViewById(R.id.btnMobRecipe);
        btnMobDestroy = view.findViewById(R.id.btnMobDestroy);
        // The mob drop list works like the block one but uses adapter1 and itemList1.
        lstMobDestroy = view.findViewById(R.id.lstMobDestroy);
        btnMobDestroy.setOnClickListener(this);
        btnMobRecipe.setOnClickListener(this);
        btnMobIcon.setOnClickListener(this);
        btnMobTexture.setOnClickListener(this);
        btnMobSave.setOnClickListener(this);
    }

    //config layout based on selected item index
    private void switchItemLayout(int pos) {
        // Position 0 hides every form, and positions 1 to 4 show exactly one. Any other position
        // leaves mLayoutType and the visibility as they were, but generateItemId still runs for
        // the current type.
        switch (pos) {
            case 0: //None (reset layout)
                mLayoutType = "NONE";
                layoutBlock.setVisibility(View.GONE);
                layoutWeapon.setVisibility(View.GONE);
                layoutArmor.setVisibility(View.GONE);
                layoutMob.setVisibility(View.GONE);
                break;
            case 1: //Item block & normal item
                mLayoutType = "BLOCK";
                layoutBlock.setVisibility(View.VISIBLE);
                layoutWeapon.setVisibility(View.GONE);
                layoutArmor.setVisibility(View.GONE);
                layoutMob.setVisibility(View.GONE);
                break;
            case 2: //Item weapon tools
                mLayoutType = "WEAPON";
                layoutBlock.setVisibility(View.GONE);
                layoutWeapon.setVisibility(View.VISIBLE);
                layoutArmor.setVisibility(View.GONE);
                layoutMob.setVisibility(View.GONE);
                break;
            case 3: //Item armor
                mLayoutType = "ARMOR";
                layoutBlock.setVisibility(View.GONE);
                layoutWeapon.setVisibility(View.GONE);
                layoutArmor.setVisibility(View.VISIBLE);
                layoutMob.setVisibility(View.GONE);
                break;
            case 4: //Entity mob
                mLayoutType = "MOB";
                layoutBlock.setVisibility(View.GONE);
                layoutWeapon.setVisibility(View.GONE);
                layoutArmor.setVisibility(View.GONE);
                layoutMob.setVisibility(View.VISIBLE);
                break;
        }

        //Generate item id
        generateItemId();
    }

    //generate item id automatically
    private void generateItemId() {
        switch (mLayoutType) {
            case "NONE":
                break;
            case "BLOCK":
                // For example, with two block ids already saved this sets 200 + 2 = 202. The same
                // id is suggested again on every switch back, which replaces any id the user
                // typed.
                txtBlockId.setText(String.valueOf(BLOCK_DEFAULT_ID + MainActivity.mBlockIdList.size()));
                break;
            case "WEAPON":
                txtWeaponId.setText(String.valueOf(WEAPON_DEFAULT_ID + MainActivity.mWeaponIdList.size()));
                break;
            case "ARMOR":
                txtArmorId.setText(String.valueOf(ARMOR_DEFAULT_ID + MainActivity.mArmorIdList.size()));
                break;
            case "MOB":
                // For example, with no mobs saved yet the field shows 1200. The count only grows,
                // because this class only adds to these lists.
                txtMobId.setText(String.valueOf(MOB_DEFAULT_ID + MainActivity.mMobIdList.size()));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //display selected texture after back from texture list fragment
        displayItemImage();

        //display destroying result after back from destroy fragment
        if (btnDestroy != null && DestroyFragment.item != null) {
            switch (btnDestroy.getId()) {
                case R.id.btnBlockDestroy:
                    // Cleared before the item is added, so that when DestroyFragment.item is still
                    // non-null on a later resume the same item is not added twice.
                    btnDestroy = null;
                    itemList.add(DestroyFragment.item);
                    // The first drop builds the adapter over itemList. Later drops notify it and
                    // resize the list to fit itemList.size() rows.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        justifyListView(getActivity(), lstBlockDestroy, itemList);
                    } else {
                        // The adapter receives the list view's id as well as the shared item list.
                        adapter = new DropItemAdapter(getActivity(), itemList, lstBlockDestroy.getId());
                        lstBlockDestroy.setAdapter(adapter);
                    }
                    break;
                case R.id.btnMobDestroy:
                    btnDestroy = null;
                    // Mob drops take the same path with itemList1, adapter1 and lstMobDestroy.
                    itemList1.add(DestroyFragment.item);
                    if (adapter1 != null) {
                        adapter1.notifyDataSetChanged();
                        justifyListView(getActivity(), lstMobDestroy, itemList1);
                    } else {
                        adapter1 = new DropItemAdapter(getActivity(), itemList1, lstMobDestroy.getId());
                        lstMobDestroy.setAdapter(adapter1);
                    }
                    Log.e("EEE", "eeeee");
                    break;
            }
        }

        //display and hide recipe result after back from recipe fragment
        if (btnRecipe != null) {
            // The result depends only on recipeStr. A non-empty value shows the recipe line and an
            // empty one hides it, whatever hasRecipe holds. For example, hasRecipe false with a
            // non-empty recipeStr reaches the last branch and shows it.
            if (hasRecipe && !recipeStr.equals("")) {
                displayRecipeResult();
            } else if (recipeStr.equals("")) {
                hideRecipeResult();
            } else {
                displayRecipeResult();
            }
        }
    }

    //hide recipe result, textview and button delete
    private void hideRecipeResult() {
        // Only the form whose recipe button was clicked last is affected, chosen by btnRecipe's
        // id.
        switch (btnRecipe.getId()) {
            case R.id.btnBlockRecipe:
                hideBlockRecipeResult();
                break;
            case R.id.btnWeaponRecipe:
                hideWeaponRecipeResult();
                break;
            case R.id.btnArmorRecipe:
                hideArmorRecipeResult();
                break;
            case R.id.btnMobRecipe:
                hideMobRecipeResult();
                break;
        }
    }

    //show recipe result, textview and button delete
    private void displayRecipeResult() {
        // Like hideRecipeResult, this acts only on the form whose recipe button was clicked last.
        switch (btnRecipe.getId()) {
            case R.id.btnBlockRecipe:
                showBlockRecipeResult();
                break;
            case R.id.btnWeaponRecipe:
                showWeaponRecipeResult();
                break;
            case R.id.btnArmorRecipe:
                showArmorRecipeResult();
                break;
            case R.id.btnMobRecipe:
                showMobRecipeResult();
                break;
        }
    }

    //--show recipe result textView
    private void showBlockRecipeResult() {
        // Each show or hide helper changes the result text and its delete icon together, so the
        // icon never shows without a result.
        txtBlockRecipeResult.setVisibility(View.VISIBLE);
        btnBlockRecipeDelete.setVisibility(View.VISIBLE);
    }

    private void showWeaponRecipeResult() {
        txtWeaponRecipeResult.setVisibility(View.VISIBLE);
        btnWeaponRecipeDelete.setVisibility(View.VISIBLE);
    }

    private void showArmorRecipeResult() {
        txtArmorRecipeResult.setVisibility(View.VISIBLE);
        btnArmorRecipeDelete.setVisibility(View.VISIBLE);
    }

    private void showMobRecipeResult() {
        txtMobRecipeResult.setVisibility(View.VISIBLE);
        btnMobRecipeDelete.setVisibility(View.VISIBLE);
    }

    //--hide recipe result textView
    private void hideBlockRecipeResult() {
        txtBlockRecipeResult.setVisibility(View.GONE);
        btnBlockRecipeDelete.setVisibility(View.GONE);
    }

    private void hideWeaponRecipeResult() {
        txtWeaponRecipeResult.setVisibility(View.GONE);
        btnWeaponRecipeDelete.setVisibility(View.GONE);
    }

    private void hideArmorRecipeResult() {
        txtArmorRecipeResult.setVisibility(View.GONE);
        btnArmorRecipeDelete.setVisibility(View.GONE);
    }

    private void hideMobRecipeResult() {
        txtMobRecipeResult.setVisibility(View.GONE);
        btnMobRecipeDelete.setVisibility(View.GONE);
    }

    //adjust list height based on items size
    public static void justifyListView(Activity activity, ListView listView, List<Item> itemList) {
        // Sets the list height so every row fits without scrolling inside the list. It is public
        // static so code outside this class can call it with its own list.
        try {
            // One row is 66 dp converted to pixels for the current display density.
            int row = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, activity.getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // For example, at a density of 2.0 a row is 132 px, so three items give 3 * 132 + 20 =
            // 416 px.
            params.height = (itemList.size() * row) + 20;
            listView.setLayoutParams(params);
            listView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //display item image
    private void displayItemImage() {
        // An empty URL means no texture was chosen since the last texture button click. A
        // non-empty value is not cleared here, so it is applied to the same slot again on every
        // resume until a texture button resets it.
        if (!mItemTextureURL.equals("")) {
            switch (mTextureType) {
                case "BLOCK_TEXTURE":
                    // The chosen path is copied into this slot's own field, and the saved map
                    // reads that field rather than the shared static.
                    mBlockTextureURL = mItemTextureURL;
                    callImageLoader(mBlockTextureURL, imgBlockTexture);
                    break;
                case "WEAPON_TEXTURE":
                    mWeaponTextureURL = mItemTextureURL;
                    callImageLoader(mWeaponTextureURL, imgWeaponTexture);
                    break;
                case "ARMOR_ICON":
                    mArmorIconURL = mItemTextureURL;
                    callImageLoader(mArmorIconURL, imgArmorIcon);
                    break;
                case "ARMOR_TEXTURE":
                    mArmorTextureURL = mItemTextureURL;
                    // The armor and mob texture slots display the thumbnail when one is given. The
                    // stored texture field still keeps the full texture path.
                    if (mItemThumbURL.equals("")) {
                        callImageLoader(mItemTextureURL, imgArmorTexture);
                    } else {
                        callImageLoader(mItemThumbURL, imgArmorTexture);
                    }
                    break;
                case "MOB_ICON":
                    mMobIconURL = mItemTextureURL;
                    callImageLoader(mMobIconURL, imgMobIcon);
                    break;
                case "MOB_TEXTURE":
                    // The mob type is captured here because mItemType is shared. The value saved
                    // and used in the drop script is whatever it held when the mob texture was
                    // last shown.
                    mMobType = mItemType;
                    mMobTextureURL = mItemTextureURL;
                    // The view is loaded a second time just below, with the thumbnail when one
                    // exists and otherwise the same texture again.
                    callImageLoader(mMobTextureURL, imgMobTexture);
                    if (mItemThumbURL.equals("")) {
                        callImageLoader(mItemTextureURL, imgMobTexture);
                    } else {
                        callImageLoader(mItemThumbURL, imgMobTexture);
                    }
                    txtMobType.setText("Mob type: " + mItemType);
                    break;
            }
        }
    }

    //load from a local file if it exists, otherwise from assets://
    private void callImageLoader(String imgPath, ImageView img) {
        // A path that exists on disk is loaded from that file with Glide, with a placeholder while
        // loading and a fallback drawable on error. Any other path is treated as an asset name
        // without its extension.
        if (new File(imgPath).exists()) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.default_img);
            options.error(R.drawable.ic_launcher);
            Glide.with(getContext()).asBitmap().load(new File(imgPath)).apply(options).into(img);
        } else {
            imageLoader.displayImage("assets://" + imgPath + ".png", img);
        }
    }

    @Override
    public void onClick(View view) {
        // Each texture button clears both shared URLs before opening the list, so backing out
        // without a choice leaves displayItemImage with nothing to apply. Each recipe button
        // records itself in btnRecipe, and each destroy button records itself in btnDestroy,
        // before its overlay opens.
        switch (view.getId()) {
            case R.id.btnBlockTexture:
                mItemThumbURL = "";
                mItemTextureURL = "";
                openTextureList("BLOCK_TEXTURE");
                break;
            case R.id.btnBlockRecipe:
                btnRecipe = btnBlockRecipe;
                // The id is passed exactly as typed, so it can differ from the suggested one.
                openRecipeFragment(txtBlockId.getText().toString());
                break;
            case R.id.btnBlockDestroy:
                // DestroyFragment gets no arguments; onResume uses this field to decide which list
                // receives the returned item.
                btnDestroy = btnBlockDestroy;
                openDestroyFragment();
                break;
            case R.id.btnBlockRecipeDelete:
                // Clearing recipeStr hides the result now and keeps it hidden on later resumes.
                // hasRecipe is left as it was.
                recipeStr = "";
                hideBlockRecipeResult();
                break;
            case R.id.btnBlockSave:
                // Nothing is written until validation passes and the user confirms the dialog.
                confirmSaveBlock();
                break;
            case R.id.btnWeaponTexture:
                mItemThumbURL = "";
                mItemTextureURL = "";
                openTextureList("WEAPON_TEXTURE");
                break;
            case R.id.btnWeaponRecipe:
                btnRecipe = btnWeaponRecipe;
                openRecipeFragment(txtWeaponId.getText().toString());
                break;
            case R.id.btnWeaponRecipeDelete:
                recipeStr = "";
                hideWeaponRecipeResult();
                break;
            case R.id.btnWeaponSave:
                confirmSaveWeapon();
                break;
            case R.id.btnArmorIcon:
                mItemThumbURL = "";
                mItemTextureURL = "";
                openTextureList("ARMOR_ICON");
                break;
            case R.id.btnArmorTexture:
                mItemThumbURL = "";
                mItemTextureURL = "";
                openTextureList("ARMOR_TEXTURE");
                break;
            case R.id.btnArmorRecipe:
                btnRecipe = btnArmorRecipe;
                openRecipeFragment(txtArmorId.getText().toString());
                break;
            case R.id.btnArmorRecipeDelete:
                recipeStr = "";
                hideArmorRecipeResult();
                break;
            case R.id.btnArmorSave:
                confirmSaveArmor();
                break;
            case R.id.btnMobIcon:
                mItemThumbURL = "";
                mItemTextureURL = "";
                openTextureList("MOB_ICON");
                break;
            case R.id.btnMobTexture:
                mItemThumbURL = "";
                mItemTextureURL = "";
                openTextureList("MOB_TEXTURE");
                break;
            case R.id.btnMobDestroy:
                btnDestroy = btnMobDestroy;
                openDestroyFragment();
                break;
            case R.id.btnMobRecipe:
                btnRecipe = btnMobRecipe;
                openRecipeFragment(txtMobId.getText().toString());
                break;
            case R.id.btnMobRecipeDelete:
                recipeStr = "";
                hideMobRecipeResult();
                break;
            case R.id.btnMobSave:
                confirmSaveMob();
                break;
        }
    }

    private void openRecipeFragment(String id) {
        // The recipe fragment is added over frame_container instead of replacing this one, so this
        // form keeps its entered values. Capping this fragment at STARTED pauses it, and popping
        // the back stack entry resumes it and runs onResume.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("itemId", id);
        Fragment recipeFragment = new RecipeFragment();
        recipeFragment.setArguments(bundle);
        ft.add(R.id.frame_container, recipeFragment, "TAG_RECIPE_FRAGMENT");
        ft.setMaxLifecycle(this, Lifecycle.State.STARTED);
        ft.addToBackStack("TAG_RECIPE_FRAGMENT");
        ft.commit();
    }

    /**
     * Like openRecipeFragment but with no arguments, because the target list comes from
     * btnDestroy.
     */
    private void openDestroyFragment() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment destroyFragment = new DestroyFragment();
        ft.add(R.id.frame_container, destroyFragment, "TAG_DESTROY_FRAGMENT");
        ft.setMaxLifecycle(this, Lifecycle.State.STARTED);
        ft.addToBackStack("TAG_DESTROY_FRAGMENT");
        ft.commit();
    }

    private boolean validateBlock() {
        // The checks run in order. The first failure shows a centered message, moves focus to the
        // field or button involved and returns false.
        if (txtBlockName.getText().toString().equals("")) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_block_name));
            txtBlockName.requestFocus();
            return false;
        }
        // A null drawable means no image has been loaded into the view yet.
        if (imgBlockTexture.getDrawable() == null) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_block_texture));
            btnBlockTexture.requestFocus();
            return false;
        }
        return true;
    }

    private void confirmSaveBlock() {
        if (validateBlock()) {
            // Cancel only closes the dialog, and confirming runs the drop, recipe and save steps
            // in order.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.dialog_custom_item_title))
                    .setMessage(getString(R.string.dialog_custom_item_save))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.dialog_custom_item_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //set null custom adapter
                            adapter = null;
                            //call get drop item function
                            getBlockDropJS();
                            //append recipe script
                            if (hasRecipe) {
                                // Each recipe is placed on its own line in the shared recipe
                                // script.
                                MainActivity.mCustomRecipeScript += recipeStr + "\n";
                            }
                            //call save block function
                            saveBlock();
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_custom_item_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }

    //get block drop items script
    private void getBlockDropJS() {
        // For example, with id 202 and one drop this appends the header, that item's drop text,
        // and a closing brace followed by a blank line. The header and brace are written even when
        // there are no drops, leaving an empty body.
        MainActivity.mDestroyBlock += "if (blockId == " + txtBlockId.getText().toString() + ") {\n";
        for (Item item : itemList) {
            // Only items tagged with the block destroy button's id are written.
            if (item.getBtnId() == R.id.btnBlockDestroy) {
                MainActivity.mDestroyBlock += item.getDropJs();
            }
        }
        MainActivity.mDestroyBlock += "}\n\n";
        // The next block starts with no pending drops.
        itemList = new ArrayList<>();
    }

    //get mob drop items script
    private void getMobDropJS() {
        // Unlike the block case, nothing at all is appended when the mob has no drops, and
        // itemList1 is then left as it was.
        if (itemList1.size() > 0) {
            // The entity check uses the stored mMobType, the type saved with this mob.
            String line = "\tif(Entity.getEntityTypeId(victim)==" + EntityParser.buildMobType(mMobType) + "){\n";
            MainActivity.mDeathHook += line;
            for (Item item : itemList1) {
                if (item.getBtnId() == R.id.btnMobDestroy) {
                    // Only items tagged with the mob destroy button's id are written inside this
                    // check.
                    MainActivity.mDeathHook += item.getDropJs();
                }
            }
            MainActivity.mDeathHook += "\t}\n";
            // The next mob starts with no pending drops.
            itemList1 = new ArrayList<>();
        }
    }

    //save block to list
    private void saveBlock() {
        // An exception anywhere here is printed and the form stays open. Drop and recipe text
        // already appended by the dialog is not removed.
        try {
            HashMap<String, String> item = new HashMap<>();
            //add item to map
            item.put(KEY_TYPE, mLayoutType);
            item.put(KEY_ID, txtBlockId.getText().toString());
            item.put(KEY_NAME, txtBlockName.getText().toString());
            item.put(KEY_ICON, "");
            item.put(KEY_TEXTURE, mBlockTextureURL);
            // For a block, ATT1 holds the lowercased block type and ATT2 to ATT5 are empty.
            item.put(KEY_ATT1, cboBlockType.getSelectedItem().toString().toLowerCase());
            item.put(KEY_ATT2, "");
            item.put(KEY_ATT3, "");
            item.put(KEY_ATT4, "");
            item.put(KEY_ATT5, "");
            // Records the texture list's flag as it stands at save time.
            item.put("useExternalTexture", String.valueOf(TextureListFragment.useExternalTexture));
            //add item to id list
            MainActivity.mBlockIdList.add(txtBlockId.getText().toString());
            //add item to list
            MainActivity.itemList.add(item);
            //close fragment
            getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateWeapon() {
        // Only emptiness is checked, so damage text is saved as typed.
        if (txtWeaponName.getText().toString().equals("")) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_weapon_name));
            txtWeaponName.requestFocus();
            return false;
        }
        if (imgWeaponTexture.getDrawable() == null) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_weapon_texture));
            btnWeaponTexture.requestFocus();
            return false;
        }
        if (txtWeaponDmg.getText().toString().equals("")) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_weapon_damage));
            txtWeaponDmg.requestFocus();
            return false;
        }
        return true;
    }

    private void confirmSaveWeapon() {
        // Weapons have no drop list, so confirming appends only the recipe before saving.
        if (validateWeapon()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.dialog_custom_item_title))
                    .setMessage(getString(R.string.dialog_custom_item_save))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.dialog_custom_item_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //append recipe script
                            if (hasRecipe) {
                                MainActivity.mCustomRecipeScript += recipeStr + "\n";
                            }
                            //call save weapon function
                            saveWeapon();
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_custom_item_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }

    //save weapon
    private void saveWeapon() {
        // For a weapon, ATT1 holds the damage text, ATT2 the lowercased particle and ATT3 the
        // effect as shown, without lowercasing. The icon is stored empty.
        try {
            HashMap<String, String> item = new HashMap<>();
            item.put(KEY_TYPE, mLayoutType);
            item.put(KEY_ID, txtWeaponId.getText().toString());
            item.put(KEY_NAME, txtWeaponName.getText().toString());
            item.put(KEY_ICON, "");
            item.put(KEY_TEXTURE, mWeaponTextureURL);
            item.put(KEY_ATT1, txtWeaponDmg.getText().toString());
            item.put(KEY_ATT2, cboWeaponParticle.getSelectedItem().toString().toLowerCase());
            item.put(KEY_ATT3, cboWeaponEffect.getSelectedItem().toString());
            item.put(KEY_ATT4, "");
            item.put(KEY_ATT5, "");
            item.put("useExternalTexture", String.valueOf(TextureListFragment.useExternalTexture));
            // Like the block save, this raises the count behind the next suggested weapon id.
            MainActivity.mWeaponIdList.add(txtWeaponId.getText().toString());
            MainActivity.itemList.add(item);
            getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateArmor() {
        // Armor needs a name, an icon, a texture and both defence values, checked in that order.
        if (txtArmorName.getText().toString().equals("")) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_armor_name));
            txtArmorName.requestFocus();
            return false;
        }
        if (imgArmorIcon.getDrawable() == null) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_armor_icon));
            btnArmorIcon.requestFocus();
            return false;
        }
        if (imgArmorTexture.getDrawable() == null) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_armor_texture));
            btnArmorTexture.requestFocus();
            return false;
        }
        if (txtArmorHitDef.getText().toString().equals("")) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_armor_hitdef));
            txtArmorHitDef.requestFocus();
            return false;
        }
        if (txtArmorMaxDef.getText().toString().equals("")) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_armor_maxdef));
            txtArmorMaxDef.requestFocus();
            return false;
        }
        return true;
    }

    private void confirmSaveArmor() {
        // Armor also has no drop list, so only the recipe step comes before the save.
        if (validateArmor()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.dialog_custom_item_title))
                    .setMessage(getString(R.string.dialog_custom_item_save))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.dialog_custom_item_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //append recipe script
                            if (hasRecipe) {
                                MainActivity.mCustomRecipeScript += recipeStr + "\n";
                            }
                            //call save armor function
                            saveArmor();
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_custom_item_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }

    //save armor
    private void saveArmor() {
        try {
            // For armor, ATT1 holds the lowercased type, ATT2 the hit defence, ATT3 the max
            // defence, ATT4 the lowercased particle and ATT5 the effect as shown.
            HashMap<String, String> item = new HashMap<>();
            item.put(KEY_TYPE, mLayoutType);
            item.put(KEY_ID, txtArmorId.getText().toString());
            item.put(KEY_NAME, txtArmorName.getText().toString());
            item.put(KEY_ICON, mArmorIconURL);
            item.put(KEY_TEXTURE, mArmorTextureURL);
            item.put(KEY_ATT1, cboArmorType.getSelectedItem().toString().toLowerCase());
            item.put(KEY_ATT2, txtArmorHitDef.getText().toString());
            item.put(KEY_ATT3, txtArmorMaxDef.getText().toString());
            item.put(KEY_ATT4, cboArmorParticle.getSelectedItem().toString().toLowerCase());
            item.put(KEY_ATT5, cboArmorEffect.getSelectedItem().toString());
            item.put("useExternalTexture", String.valueOf(TextureListFragment.useExternalTexture));
            // This raises the count behind the next suggested armor id.
            MainActivity.mArmorIdList.add(txtArmorId.getText().toString());
            MainActivity.itemList.add(item);
            getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateMob() {
        // A mob needs a name, an icon, a texture and a health value, checked in that order.
        if (txtMobName.getText().toString().equals("")) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_mob_name));
            txtMobName.requestFocus();
            return false;
        }
        if (imgMobIcon.getDrawable() == null) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_mob_icon));
            btnMobIcon.requestFocus();
            return false;
        }
        if (imgMobTexture.getDrawable() == null) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_mob_texture));
            btnMobTexture.requestFocus();
            return false;
        }
        if (txtMobHealth.getText().toString().equals("")) {
            Utils.showMessageAtCenter(getActivity(), getString(R.string.validate_mob_health));
            txtMobHealth.requestFocus();
            return false;
        }
        return true;
    }

    private void confirmSaveMob() {
        // getMobDropJS runs first, while mMobType and itemList1 still hold this mob's values.
        // adapter1 is then reset so the next mob's drops get a fresh adapter.
        if (validateMob()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.dialog_custom_item_title))
                    .setMessage(getString(R.string.dialog_custom_item_save))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.dialog_custom_item_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //get mob drop items
                            getMobDropJS();
                            //set null custom adapter
                            adapter1 = null;
                            //append recipe script
                            if (hasRecipe) {
                                MainActivity.mCustomRecipeScript += recipeStr + "\n";
                            }
                            //call save mob function
                            saveMob();
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_custom_item_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }

    //save mob
    private void saveMob() {
        try {
            // An exception is printed and leaves the form open, and any drop or recipe text
            // appended before this call stays in place.
            HashMap<String, String> item = new HashMap<>();
            // Mob entries store health in ATT1 and the mob type in ATT2, while ATT3, ATT4 and ATT5
            // are stored empty.
            item.put(KEY_TYPE, mLayoutType);
            item.put(KEY_ID, txtMobId.getText().toString());
            item.put(KEY_NAME, txtMobName.getText().toString());
            item.put(KEY_ICON, mMobIconURL);
            item.put(KEY_TEXTURE, mMobTextureURL);
            item.put(KEY_ATT1, txtMobHealth.getText().toString());
            item.put(KEY_ATT2, mMobType);
            item.put(KEY_ATT3, "");
            item.put(KEY_ATT4, "");
            item.put(KEY_ATT5, "");
            item.put("useExternalTexture", String.valueOf(TextureListFragment.useExternalTexture));

            // This raises the count behind the next suggested mob id.
            MainActivity.mMobIdList.add(txtMobId.getText().toString());
            MainActivity.itemList.add(item);
            getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //open texture list
    private void openTextureList(String textureType) {
        // Sets mTextureType before the list opens, so that on return displayItemImage copies the
        // chosen path into the slot whose button was clicked. The texture list is added over this
        // form and capped in the same way as the other overlays.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("texture_type", textureType); //send texture type to texture list fragment
        mTextureType = textureType;
        Fragment textureListFragment = new TextureListFragment();
        textureListFragment.setArguments(bundle);
        ft.add(R.id.frame_container, textureListFragment, "TAG_TEXTURE_LIST_FRAGMENT");
        ft.setMaxLifecycle(this, Lifecycle.State.STARTED);
        ft.addToBackStack("TAG_TEXTURE_LIST_FRAGMENT");
        ft.commit();
    }
}
