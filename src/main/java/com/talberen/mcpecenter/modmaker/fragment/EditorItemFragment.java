/*
 * Edits one project item in a form whose sections depend on msg.getNum(): 0 and 4 show only a skin
 * picker, 1 adds four armor-piece icons, 2 adds food duration, nutrition and effects, and 3 adds
 * explosion power and fire. The item and the Data message arrive through the two @Subscribe
 * methods, and both must be set before onCreateView, because loadControl reads them to fill the
 * form. Choices made in dialogs land in fields (skinChoose, the txt*Url paths, arrFilter).
 * action_save checks the numeric flags in arrError, copies the form back through saveToObject,
 * builds a ProjectItem and passes it to the data service's addon listener. A type of 1 creates a
 * new item and any other type edits one; afterwards display unwinds the back stack.
 */
package com.talberen.mcpecenter.modmaker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.squareup.otto.Subscribe;
import com.talberen.mcpecenter.modmaker.BaseClass.GridSpacingItemDecoration;
import com.talberen.mcpecenter.modmaker.MainActivity;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;
import com.talberen.mcpecenter.modmaker.adapter.PopupRecyclerViewAdapter;
import com.talberen.mcpecenter.modmaker.adapter.RecyclerViewBaseAdapter;
import com.talberen.mcpecenter.modmaker.adapter.TypeFamilyAdapter;
import com.talberen.mcpecenter.modmaker.application.Application;
import com.talberen.mcpecenter.modmaker.entity.Armor;
import com.talberen.mcpecenter.modmaker.entity.Data;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;
import com.talberen.mcpecenter.modmaker.food.Effect;
import com.talberen.mcpecenter.modmaker.food.Food;
import com.talberen.mcpecenter.modmaker.food.FoodItems;
import com.talberen.mcpecenter.modmaker.food.Items;
import com.talberen.mcpecenter.modmaker.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * The fragment is the click listener for its own buttons and the image-chooser listener, so
 * pictures picked from the device come back through onImageChosen and onImagesChosen.
 */
public class EditorItemFragment extends Fragment implements View.OnClickListener, ImageChooserListener {

    /**
     * The txt*Url fields and skinChoose hold full asset or file paths of the chosen armor icons
     * and skin. fileName, face, res and icon are copied from the incoming ProjectItem. action_save
     * builds the saved item from these values, not from the labels shown on screen.
     */
    public String txtBootUrl, txtLeggingUrl, txtPlateUrl, txtHelmetUrl, skinChoose, fileName, face, res, icon, name;
    @Inject
    IDataService dataService;
    /**
     * The ProjectItem last received by handleRequest. loadControl reads its skin, armor and
     * explode settings, and case 3 of saveToObject writes into its explode component directly.
     */
    ProjectItem item;
    Items items;
    FoodItems foodItems;
    /**
     * getNum picks the editor kind (0 to 4) throughout the class, and getTxt names the food for
     * kind 2. The same object is also posted to the skin adapter and stored on the saved item.
     */
    public Data msg;
    /**
     * currentTextView is the label that a skin or icon pick should update. chooseSkin sets it, and
     * onImageChosen uses its id to choose which path field receives the picked image.
     */
    TextView txtName, txtSkin, txtHelmetIcon, txtPlateIcon, txtLeggingIcon, txtBootIcon, currentTextView;
    EditText edtDuration, edtNutrition, edtPower;
    Button btnChooseHelmet, btnChoosePlate, btnChooseLegging, btnChooseBoot, btnChooseEffect, btnChooseSkin, btnSave;
    Switch swCauseFire;
    RecyclerViewBaseAdapter adapterFilter;
    PopupRecyclerViewAdapter adapterSkin;
    View layoutSelectSkin;
    AlertDialog skinDialog;
    /**
     * Copied from the incoming item and written back unchanged on save.
     */
    int pos;
    /**
     * 1 means the save creates a new entry and reaches the listener's onCreate. Any other value
     * edits an existing entry through onEdit.
     */
    int type;
    /**
     * The food label from msg.getTxt(). Both loadFood and saveToObject switch on it, so it must
     * match one of their case strings exactly.
     */
    String foodType;
    Context mContext;
    Gson gson = new GsonBuilder().create();
    /**
     * The working selection while the effect dialog is open. It is replaced each time the dialog
     * opens and is copied into arrFilter only when OK is pressed.
     */
    List<String> listFilter = new ArrayList<>();
    String skinUrl;
    /**
     * iconChoose records which button opened the picker: "Skin", "Helmet", "Plate", "Legging" or
     * "Boot". chooseSkin and getSkinsIcon both read it, so onClick sets it before calling them.
     * The txt*Choose fields receive the armor labels in saveToObject.
     */
    public String iconChoose, txtHelmetChoose, txtPlateChoose, txtLeggingChoose, txtBootChoose;
    LinearLayout layout_food, layout_armor, layout_TNT;
    /**
     * The Food of the entry that loadFood last showed. Saving writes through items rather than
     * through this field.
     */
    Food food;
    private String filePath;
    private int chooserType;
    /**
     * The manager is created lazily in onActivityResult when this is null, from the chooserType
     * and filePath fields above.
     */
    private ImageChooserManager imageChooserManager;
    /**
     * One flag per numeric field: slot 0 is duration, 1 is nutrition and 2 is power. true means
     * the text currently parses as a number, and action_save refuses to save while any slot is
     * false.
     */
    boolean[] arrError = new boolean[3];
    RecyclerView rvFilter;
    /**
     * Set only when the incoming item already carries an Armor. The type-2 save path updates this
     * object in place.
     */
    Armor armor;
    /**
     * Formatted effect labels such as "Night Vision", shown in rvFilter and turned back into
     * stored names by saveEffectList. The array stays null until a food with an effect list is
     * loaded or the effect dialog is confirmed.
     */
    String[] arrFilter;
    /**
     * Marks every field valid before attaching the watchers, so a field the user never edits
     * counts as valid. onCreateView calls this after loadControl, so the values that loadFood and
     * the kind-3 case put into the fields are set before any watcher exists and are not checked.
     * saveToObject's blank checks cover that gap for the food fields.
     */
    public void checkParse(){
        for (int i=0;i<arrError.length;i++)
            arrError[i] = true;
        focusEditText(edtDuration,0);
        focusEditText(edtNutrition,1);
        focusEditText(edtPower,2);
    }

