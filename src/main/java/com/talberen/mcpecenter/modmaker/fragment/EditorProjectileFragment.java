/*
 * Edits one projectile entity in a form and writes the result back to the project. handleRequest,
 * a bus subscriber, must fill entities, res and the other item fields before onCreateView runs,
 * since that method reads them straight away. onCreateView binds the controls, loadData copies the
 * projectile, hit and explode values into them and fills any missing part from a JSON template
 * asset, and checkParse then arms the number checks. On save, action_save refuses while any number
 * flag is false. Otherwise saveToObject copies the form into the shared model fields, and the
 * rebuilt item goes to the data service listener's onCreate or onEdit before the back stack is
 * popped. Skins come from an asset grid dialog or, for png files, from the image chooser
 * callbacks.
 */
package com.talberen.mcpecenter.modmaker.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.talberen.mcpecenter.modmaker.application.Application;
import com.talberen.mcpecenter.modmaker.component_groups.Component_Groups;
import com.talberen.mcpecenter.modmaker.component_groups.Exploding;
import com.talberen.mcpecenter.modmaker.entity.Entitys;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;
import com.talberen.mcpecenter.modmaker.entity.components.Components;
import com.talberen.mcpecenter.modmaker.entity.components.Explode;
import com.talberen.mcpecenter.modmaker.entity.components.Identifier;
import com.talberen.mcpecenter.modmaker.entity.components.OnHit.DefinitionEvent;
import com.talberen.mcpecenter.modmaker.entity.components.OnHit.ImpactDamage;
import com.talberen.mcpecenter.modmaker.entity.components.OnHit.OnHit;
import com.talberen.mcpecenter.modmaker.entity.components.Projectile;
import com.talberen.mcpecenter.modmaker.events.Events;
import com.talberen.mcpecenter.modmaker.events.FromEgg;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class EditorProjectileFragment extends Fragment implements ImageChooserListener {

    EditText ed_name, edGravity, edPower, edExplodePower;
    LinearLayout lnExplode, lnCatchFire, lnWarpStrike, lnKnockback, lnGravity, lnPower, lnChooseSkin;
    Switch swExplode, swKnockback, swWarpStrike,
            swCatchFire, swExplodeCauseFire;
    Button btnChooseSkin, btnSave;
    TextView txtSkinName;
    @Inject
    IDataService dataService;
    /**
     * One validity flag per number field: index 1 is gravity, 2 is power and 3 is explode power.
     * action_save saves only while every entry is true.
     */
    boolean[] arrError = new boolean[4];
    AlertDialog skinDialog;
    /**
     * Path of the chosen skin, set from the posted ProjectItem or by onImageChosen. Only its last
     * path segment is shown in txtSkinName.
     */
    public String skinChoose = null;
    View layoutSelectSkin;
    Entitys entities;
    Projectile projectile;
    Components components;
    Identifier identifier;
    Component_Groups component_groups;
    Events events;
    /**
     * res is the projectile's asset file name. With ".json" removed, it decides whether the warp
     * strike row shows and which skin folder the picker lists.
     */
    String fileName, res, face, icon, skinUrl;
    int pos, type;

    Gson gson = new Gson();

    /**
     * chooserType and filePath are passed to the ImageChooserManager when reinitializeImageChooser
     * rebuilds it.
     */
    private int chooserType;
    private ImageChooserManager imageChooserManager;
    private String filePath;
    String name;

    PopupRecyclerViewAdapter adapterSkin;

    /**
     * All flags start as true, so untouched fields count as valid until their text first changes.
     * Index 0 stays true: the id field holds text, not a number. Call only after loadData has
     * created edExplodePower, since index 3 refers to it.
     */
    public void checkParse(){
        for (int i = 0 ; i < arrError.length; i++){
            arrError[i] = true;
        }
        focusEditText(edGravity, 1);
        focusEditText(edPower, 2);
        focusEditText(edExplodePower, 3);
    }

    /**
     * Limits the field to 5 characters and re-checks it after every change. A value that parses as
     * a double restores the original background and sets the flag true. Anything else, such as ""
     * or "-", makes Double.parseDouble throw, so the field gets the boder_ed background and its
     * flag becomes false.
     */
    public void focusEditText(final EditText ed, final int position){
        // Captured once, before any edit, so that a later valid value can put the original
        // background back.
        final Drawable originalDrawable = ed.getBackground();

        ed.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});


        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The parsed value is thrown away; the call only tests whether the text is a
                    // number.
                    Double.parseDouble(ed.getText().toString());
                    ed.setBackgroundDrawable(originalDrawable);
                    arrError[position] = true;
                } catch (Exception e) {
                    ed.setBackgroundResource(R.drawable.boder_ed);
                    arrError[position] = false;
                }
            }

        });
    }

    @Subscribe
    public void handleRequest(ProjectItem item) {
        entities = item.getEntitys();
        fileName = item.getFileName();
        res = item.getRes();
        face = item.getFace();
        icon = item.getIcon();
        skinChoose = item.getSkin();
        pos = item.getPos();
        type = item.getType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to run here so that dataService is set before onCreateView calls it.
        super.onCreate(savedInstanceState);
        ((com.talberen.mcpecenter.modmaker.application.Application) (getActivity().getApplication())).getGeneralComponent()
                .Inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editor_projectile, container, false);
        ButterKnife.bind(this, view);

        // Registers this fragment with the data service.
        dataService.setEditorProjectileFragment(this);

        // With no entity there is nothing to edit: go back (once this transaction is done, as
        // onBackPressed would throw while it runs) and build no form.
        if (entities.getEntity() == null) {
            getActivity().getSupportFragmentManager().popBackStack();
            return view;
        }
        setHasOptionsMenu(true);
        loadControl(view);

        // components must be set before loadData, which reads it first thing.
        components = entities.getEntity().getComponent();
        loadData(inflater);
        if(skinChoose != null) {
            // For example, "skins/fire.png" splits into two parts and "fire.png" is shown.
            String[] arrNameSkin = skinChoose.split("/");
            txtSkinName.setText(arrNameSkin[arrNameSkin.length - 1]);
        }

        // Only snowball, ender_pearl and splash_potion keep the warp strike row. For example,
        // "arrow.json" becomes "arrow", so the row is hidden.
        String projectileName = res.replace(".json","");
        if(!(projectileName.equals("snowball") || projectileName.equals("ender_pearl") || projectileName.equals("splash_potion"))){
            lnWarpStrike.setVisibility(View.GONE);
        }
        // Runs last for two reasons: it needs edExplodePower, which loadData creates, and its
        // watchers are added after loadData sets the texts, so the loaded values never change the
        // flags.
        checkParse();

        return view;
    }

    /**
     * Fills the form from the model. Every part that is missing is built from a template asset and
     * attached to the model, so saveToObject can later reach the impact damage and the explode
     * object without null checks.
     */
    void loadData(LayoutInflater inflater) {

        if (components != null) {
            if (components.getIdentifier() != null) {
                identifier = components.getIdentifier();
                if (components.getIdentifier().getId() != null) {
                    // Strips the prefix, so "minecraft:arrow" is shown as "arrow".
                    String id = entities.getEntity().getComponent().getIdentifier().getId().replace("minecraft:", "");
                    ed_name.setText(id);
                }
            }

            // The template projectile comes from component/projectile.json. It is attached to
            // components only at save time, by setObjectToComponent.
            if (components.getProjectile() == null) {
                String string = loadObject("projectile");
                projectile = gson.fromJson(string, Projectile.class);
            } else
                projectile = components.getProjectile();

            // Appending "" turns the number into text, so 1.5 shows as "1.5".
            edPower.setText(projectile.getPower() + "");
            edGravity.setText(projectile.getGravity() + "");
            if (projectile.getOnHit() == null) {
                String string = loadObject("onhit");
                OnHit onhit = gson.fromJson(string, OnHit.class);
                projectile.setOnHit(onhit);
            }
            // With no impact damage both switches start off. A template is still attached so that
            // saveToObject can set the knockback and catch fire flags on it.
            if (projectile.getOnHit().getImpact_damage() == null) {
                swCatchFire.setChecked(false);
                swKnockback.setChecked(false);

                String string = loadObject("impact_damage");
                ImpactDamage impactDamage = gson.fromJson(string, ImpactDamage.class);
                projectile.getOnHit().setImpact_damage(impactDamage);
            } else {
                if (projectile.getOnHit().getImpact_damage().isKnockback()) {
                    swKnockback.setChecked(true);
                } else {
                    swKnockback.setChecked(false);
                }
                if (projectile.getOnHit().getImpact_damage().isCatchFire()) {
                    swCatchFire.setChecked(true);
                } else {
                    swCatchFire.setChecked(false);
                }
            }
        }

        // A new group built here reaches the entity only when action_save writes component_groups
        // back.
        if (entities.getEntity().getComponent_groups() == null)
            component_groups = new Component_Groups();
        else
            component_groups = entities.getEntity().getComponent_groups();
        // The loaded events, which action_save writes back.
        events = entities.getEntity().getEvents();

        // The explode sub-form is inflated into lnExplode and shown only while swExplode is on.
        // edExplodePower exists only after this step.
        final View v = inflater.inflate(R.layout.layout_explode, null);
        lnExplode.addView(v);
        edExplodePower = (EditText) v.findViewById(R.id.edtPower);
        swExplodeCauseFire = (Switch) v.findViewById(R.id.swCauseFire);

        // An exploding group and a template explode are attached even while the switch is off, so
        // the power field always has a value to show. saveToObject drops the group if the switch
        // is still off.
        if (component_groups.getExploding() == null) {
            component_groups.setExploding(new Exploding());
        }

        if (component_groups.getExploding().getExplode() == null) {
            swExplode.setChecked(false);
            v.setVisibility(View.GONE);

            String string = loadObject("explode");
            Explode explode = gson.fromJson(string, Explode.class);
            component_groups.getExploding().setExplode(explode);
        } else {
            swExplode.setChecked(true);
            v.setVisibility(View.VISIBLE);
        }
        edExplodePower.setText(component_groups.getExploding().getExplode().getPower() + "");
        if (component_groups.getExploding().getExplode().isCausesFire())
            swExplodeCauseFire.setChecked(true);
        else
            swExplodeCauseFire.setChecked(false);

        // The listener is added after the initial setChecked, so the starting state does not fire
        // it; visibility for that state is set directly above.
        swExplode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    v.setVisibility(View.VISIBLE);
                } else
                    v.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Reads the asset component/<filename>.json into one buffer sized by available() and decodes
     * it as UTF-8. If the asset cannot be opened or read, the error is logged and null is
     * returned.
     */
    public String loadObject(String filename) {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("component/" + filename + ".json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();

        }
        return json;

    }

    /**
     * Copies the form into projectile and component_groups. An empty number field keeps its old
     * model value and only gets the boder_ed background. action_save calls this only when every
     * flag is true, so non-empty texts parse here.
     */
    public void saveToObject() {
        if (!edPower.getText().toString().equals(""))
            projectile.setPower(Double.parseDouble(edPower.getText().toString()));
        else
            edPower.setBackgroundResource(R.drawable.boder_ed);
        if (!edGravity.getText().toString().equals(""))
            projectile.setGravity(Double.parseDouble(edGravity.getText().toString()));
        else
            edGravity.setBackgroundResource(R.drawable.boder_ed);
        if (swKnockback.isChecked()) {
            projectile.getOnHit().getImpact_damage().setKnockback(true);
        } else {
            projectile.getOnHit().getImpact_damage().setKnockback(false);
        }
        // Catch fire is written twice, to the impact damage and to the projectile itself, so both
        // always carry the same value.
        if (swCatchFire.isChecked()) {
            projectile.getOnHit().getImpact_damage().setCatchFire(true);
            projectile.setCatchFire(true);
        } else {
            projectile.setCatchFire(false);
            projectile.getOnHit().getImpact_damage().setCatchFire(false);
        }


        // With explode on, this writes power and causes-fire into the exploding group. It then
        // replaces the hit's definition event with a fresh template on every save and makes sure
        // events holds an explode event from event.explode.json. Any exception is logged, and the
        // rest of the save still runs.
        if (swExplode.isChecked()) {
            try {
                String explodePower = edExplodePower.getText().toString();
                if (!explodePower.equals(""))
                    component_groups.getExploding().getExplode().setPower(Double.parseDouble(explodePower));
                else
                    edExplodePower.setBackgroundResource(R.drawable.boder_ed);
                if (swExplodeCauseFire.isChecked())
                    component_groups.getExploding().getExplode().setCausesFire(true);
                else
                    component_groups.getExploding().getExplode().setCausesFire(false);

                String definitionEventJson = loadObject("definition_event");
                DefinitionEvent de = gson.fromJson(definitionEventJson, DefinitionEvent.class);
                projectile.getOnHit().setDefinition_event(de);

                if (entities.getEntity().getEvents() == null) {
                    events = new Events();
                    entities.getEntity().setEvents(new Events());
                } else
                    events = entities.getEntity().getEvents();

                if (events.getExplode() == null) {
                    String explodeEventJson = loadObject("event.explode");
                    FromEgg fromEgg = gson.fromJson(explodeEventJson, FromEgg.class);
                    events.setExplode(fromEgg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // With the switch off, the exploding group is removed, so the saved component
                // groups carry no explode settings.
                component_groups.setExploding(null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These two values are forced on every save, whatever the form shows.
        projectile.setShoottarget(true);
        projectile.setInertia(1);
    }

    /**
     * Attaches the edited projectile, which may be a template built in loadData, to components.
     */
    void setObjectToComponent() {
        components.setProjectile(projectile);
    }


    /**
     * Wires each help button to a dialog that shows its own hint string resource.
     */
    private void loadHint(View view) {
        ImageButton hint;

        hint = (ImageButton) view.findViewById(R.id.hintProjectileId);
        loadHintComponent(hint,getString(R.string.hint_id));

        hint = (ImageButton) view.findViewById(R.id.hintProjectileSkin);
        loadHintComponent(hint,getString(R.string.hint_skin));

        hint = (ImageButton) view.findViewById(R.id.hintProjectilePower);
        loadHintComponent(hint,getString(R.string.hint_projectile_power));

        hint = (ImageButton) view.findViewById(R.id.hintProjectileGravity);
        loadHintComponent(hint,getString(R.string.hint_projectile_gravity));

        hint = (ImageButton) view.findViewById(R.id.hintProjectileKnockback);
        loadHintComponent(hint,getString(R.string.hint_projectile_knockback));

        hint = (ImageButton) view.findViewById(R.id.hintProjectileWarpstrike);
        loadHintComponent(hint,getString(R.string.hint_projectile_warpstrike));

        hint = (ImageButton) view.findViewById(R.id.hintProjectileCatchFire);
        loadHintComponent(hint,getString(R.string.hint_projectile_catchfire));

        hint = (ImageButton) view.findViewById(R.id.hintProjectileExplode);
        loadHintComponent(hint,getString(R.string.hint_projectile_exploded));
    }

    /**
     * The dialog is built on the MainActivity instance and cannot be cancelled, so only its OK
     * button closes it.
     */
    private void loadHintComponent(ImageButton button, final String hintValue) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(MainActivity.getInstance())
                        .content(hintValue)
                        .positiveText("OK")
                        .cancelable(false)
                        .callback(new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                dialog.dismiss();
                                super.onPositive(dialog);
                            }
                        }).show();
            }
        });
    }

    /**
     * Looks up the form views. loadHint runs first, and the save and skin buttons get their click
     * handlers here.
     */
    void loadControl(View view) {
        loadHint(view);
        ed_name = (EditText) view.findViewById(R.id.ed_name);
        edGravity = (EditText) view.findViewById(R.id.edGravity);
        edPower = (EditText) view.findViewById(R.id.edPower);

        lnChooseSkin = (LinearLayout) view.findViewById(R.id.lnChooseSkin);
        lnPower = (LinearLayout) view.findViewById(R.id.lnPower);
        lnGravity = (LinearLayout) view.findViewById(R.id.lnGravity);
        lnKnockback = (LinearLayout) view.findViewById(R.id.lnKnockback);
        lnWarpStrike = (LinearLayout) view.findViewById(R.id.lnWarpStrike);
        lnCatchFire = (LinearLayout) view.findViewById(R.id.lnCatchFire);
        lnExplode = (LinearLayout) view.findViewById(R.id.lnExplode);

        swExplode = (Switch) view.findViewById(R.id.swExplode);
        swCatchFire = (Switch) view.findViewById(R.id.swCatchFire);
        swWarpStrike = (Switch) view.findViewById(R.id.swWarpStrike);
        swKnockback = (Switch) view.findViewById(R.id.swKnockback);
        txtSkinName = (TextView) view.findViewById(R.id.txtSkinName);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an interstitial ad is loaded, it is shown and viewCount goes up by one; the
                // save then runs either way.
                if (MainActivity.mInterstitialAd != null) {
                    MainActivity.mInterstitialAd.show(Objects.requireNonNull(getActivity()));
                    MainActivity.viewCount++;
                }
                action_save();

            }
        });

        btnChooseSkin = (Button) view.findViewById(R.id.btnChooseSkin);
        btnChooseSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the skin grid dialog each time: 4 columns normally and 8 on tablets, both
                // with a spacing of 20.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                layoutSelectSkin = View.inflate(getContext(), R.layout.layout_choose_skin, null);
                dialogBuilder.setView(layoutSelectSkin);
                RecyclerView rvSkin = (RecyclerView) layoutSelectSkin.findViewById(R.id.rvSkin);

                skinDialog = dialogBuilder.create();

                boolean isTablet = getContext().getResources().getBoolean(R.bool.isTablet);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, 20, true);
                if (isTablet) {
                    gridLayoutManager = new GridLayoutManager(getContext(), 8);
                    decoration = new GridSpacingItemDecoration(8, 20, true);
                }
                rvSkin.setLayoutManager(gridLayoutManager);
                rvSkin.setHasFixedSize(true);

                String projectileName = res.replace(".json","");
                // "arrow" anywhere in the name picks arrows, "shulker_bullet" picks shulker, and
                // anything else picks skins. For example, "shulker_bullet.json" lists assets from
                // projectile/shulker.
                String folder = projectileName.contains("arrow") ? "arrows": projectileName.contains("shulker_bullet") ? "shulker": "skins";

                adapterSkin = new PopupRecyclerViewAdapter(getContext(), skinDialog, txtSkinName, new ArrayList<String>(getSkinsIcon(folder)));
                // The adapter is subscribed only around a single post, so it receives this
                // category string and nothing posted later. The post must come between register
                // and unregister.
                com.talberen.mcpecenter.modmaker.application.Application.getBus().register(adapterSkin);
                if(folder.equals("arrows")){
                    Application.getBus().post("arrows");
                }
                else if(folder.equals("shulker")){
                    Application.getBus().post("shulker");
                }
                else
                    Application.getBus().post("projectile");
                com.talberen.mcpecenter.modmaker.application.Application.getBus().unregister(adapterSkin);

                rvSkin.setAdapter(adapterSkin);
                rvSkin.addItemDecoration(decoration);

                skinDialog.show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first so only the editor menu's items appear.
        menu.clear();
        inflater.inflate(R.menu.menu_editor, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // The title is reset before saving; display also resets it after a successful save.
        if (id == R.id.action_save) {
            getActivity().setTitle(getResources().getString(R.string.app_name));
            action_save();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves only if every entry in arrError is true; otherwise it shows a toast and changes
     * nothing. saveToObject must run before the components, groups and events are written back,
     * because it fills them from the form.
     */
    private void action_save() {

        int test = 0;
        for (int i = 0; i < arrError.length; i++) {
            if (arrError[i] == false) {
                test = 1;
                break;
            }
        }
        if (test == 0) {
            saveToObject();
            setObjectToComponent();
            Log.e("--->",gson.toJson(entities));
            entities.getEntity().setComponent(components);
            entities.getEntity().setComponent_groups(component_groups);
            // Writes back the local events field: the loaded events, with the explode event added
            // when explode was switched on in saveToObject.
            entities.getEntity().setEvents(events);
            // The rebuilt item always gets the category "SKILL", and the same skin is set in both
            // branches.
            ProjectItem projectItem = new ProjectItem(res, face, icon, fileName);
            projectItem.setEntitys(entities);
            projectItem.setCategory("SKILL");

            // type 1: newly created item, otherwise an edited one
            if (type == 1) {
                projectItem.setSkin(skinChoose);
                if (dataService.getAddonCreateListener() != null) {
                    dataService.getAddonCreateListener().onCreate(projectItem);
                }
            } else {
                projectItem.setSkin(skinChoose);
                if (dataService.getAddonCreateListener() != null) {
                    dataService.getAddonCreateListener().onEdit(projectItem);
                }
            }

            this.display();
        } else
            Toast.makeText(getActivity(), "Number Format Error !!!", Toast.LENGTH_SHORT).show();
    }

    public void display() {
        // popBackStack is asynchronous, so the count does not fall while this loop runs. With 3
        // entries it pops twice, leaving the first one.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount() - 1; ++i) {
            fm.popBackStack();
        }

        getActivity().setTitle(getResources().getString(R.string.app_name));

    }

    /**
     * Lists the asset names under projectile/<folder> and skips any entry named "skins". If the
     * listing fails, the error is logged and an empty list is returned.
     */
    private List<String> getSkinsIcon(String folder) {
        String[] listSkins = {};
        List<String> listSkinIcon = new ArrayList<>();

        try {
            listSkins = getContext().getAssets().list("projectile/" + folder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String skin : listSkins) {
            if(skin.equals("skins"))
                continue;

            listSkinIcon.add(skin);
        }
        return listSkinIcon;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. The chooser is rebuilt if this fragment no longer
        // holds one, and only request 291 is submitted to it.
        if (resultCode == Activity.RESULT_OK) {
            // 291: pick picture, 294: capture picture
            if (requestCode == 291
                    || requestCode == 294) {
                if (imageChooserManager == null) {
                    reinitializeImageChooser();
                }
                if (requestCode == 291) {
                    imageChooserManager.submit(requestCode, data);
                }
            }
        }
    }

    private void reinitializeImageChooser() {
        // Passes this fragment as the listener, so picked images come back to onImageChosen or
        // onImagesChosen. filePath is handed to reinitialize.
        imageChooserManager = new ImageChooserManager(this, chooserType, true);
        Bundle extras = new Bundle();
        extras.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
        imageChooserManager.setExtras(extras);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        // Runs on the UI thread because it updates the dialog, the text view and skinChoose.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chosenImage != null) {
                    int iWidth = Integer.parseInt(chosenImage.getMediaWidth());
                    int iHeight = Integer.parseInt(chosenImage.getMediaHeight());

                    skinUrl = chosenImage.getFilePathOriginal();
                    String extension = chosenImage.getExtension();

                    // Only png images are accepted as skins
                    if(extension.equals("png")) {
                        // An accepted image closes the skin dialog, stores the full path in
                        // skinChoose and shows only the file name.
                        skinDialog.dismiss();

                        String arrNameIcon[] = skinUrl.split("/");
                        skinChoose = skinUrl;
                        txtSkinName.setText(arrNameIcon[arrNameIcon.length - 1]);
                    }
                    else{
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(R.string.skin_type_error_title);
                        alertDialogBuilder
                                .setMessage(R.string.skin_type_error_msg)
                                .setNegativeButton("OK",new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog,int id) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialogBuilder.show();
                    }
                }
            }
        });
    }

    @Override
    public void onImagesChosen(final ChosenImages images) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onImageChosen(images.getImage(0));
                }
                catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onError(String s) {

    }

}