    /**
     * Limits the field to 5 characters and keeps arrError[position] in step with whether the text
     * parses as a number. An empty field fails to parse and is flagged, with the error background
     * shown until it is fixed.
     */
    public void focusEditText(EditText ed, int position){
        // Captured before any error background is applied, so a corrected field gets its own
        // background back.
        final Drawable originalDrawable = ed.getBackground();
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(5);
        ed.setFilters(filterArray);
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try
                {
                    // Parses the text only as a test, and the value is discarded. "12.5" passes,
                    // while "" or "1a" throws, turns the background to the error border and marks
                    // the slot false.
                    Double.parseDouble(ed.getText().toString());

                    ed.setBackgroundDrawable(originalDrawable);
                    arrError[position]=true;
                }
                catch (Exception e)
                {
                    ed.setBackgroundResource(R.drawable.boder_ed);
                    arrError[position]=false;
                }
            }
        });
    }


    /**
     * Otto subscriber for the item to edit. It copies the item's fields into this fragment, so the
     * save can rebuild a ProjectItem from them after the form has changed skinChoose and the armor
     * paths.
     */
    @Subscribe
    public void handleRequest(ProjectItem item) {
        this.item = item;
        fileName = item.getFileName();
        res = item.getRes();
        face = item.getFace();
        icon = item.getIcon();
        skinChoose = item.getSkin();
        pos = item.getPos();
        type = item.getType();
        Log.e("EEE",new Gson().toJson(item));
    }

    /**
     * Otto subscriber for the Data message that selects the editor kind. foodType only matters
     * when getNum is 2.
     */
    @Subscribe
    public void getMessage(Data msg) {
        this.msg = msg;
        foodType = msg.getTxt();
    }


    /**
     * Injects dataService through the application's component. onCreateView uses dataService right
     * away, so the injection has to happen here first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) this.getActivity().getApplication()).getGeneralComponent().Inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_editor, container, false);
        ButterKnife.bind(this, view);
        // Hands this fragment to the data service before the form is built.
        dataService.setEditorItemFragment(this);
        setHasOptionsMenu(true);
        loadControl(view);
        // Runs after loadControl, so the initial values set into the numeric fields do not fire
        // the watchers, and all three flags start true.
        checkParse();

        return view;
    }

    /**
     * Wires the five hint buttons for power, fire, duration, nutrition and effect to dialogs that
     * show their help strings.
     */
    private void loadHint(View v) {
        loadHintComponent((ImageButton) v.findViewById(R.id.hintItemPower),
                getString(R.string.hint_item_power));

        loadHintComponent((ImageButton) v.findViewById(R.id.hintItemCauseFire),
                getString(R.string.hint_item_causefire));

        loadHintComponent((ImageButton) v.findViewById(R.id.hintItemDuration),
                getString(R.string.hint_item_duration));

        loadHintComponent((ImageButton) v.findViewById(R.id.hintItemNutrition),
                getString(R.string.hint_item_nutrition));

        loadHintComponent((ImageButton) v.findViewById(R.id.hintItemEffect),
                getString(R.string.hint_item_effect));

    }

    /**
     * Each click builds a new dialog around the same help text, so nothing is kept between clicks.
     */
    private void loadHintComponent(ImageButton obj, final String str) {
        obj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses MainActivity's static instance as the dialog context. The dialog can't be
                // cancelled by Back or by an outside tap, so OK is the only way to close it.
                new MaterialDialog.Builder(MainActivity.getInstance())
                        .content(str)
                        .positiveText("OK")
                        .cancelable(false)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                dialog.dismiss();
                                super.onPositive(dialog);
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Finds the views, makes this fragment their click listener, then shows the section for
     * msg.getNum() and fills it from item. It needs msg, item and fileName already set by the bus
     * subscribers. A getNum outside 0 to 4 leaves all three sections as the layout declares them.
     */
    private void loadControl(View v) {

        loadHint(v);
        // The project's food table (the editor home hands its table to the project). loadFood reads it,
        // and saveToObject writes the edits back into this same object.
        foodItems = dataService.getProject().getFoodItems();
        setHasOptionsMenu(true);
        txtName = v.findViewById(R.id.txtName);
        txtSkin = v.findViewById(R.id.txtSkinName);
        txtHelmetIcon = v.findViewById(R.id.txtHelmetIcon);
        txtPlateIcon = v.findViewById(R.id.txtPlateIcon);
        txtLeggingIcon = v.findViewById(R.id.txtLeggingIcon);
        txtBootIcon = v.findViewById(R.id.txtBootIcon);
        edtDuration = v.findViewById(R.id.edtDuration);
        edtNutrition = v.findViewById(R.id.edtNutrition);
        edtPower = v.findViewById(R.id.edtPower);
        swCauseFire = v.findViewById(R.id.swCauseFire);
        btnChooseEffect = v.findViewById(R.id.btnChooseEffect);
        btnChooseSkin = v.findViewById(R.id.btnChooseSkin);
        btnChooseHelmet = v.findViewById(R.id.btnChooseHelmet);
        btnChoosePlate = v.findViewById(R.id.btnChoosePlate);
        btnChooseLegging = v.findViewById(R.id.btnChooseLegging);
        btnChooseBoot = v.findViewById(R.id.btnChooseBoot);
        btnSave = v.findViewById(R.id.btnSave);

        btnChooseSkin.setOnClickListener(this);
        btnChooseEffect.setOnClickListener(this);
        btnChooseHelmet.setOnClickListener(this);
        btnChoosePlate.setOnClickListener(this);
        btnChooseLegging.setOnClickListener(this);
        btnChooseBoot.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        layout_food = v.findViewById(R.id.layout_food);
        layout_armor = v.findViewById(R.id.layout_item_editor_armor);
        layout_TNT = v.findViewById(R.id.layout_explode);

        rvFilter = v.findViewById(R.id.rvFilter);
        // The default title; the armor case below appends a suffix to it.
        txtName.setText(fileName);

        switch (msg.getNum()) {
            case 0:
            case 4:
                layout_food.setVisibility(View.GONE);
                layout_armor.setVisibility(View.GONE);
                layout_TNT.setVisibility(View.GONE);
                if (item.getSkin() != null) {
                    // Only the last path segment is shown, so "a/b/c.png" displays as "c.png". The
                    // full path stays in skinChoose.
                    String[] parts = item.getSkin().split("/");
                    txtSkin.setText(parts[parts.length - 1]);
                }
                break;
            case 1:
                txtName.setText(fileName+" Armor");
                if (item.getArmor() != null) {
                    // Keeps the loaded Armor, so an edit (type 2) can update this same object in
                    // action_save.
                    armor = item.getArmor();
                    // These replace the skin path that handleRequest copied with the armor's own
                    // paths. Any path that is null leaves its label as the layout set it.
                    skinChoose = armor.getArmorSkin();
                    txtHelmetUrl = armor.getHelmetIcon();
                    txtPlateUrl = armor.getPlateIcon();
                    txtLeggingUrl = armor.getLeggingIcon();
                    txtBootUrl = armor.getBootIcon();
                    String[] parts;
                    if (skinChoose != null) {
                        parts = skinChoose.split("/");
                        txtSkin.setText(parts[parts.length - 1]);
                    }
                    if (txtHelmetUrl != null) {
                        parts = txtHelmetUrl.split("/");
                        txtHelmetIcon.setText(parts[parts.length - 1]);
                    }
                    if (txtPlateUrl != null) {
                        parts = txtPlateUrl.split("/");
                        txtPlateIcon.setText(parts[parts.length - 1]);
                    }
                    if (txtLeggingUrl != null) {
                        parts = txtLeggingUrl.split("/");
                        txtLeggingIcon.setText(parts[parts.length - 1]);
                    }
                    if (txtBootUrl != null) {
                        parts = txtBootUrl.split("/");
                        txtBootIcon.setText(parts[parts.length - 1]);
                    }
                }
                layout_food.setVisibility(View.GONE);
                layout_TNT.setVisibility(View.GONE);
                layout_armor.setVisibility(View.VISIBLE);

                break;
            case 2:
                layout_food.setVisibility(View.VISIBLE);
                layout_armor.setVisibility(View.GONE);
                layout_TNT.setVisibility(View.GONE);
                // Fills duration, nutrition and the effect row before checkParse adds the
                // watchers.
                loadFood();
                if (item.getSkin() != null) {
                    String[] parts = item.getSkin().split("/");
                    txtSkin.setText(parts[parts.length - 1]);
                }
                break;
            case 3:
                layout_TNT.setVisibility(View.VISIBLE);
                layout_food.setVisibility(View.GONE);
                layout_armor.setVisibility(View.GONE);
                // Shown as the value's string form. The 5-character filter is added later by
                // checkParse, so it does not cut this initial text.
                edtPower.setText(item.getEntitys().getEntity().getComponent().getExplode().getPower() + "");
                swCauseFire.setChecked(item.getEntitys().getEntity().getComponent().getExplode().isCausesFire());
                break;
        }
    }

    /**
     * Shows the effect labels as a single horizontal row: a GridLayoutManager with one span, laid
     * out horizontally.
     */
    private void setAdapterFilter(String[] strings) {
        adapterFilter = new RecyclerViewBaseAdapter(
                getActivity(), strings);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        rvFilter.setLayoutManager(gridLayoutManager);
        rvFilter.setAdapter(adapterFilter);

    }

    /**
     * Builds arrFilter from the food's effects; a stored name "night_vision" becomes "Night
     * Vision". When the food has no effect list, arrFilter and the row stay as they were. An empty
     * list gives an empty array and an empty row.
     */
    private void setFoodEffect(Food food) {
        if (food.getEffects() != null) {
            arrFilter = new String[food.getEffects().size()];
            for (int i = 0; i < food.getEffects().size(); i++) {
                arrFilter[i] = upperFirstWord(food.getEffects().get(i).getName().replace("_", " "));
            }
            setAdapterFilter(arrFilter);
        }
    }

    /**
     * Looks up the entry for foodType in the project's food table, fills the duration and
     * nutrition fields and the effect row from it, and keeps its Food in the food field. Each
     * label here must match the same label in saveToObject. A foodType with no case leaves the
     * fields empty, and saveToObject then rejects the save.
     */
    private void loadFood() {
        // items is read from foodItems here and again in saveToObject, so loading and saving go
        // through the same table object.
        items = foodItems.getItems();
        switch (foodType) {
            case "Apple":
                edtDuration.setText(items.getApple().getUseDuration().toString());
                food = items.getApple().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Golden Apple":
                edtDuration.setText(items.getGoldenApple().getUseDuration().toString());
                food = items.getGoldenApple().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Beef Cooked":
                edtDuration.setText(items.getCookedBeef().getUseDuration().toString());
                food = items.getCookedBeef().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Beef":
                edtDuration.setText(items.getBeef().getUseDuration().toString());
                food = items.getBeef().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Beetroot":
                edtDuration.setText(items.getBeetroot().getUseDuration().toString());
                food = items.getBeetroot().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Beetroot Soup":
                edtDuration.setText(items.getBeetrootSoup().getUseDuration().toString());
                food = items.getBeetrootSoup().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Bread":
                edtDuration.setText(items.getBread().getUseDuration().toString());
                food = items.getBread().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Carrot":
                edtDuration.setText(items.getCarrot().getUseDuration().toString());
                food = items.getCarrot().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Carrot Golden":
                edtDuration.setText(items.getGoldenCarrot().getUseDuration().toString());
                food = items.getGoldenCarrot().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Cooked Chicken":
                edtDuration.setText(items.getCookedChicken().getUseDuration().toString());
                food = items.getCookedChicken().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Chicken":
                edtDuration.setText(items.getChicken().getUseDuration().toString());
                food = items.getChicken().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Cookie":
                edtDuration.setText(items.getCookie().getUseDuration().toString());
                food = items.getCookie().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Fish Clown":
                edtDuration.setText(items.getClownfish().getUseDuration().toString());
                food = items.getClownfish().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Fish Cooked":
                edtDuration.setText(items.getCookedFish().getUseDuration().toString());
                food = items.getCookedFish().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Puffer Fish":
                edtDuration.setText(items.getPufferfish().getUseDuration().toString());
                food = items.getPufferfish().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Fish":
                edtDuration.setText(items.getFish().getUseDuration().toString());
                food = items.getFish().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Cooked Salmon":
                edtDuration.setText(items.getCookedSalmon().getUseDuration().toString());
                food = items.getCookedSalmon().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Salmon":
                edtDuration.setText(items.getSalmon().getUseDuration().toString());
                food = items.getSalmon().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Melon":
                edtDuration.setText(items.getMelon().getUseDuration().toString());
                food = items.getMelon().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Mushroom Stew":
                edtDuration.setText(items.getMushroomStew().getUseDuration().toString());
                food = items.getMushroomStew().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Mutton Cooked":
                edtDuration.setText(items.getMuttonCooked().getUseDuration().toString());
                food = items.getMuttonCooked().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Mutton Raw":
                edtDuration.setText(items.getMuttonRaw().getUseDuration().toString());
                food = items.getMuttonRaw().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Porkchop Cooked":
                edtDuration.setText(items.getCookedPorkchop().getUseDuration().toString());
                food = items.getCookedPorkchop().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Porkchop":
                edtDuration.setText(items.getPorkchop().getUseDuration().toString());
                food = items.getPorkchop().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Potato":
                edtDuration.setText(items.getPotato().getUseDuration().toString());
                food = items.getPotato().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Potato Baked":
                edtDuration.setText(items.getBakedPotato().getUseDuration().toString());
                food = items.getBakedPotato().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Potato Poisonous":
                edtDuration.setText(items.getPoisonousPotato().getUseDuration().toString());
                food = items.getPoisonousPotato().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Pumpkin Pie":
                edtDuration.setText(items.getPumpkinPie().getUseDuration().toString());
                food = items.getPumpkinPie().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Rabbit Cooked":
                edtDuration.setText(items.getCookedRabbit().getUseDuration().toString());
                food = items.getCookedRabbit().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Rabbit":
                edtDuration.setText(items.getRabbit().getUseDuration().toString());
                food = items.getRabbit().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Rabbit Stew":
                edtDuration.setText(items.getRabbitStew().getUseDuration().toString());
                food = items.getRabbitStew().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Rotten Flesh":
                edtDuration.setText(items.getRottenFlesh().getUseDuration().toString());
                food = items.getRottenFlesh().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;
            case "Spider Eye":
                edtDuration.setText(items.getSpiderEye().getUseDuration().toString());
                food = items.getSpiderEye().getFood();
                edtNutrition.setText(food.getNutrition().toString());
                setFoodEffect(food);
                break;

        }

    }

    /**
     * Turns the chosen labels back into effect entries; "Night Vision" becomes the name
     * "night_vision". Every entry gets amplifier 1, chance 1.0 and duration 60, whatever the
     * loaded effect had. It returns null, not an empty list, when nothing is selected, so the
     * saved food then has a null effect list.
     */
    private List<Effect> saveEffectList() {
        List<Effect> effectList = null;
        if (arrFilter != null && arrFilter.length > 0) {
            effectList = new ArrayList<>();
            for (String s : arrFilter) {
                Effect effect = new Effect();
                effect.setAmplifier(1);
                effect.setChance(1.0);
                effect.setDuration(60);
                effect.setName(s.toLowerCase().replace(" ", "_"));
                effectList.add(effect);
            }
        }
        return effectList;
    }

    /**
     * Copies the form into the model objects for the current editor kind. It returns false only
     * for food, when duration or nutrition is blank, after showing a message and focusing that
     * field. Kinds 0 and 4 have nothing to copy here, because their skin path is already in
     * skinChoose.
     */
    private boolean saveToObject() {
        int index = -1;
        switch (msg.getNum()) {
            case 0:
            case 4:
                break;
            case 1:
                // Stores the labels shown for each armor piece. The saved Armor uses the full
                // txt*Url paths, not these labels.
                txtHelmetChoose = txtHelmetIcon.getText().toString();
                txtPlateChoose = txtPlateIcon.getText().toString();
                txtLeggingChoose = txtLeggingIcon.getText().toString();
                txtBootChoose = txtBootIcon.getText().toString();
                break;
            case 2:
                items = foodItems.getItems();
                Integer duration, nutrition;
                // Needed even though the watchers flag unparsable text: a field whose text was
                // never edited still has its flag true, so a blank value could otherwise get this
                // far.
                if (edtDuration.getText().toString().trim().equals("")) {
                    Utils.showMessage(getActivity(), "Do not missing this field !!!");
                    edtDuration.requestFocus();
                    return false;
                }
                if (edtNutrition.getText().toString().trim().equals("")) {
                    Utils.showMessage(getActivity(), "Do not missing this field !!!");
                    edtNutrition.requestFocus();
                    return false;
                }
                // Parsed as the field check parses them (a double), then cut to whole numbers.
                duration = Double.valueOf(edtDuration.getText().toString()).intValue();
                // Truncation goes toward zero, so "12.7" gives 12 and "-3.9" gives -3. A
                // fractional part the user typed is not kept.
                nutrition = Double.valueOf(edtNutrition.getText().toString()).intValue();
                // First maps foodType to a fixed index from 0 to 32, in the same order as
                // loadFood's cases, and the second switch then writes through that index. A
                // foodType with no case keeps index -1, so nothing is written, but the method
                // still returns true.
                switch (foodType) {
                    case "Apple":
                        index = 0;
                        break;
                    case "Golden Apple":
                        index = 1;
                        break;
                    case "Beef Cooked":
                        index = 2;
                        break;
                    case "Beef":
                        index = 3;
                        break;
                    case "Beetroot":
                        index = 4;
                        break;
                    case "Beetroot Soup":
                        index = 5;
                        break;
                    case "Bread":
                        index = 6;
                        break;
                    case "Carrot":
                        index = 7;
                        break;
                    case "Carrot Golden":
                        index = 8;
                        break;
                    case "Cooked Chicken":
                        index = 9;
                        break;
                    case "Chicken":
                        index = 10;
                        break;
                    case "Cookie":
                        index = 11;
                        break;
                    case "Fish Clown":
                        index = 12;
                        break;
                    case "Fish Cooked":
                        index = 13;
                        break;
                    case "Puffer Fish":
                        index = 14;
                        break;
                    case "Fish":
                        index = 15;
                        break;
                    case "Cooked Salmon":
                        index = 16;
                        break;
                    case "Salmon":
                        index = 17;
                        break;
                    case "Melon":
                        index = 18;
                        break;
                    case "Mushroom Stew":
                        index = 19;
                        break;
                    case "Mutton Cooked":
                        index = 20;
                        break;
                    case "Mutton Raw":
                        index = 21;
                        break;
                    case "Porkchop Cooked":
                        index = 22;
                        break;
                    case "Porkchop":
                        index = 23;
                        break;
                    case "Potato":
                        index = 24;
                        break;
                    case "Potato Baked":
                        index = 25;
                        break;
                    case "Potato Poisonous":
                        index = 26;
                        break;
                    case "Pumpkin Pie":
                        index = 27;
                        break;
                    case "Rabbit Cooked":
                        index = 28;
                        break;
                    case "Rabbit":
                        index = 29;
                        break;
                    case "Rabbit Stew":
                        index = 30;
                        break;
                    case "Rotten Flesh":
                        index = 31;
                        break;
                    case "Spider Eye":
                        index = 32;
                        break;
                }
                // Each case sets duration, nutrition and a fresh effect list on the matching entry
                // of the table. The effect list is built from arrFilter, so every food save
                // replaces the entry's effects.
                switch (index) {
                    case 0:
                        items.getApple().setUseDuration(duration);
                        items.getApple().getFood().setNutrition(nutrition);
                        items.getApple().getFood().setEffects(saveEffectList());
                        break;
                    case 1:
                        items.getGoldenApple().setUseDuration(duration);
                        items.getGoldenApple().getFood().setNutrition(nutrition);
                        items.getGoldenApple().getFood().setEffects(saveEffectList());
                        break;
                    case 2:
                        items.getCookedBeef().setUseDuration(duration);
                        items.getCookedBeef().getFood().setNutrition(nutrition);
                        items.getCookedBeef().getFood().setEffects(saveEffectList());
                        break;
                    case 3:
                        items.getBeef().setUseDuration(duration);
                        items.getBeef().getFood().setNutrition(nutrition);
                        items.getBeef().getFood().setEffects(saveEffectList());
                        break;
                    case 4:
                        items.getBeetroot().setUseDuration(duration);
                        items.getBeetroot().getFood().setNutrition(nutrition);
                        items.getBeetroot().getFood().setEffects(saveEffectList());
                        break;
                    case 5:
                        items.getBeetrootSoup().setUseDuration(duration);
                        items.getBeetrootSoup().getFood().setNutrition(nutrition);
                        items.getBeetrootSoup().getFood().setEffects(saveEffectList());
                        break;
                    case 6:
                        items.getBread().setUseDuration(duration);
                        items.getBread().getFood().setNutrition(nutrition);
                        items.getBread().getFood().setEffects(saveEffectList());
                        break;
                    case 7:
                        items.getCarrot().setUseDuration(duration);
                        items.getCarrot().getFood().setNutrition(nutrition);
                        items.getCarrot().getFood().setEffects(saveEffectList());
                        break;
                    case 8:
                        items.getGoldenCarrot().setUseDuration(duration);
                        items.getGoldenCarrot().getFood().setNutrition(nutrition);
                        items.getGoldenCarrot().getFood().setEffects(saveEffectList());
                        break;
                    case 9:
                        items.getCookedChicken().setUseDuration(duration);
                        items.getCookedChicken().getFood().setNutrition(nutrition);
                        items.getCookedChicken().getFood().setEffects(saveEffectList());
                        break;
                    case 10:
                        items.getChicken().setUseDuration(duration);
                        items.getChicken().getFood().setNutrition(nutrition);
                        items.getChicken().getFood().setEffects(saveEffectList());
                        break;
                    case 11:
                        items.getCookie().setUseDuration(duration);
                        items.getCookie().getFood().setNutrition(nutrition);
                        items.getCookie().getFood().setEffects(saveEffectList());
                        break;
                    case 12:
                        items.getClownfish().setUseDuration(duration);
                        items.getClownfish().getFood().setNutrition(nutrition);
                        items.getClownfish().getFood().setEffects(saveEffectList());
                        break;
                    case 13:
                        items.getCookedFish().setUseDuration(duration);
                        items.getCookedFish().getFood().setNutrition(nutrition);
                        items.getCookedFish().getFood().setEffects(saveEffectList());
                        break;
                    case 14:
                        items.getPufferfish().setUseDuration(duration);
                        items.getPufferfish().getFood().setNutrition(nutrition);
                        items.getPufferfish().getFood().setEffects(saveEffectList());
                        break;
                    case 15:
                        items.getFish().setUseDuration(duration);
                        items.getFish().getFood().setNutrition(nutrition);
                        items.getFish().getFood().setEffects(saveEffectList());
                        break;
                    case 16:
                        items.getCookedSalmon().setUseDuration(duration);
                        items.getCookedSalmon().getFood().setNutrition(nutrition);
                        items.getCookedSalmon().getFood().setEffects(saveEffectList());
                        break;
                    case 17:
                        items.getSalmon().setUseDuration(duration);
                        items.getSalmon().getFood().setNutrition(nutrition);
                        items.getSalmon().getFood().setEffects(saveEffectList());
                        break;
                    case 18:
                        items.getMelon().setUseDuration(duration);
                        items.getMelon().getFood().setNutrition(nutrition);
                        items.getMelon().getFood().setEffects(saveEffectList());
                        break;
                    case 19:
                        items.getMushroomStew().setUseDuration(duration);
                        items.getMushroomStew().getFood().setNutrition(nutrition);
                        items.getMushroomStew().getFood().setEffects(saveEffectList());
                        break;
                    case 20:
                        items.getMuttonCooked().setUseDuration(duration);
                        items.getMuttonCooked().getFood().setNutrition(nutrition);
                        items.getMuttonCooked().getFood().setEffects(saveEffectList());
                        break;
                    case 21:
                        items.getMuttonRaw().setUseDuration(duration);
                        items.getMuttonRaw().getFood().setNutrition(nutrition);
                        items.getMuttonRaw().getFood().setEffects(saveEffectList());
                        break;
                    case 22:
                        items.getCookedPorkchop().setUseDuration(duration);
                        items.getCookedPorkchop().getFood().setNutrition(nutrition);
                        items.getCookedPorkchop().getFood().setEffects(saveEffectList());
                        break;
                    case 23:
                        items.getPorkchop().setUseDuration(duration);
                        items.getPorkchop().getFood().setNutrition(nutrition);
                        items.getPorkchop().getFood().setEffects(saveEffectList());
                        break;
                    case 24:
                        items.getPotato().setUseDuration(duration);
                        items.getPotato().getFood().setNutrition(nutrition);
                        items.getPotato().getFood().setEffects(saveEffectList());
                        break;
                    case 25:
                        items.getBakedPotato().setUseDuration(duration);
                        items.getBakedPotato().getFood().setNutrition(nutrition);
                        items.getBakedPotato().getFood().setEffects(saveEffectList());
                        break;
                    case 26:
                        items.getPoisonousPotato().setUseDuration(duration);
                        items.getPoisonousPotato().getFood().setNutrition(nutrition);
                        items.getPoisonousPotato().getFood().setEffects(saveEffectList());
                        break;
                    case 27:
                        items.getPumpkinPie().setUseDuration(duration);
                        items.getPumpkinPie().getFood().setNutrition(nutrition);
                        items.getPumpkinPie().getFood().setEffects(saveEffectList());
                        break;
                    case 28:
                        items.getCookedRabbit().setUseDuration(duration);
                        items.getCookedRabbit().getFood().setNutrition(nutrition);
                        items.getCookedRabbit().getFood().setEffects(saveEffectList());
                        break;
                    case 29:
                        items.getRabbit().setUseDuration(duration);
                        items.getRabbit().getFood().setNutrition(nutrition);
                        items.getRabbit().getFood().setEffects(saveEffectList());
                        break;
                    case 30:
                        items.getRabbitStew().setUseDuration(duration);
                        items.getRabbitStew().getFood().setNutrition(nutrition);
                        items.getRabbitStew().getFood().setEffects(saveEffectList());
                        break;
                    case 31:
                        items.getRottenFlesh().setUseDuration(duration);
                        items.getRottenFlesh().getFood().setNutrition(nutrition);
                        items.getRottenFlesh().getFood().setEffects(saveEffectList());
                        break;
                    case 32:
                        items.getSpiderEye().setUseDuration(duration);
                        items.getSpiderEye().getFood().setNutrition(nutrition);
                        items.getSpiderEye().getFood().setEffects(saveEffectList());
                        break;
                }
                Log.e("EEE",new Gson().toJson(items));

                // Stores the edited table back in foodItems, which action_save then sets on the
                // project.
                foodItems.setItems(items);
                break;
            case 3:
                // The explode settings are written straight into the incoming item's entity, and
                // action_save attaches that entity to the new ProjectItem.
                item.getEntitys().getEntity().getComponent().getExplode().setCausesFire(swCauseFire.isChecked());
                try {
                    item.getEntitys().getEntity().getComponent().getExplode().setPower(Double.parseDouble(edtPower.getText().toString()));
                } catch (NumberFormatException e) {
                    // Power that does not parse, such as an empty field, falls back to 4.0 here
                    // instead of failing the save.
                    item.getEntitys().getEntity().getComponent().getExplode().setPower(4.0);
                }
                break;


        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu before inflating, so only the editor's menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_editor, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save runs, and the event still goes to the superclass, whose result is returned.
        if (item.getItemId() == R.id.action_save) {
            action_save();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Refuses to save while any arrError slot is false and shows a toast instead. Otherwise
     * saveToObject copies the form into the model. When that succeeds, a new ProjectItem is built
     * from the values handleRequest copied plus the current skinChoose, and armor or explode data
     * is attached for kinds 1 and 3. The item then goes to the addon listener's onCreate (type 1)
     * or onEdit (any other type) before the back stack is unwound.
     */
    private void action_save() {
        boolean flagerror=false;
        for(int i=0;i<arrError.length;i++)
        {
            if(!arrError[i]){
                flagerror=true;
                break;
            }
        }
        if(!flagerror)
        {


            if (saveToObject()) {
                // Built fresh from res, face, icon and fileName. For food, the edits live in the
                // project's food table rather than on this item.
                ProjectItem i = new ProjectItem(res, face, icon, fileName);
                i.setSkin(skinChoose);
                i.setPos(pos);
                if (msg.getNum() == 1) {
                    // Type 1 builds a new Armor from the chosen paths. Type 2 updates the Armor
                    // loaded in loadControl. Any other type saves without armor.
                    if (type == 1) {
                        Armor newArmor = new Armor();
                        newArmor.setType(fileName);
                        newArmor.setArmorSkin(skinChoose);
                        newArmor.setHelmetIcon(txtHelmetUrl);
                        newArmor.setPlateIcon(txtPlateUrl);
                        newArmor.setLeggingIcon(txtLeggingUrl);
                        newArmor.setBootIcon(txtBootUrl);
                        i.setArmor(newArmor);
                    } else if (type == 2) {
                        armor.setType(fileName);
                        armor.setArmorSkin(skinChoose);
                        armor.setHelmetIcon(txtHelmetUrl);
                        armor.setPlateIcon(txtPlateUrl);
                        armor.setLeggingIcon(txtLeggingUrl);
                        armor.setBootIcon(txtBootUrl);
                        i.setArmor(armor);
                    }

                } else if (msg.getNum() == 3) {
                    i.setEntitys(item.getEntitys());
                }
                // Done on every save, whatever the kind, so the project holds the table this
                // editor read and changed.
                dataService.getProject().setFoodItems(foodItems);
                i.setCategory("ITEMS");
                // The same type check decides between the listener's create and edit callbacks,
                // and the saved item keeps type 1 or 2 to match.
                if (type == 1) {
                    i.setType(1);
                    i.setMsg(msg);
                    // Without a registered listener nothing receives the item, but display still
                    // runs below.
                    if (dataService.getAddonCreateListener() != null)
                        dataService.getAddonCreateListener().onCreate(i);
                } else {
                    i.setType(2);
                    i.setMsg(msg);
                    if (dataService.getAddonCreateListener() != null)
                        dataService.getAddonCreateListener().onEdit(i);
                }
                display();
            }
        }
        else
        {
            Toast.makeText(getActivity(),"Number Format Error !!!",Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Pops all but the bottom back-stack entry. popBackStack is asynchronous, so the count stays
     * the same during the loop: with 4 entries it runs 3 times and leaves one. The title is then
     * reset to the app name.
     */
    public void display() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount() - 1; ++i) {
            fragmentManager.popBackStack();
        }
        getActivity().setTitle(this.getResources().getString(R.string.app_name));
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * Opens a dialog with a grid listing lstName. PopupRecyclerViewAdapter receives both the
     * dialog and the target textView. The grid has 2 columns (4 on tablets) for the armor skin and
     * 4 columns (8 on tablets) for every other picker. onClick must set iconChoose first, because
     * it is read here.
     */
    private void chooseSkin(final TextView textView, ArrayList<String> lstName) {
        currentTextView = textView;

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        layoutSelectSkin = View.inflate(getContext(), R.layout.layout_choose_skin, null);
        dialogBuilder.setView(layoutSelectSkin);
        final RecyclerView rvSkin = layoutSelectSkin.findViewById(R.id.rvSkin);

        // Kept in a field so onImageChosen can dismiss the picker after a PNG is picked.
        skinDialog = dialogBuilder.create();
        GridLayoutManager mLayoutManager;
        GridSpacingItemDecoration dividerItemDecoration;
        // A resource boolean that can differ by screen configuration selects the wider grids.
        boolean isTablet = getContext().getResources().getBoolean(R.bool.isTablet);
        if (msg.getNum() == 1 && iconChoose.equals("Skin")) {
            mLayoutManager = new GridLayoutManager(getContext(), 2);
            dividerItemDecoration = new GridSpacingItemDecoration(2, 8, true);
            if (isTablet) {
                mLayoutManager = new GridLayoutManager(getContext(), 4);
                dividerItemDecoration = new GridSpacingItemDecoration(4, 8, true);

            }
            rvSkin.setLayoutManager(mLayoutManager);
        } else {
            mLayoutManager = new GridLayoutManager(getContext(), 4);
            dividerItemDecoration = new GridSpacingItemDecoration(4, 8, true);
            if (isTablet) {
                mLayoutManager = new GridLayoutManager(getContext(), 8);
                dividerItemDecoration = new GridSpacingItemDecoration(8, 8, true);

            }
            rvSkin.setLayoutManager(mLayoutManager);
        }


        rvSkin.setHasFixedSize(true);


        adapterSkin = new PopupRecyclerViewAdapter(getContext(), skinDialog, textView, lstName);

        // Otto delivers the post synchronously. Registering, posting msg and then unregistering
        // hands the current message at once to any Data subscriber in the adapter, and leaves the
        // adapter off the bus afterwards. Any other registered Data subscriber receives the post
        // as well.
        Application.getBus().register(adapterSkin);
        Application.getBus().post(msg);
        Application.getBus().unregister(adapterSkin);
        rvSkin.setAdapter(adapterSkin);
        rvSkin.addItemDecoration(dividerItemDecoration);


        skinDialog.show();

    }

    /**
     * Each picker button records its name in iconChoose before building its list, because
     * getSkinsIcon picks the asset folder from iconChoose and msg.getNum(). Each picker gets its
     * own ArrayList built from that result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChooseSkin:
                iconChoose = "Skin";
                chooseSkin(txtSkin, new ArrayList<>(getSkinsIcon(msg.getNum())));
                break;
            case R.id.btnChooseHelmet:
                iconChoose = "Helmet";
                chooseSkin(txtHelmetIcon, new ArrayList<>(getSkinsIcon(msg.getNum())));
                break;
            case R.id.btnChoosePlate:
                iconChoose = "Plate";
                chooseSkin(txtPlateIcon, new ArrayList<>(getSkinsIcon(msg.getNum())));
                break;
            case R.id.btnChooseLegging:
                iconChoose = "Legging";
                chooseSkin(txtLeggingIcon, new ArrayList<>(getSkinsIcon(msg.getNum())));
                break;
            case R.id.btnChooseBoot:
                iconChoose = "Boot";
                chooseSkin(txtBootIcon, new ArrayList<>(getSkinsIcon(msg.getNum())));
                break;
            case R.id.btnSave:
                // If MainActivity holds an interstitial it is shown first. The save runs either
                // way.
                if(MainActivity.mInterstitialAd!=null)
                {
                    MainActivity.mInterstitialAd.show(Objects.requireNonNull(getActivity()));
                }
                action_save();
                break;
            case R.id.btnChooseEffect:
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                View convertView = getActivity().getLayoutInflater().inflate(R.layout.dialog_family_type, null);
                alertDialog.setView(convertView);
                // Reset on each opening and refilled from arrFilter below, so Cancel leaves
                // arrFilter as it was.
                listFilter = new ArrayList<>();
                GridView lv = convertView.findViewById(R.id.gvFamilyType);
                Button btnOK = convertView.findViewById(R.id.btnOK);
                Button btnCancel = convertView.findViewById(R.id.btnCancel);
                // The resource array holds raw effect names, and formatLabels below rewrites them
                // into labels in the same form as arrFilter.
                final String[] effects = getActivity().getResources().getStringArray(R.array.effects);

                // Arrays.asList writes through to effects. After formatLabels and sort,
                // effects[i] therefore holds the same formatted, sorted label as list.get(i),
                // which the click listener relies on.
                List<String> list = Arrays.asList(effects);
                Collections.sort(formatLabels(list));
                lv.setAdapter(new TypeFamilyAdapter(list, getActivity()));
                // Multiple choice lets several effects be checked at once, and setItemChecked
                // below relies on it.
                lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // Read on each click to learn the tapped item's new checked state.
                final SparseBooleanArray checked = lv.getCheckedItemPositions();

                // Pre-checks the labels already chosen and seeds listFilter with them. A label
                // that is no longer in the resource array is not seeded, so pressing OK drops it.
                if (arrFilter != null)
                    for (String temp : arrFilter) {
                        for (int i = 0; i < list.size(); i++) {
                            // Matching works because arrFilter holds formatted labels, the same
                            // form as list after formatLabels.
                            if (temp.equals(list.get(i))) {
                                lv.setItemChecked(i, true);
                                listFilter.add(list.get(i));
                            }
                        }
                    }

                // Adds the label when the tapped item is now checked, and removes it when it is
                // now unchecked. effects[i] is the label at position i because the sort above
                // writes through to the array.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (checked.get(i)) {
                            listFilter.add(effects[i]);
                        } else {
                            listFilter.remove(effects[i]);
                        }
                    }
                });

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Commits the selection in listFilter's order: pre-checked labels first,
                        // then later picks in tap order, not in sorted order. The row is then
                        // rebuilt the same way setAdapterFilter builds it.
                        arrFilter = new String[listFilter.size()];
                        for (int i = 0; i < listFilter.size(); i++) {
                            arrFilter[i] = listFilter.get(i);
                        }

                        adapterFilter = new RecyclerViewBaseAdapter(
                                getActivity(), arrFilter);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
                        rvFilter.setLayoutManager(gridLayoutManager);
                        rvFilter.setAdapter(adapterFilter);

                        alertDialog.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
                break;


        }
    }

    /**
     * Rewrites each entry in place and returns the same list. With a list from Arrays.asList this
     * also changes the backing array; set is allowed on such a list, though its size can't change.
     */
    private List<String> formatLabels(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, upperFirstWord(list.get(i).replace("_", " ")));
        }
        return list;
    }

    /**
     * Splits on single spaces, skips empty pieces, and capitalises each word with the rest in
     * lower case, joining with one space. "NIGHT  vision" gives "Night Vision", and "a b" gives "A
     * B". Null or empty input is returned unchanged.
     */
    public String upperFirstWord(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        String[] v = s.split(" ");
        String result = "";
        for (String value : v) {
            if (value.trim().equals("")) {
                continue;
            }
            // A one-letter word has no rest to lower-case, so it is only upper-cased.
            if (value.length() > 1) {
                result += value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase() + " ";
            } else {
                result += value.toUpperCase() + " ";
            }
        }
        // trim drops the space added after the last word.
        return result.trim();
    }

    @Override
    public void onError(String s) {

    }

    /**
     * Handles a picked picture on the UI thread, since it changes views and dialogs. A null image
     * is ignored. A PNG closes the picker, shows the file's last path segment in currentTextView
     * and stores the full path in the field that matches that view's id. Any other extension shows
     * an error dialog and keeps the picker open.
     */
    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chosenImage != null) {
                    Integer.parseInt(chosenImage.getMediaWidth());
                    Integer.parseInt(chosenImage.getMediaHeight());
                    skinUrl = chosenImage.getFilePathOriginal();

                    // The extension must equal "png" exactly, so "PNG" is handled as another type.
                    if (chosenImage.getExtension().equals("png")) {

                        skinDialog.dismiss();
                        String[] parts = skinUrl.split("/");
                        currentTextView.setText(parts[parts.length - 1]);
                        // A view id with no case here changes only the label and no path field.
                        switch (currentTextView.getId()) {
                            case R.id.txtSkinName:
                                skinChoose = skinUrl;
                                break;
                            case R.id.txtHelmetIcon:
                                txtHelmetUrl = skinUrl;
                                break;
                            case R.id.txtPlateIcon:
                                txtPlateUrl = skinUrl;
                                break;
                            case R.id.txtLeggingIcon:
                                txtLeggingUrl = skinUrl;
                                break;
                            case R.id.txtBootIcon:
                                txtBootUrl = skinUrl;
                                break;
                        }

                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.skin_type_error_title);
                        builder.setMessage(R.string.skin_type_error_msg);
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();

                    }

                }
            }
        });

    }

    /**
     * Only the first image is handled, through onImageChosen. A NullPointerException, such as one
     * from a null images, is printed and dropped.
     */
    @Override
    public void onImagesChosen(final ChosenImages images) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onImageChosen(images.getImage(0));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Accepts only successful results for the two request codes. The chooser manager is rebuilt if
     * it is gone, then only a pick result (291) is passed to submit, which reports through the
     * listener set in reinitializeImageChooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 291: pick picture, 294: capture picture
        if (resultCode == Activity.RESULT_OK && (requestCode == 291
                || requestCode == 294)) {
            if (imageChooserManager == null) {
                reinitializeImageChooser();
            }
            if (requestCode == 291) {
                imageChooserManager.submit(requestCode, data);
            }

        }
    }

    /**
     * Rebuilds the manager from the stored chooserType and filePath, allows several images to be
     * picked and makes this fragment its listener.
     */
    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this,
                chooserType, true);
        Bundle extras = new Bundle();
        extras.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
        imageChooserManager.setExtras(extras);

        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    /**
     * Lists the asset files for the current picker and returns them as paths relative to
     * items/icon. The kind number picks a folder: 0 weapon, 1 armor, 2 food, 3 and 4 block. A
     * fileName containing "Bow" moves weapons to the bow folder, and for armor iconChoose picks
     * the helmet, boot, legging, plate or general icon subfolder. Kind 1 with "Boot", for example,
     * lists items/icon/armor/boot and returns entries like "armor/boot/x.png".
     */
    private List<String> getSkinsIcon(int i) {

        String folderName = "";
        String[] file = new String[0];
        List<String> list = new ArrayList<>();

        switch (i) {
            case 0:
                folderName = "weapon";
                break;
            case 1:
                folderName = "armor";
                break;
            case 2:
                folderName = "food";
                break;
            // Kind 3 has no folder of its own and falls through to block.
            case 3:

            case 4:
                folderName = "block";
                break;
        }
        // fileName and iconChoose are read here, so both must be set. On an IOException the array
        // stays empty, and an empty list is returned.
        try {
            if (fileName.contains("Bow") && folderName.equals("weapon"))
                file = Objects.requireNonNull(getContext()).getAssets().list("items/icon/bow");
            else if (iconChoose.equals("Helmet") && folderName.equals("armor"))
                file = Objects.requireNonNull(getContext()).getAssets().list("items/icon/armor/helmet");
            else if (iconChoose.equals("Boot") && folderName.equals("armor"))
                file = Objects.requireNonNull(getContext()).getAssets().list("items/icon/armor/boot");
            else if (iconChoose.equals("Legging") && folderName.equals("armor"))
                file = Objects.requireNonNull(getContext()).getAssets().list("items/icon/armor/legging");
            else if (iconChoose.equals("Plate") && folderName.equals("armor"))
                file = Objects.requireNonNull(getContext()).getAssets().list("items/icon/armor/plate");
            else if((folderName.equals("armor")))
                file = Objects.requireNonNull(getContext()).getAssets().list("items/icon/armor/icon");
            else file = Objects.requireNonNull(getContext()).getAssets().list("items/icon/" + folderName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The branch order here must match the try block above, so each file name gets the prefix
        // of the folder it was listed from.
        for (String value : file) {
            if (fileName.contains("Bow") && folderName.equals("weapon"))
                list.add("bow/" + value);
            else if (iconChoose.equals("Helmet") && folderName.equals("armor"))
                list.add("armor/helmet/" + value);
            else if (iconChoose.equals("Boot") && folderName.equals("armor"))
                list.add("armor/boot/" + value);
            else if (iconChoose.equals("Legging") && folderName.equals("armor"))
                list.add("armor/legging/" + value);
            else if (iconChoose.equals("Plate") && folderName.equals("armor"))
                list.add("armor/plate/" + value);
            else if(folderName.equals("armor"))
                list.add("armor/icon/" + value);
            else list.add(folderName + "/" + value);

        }
        return list;
    }

}
