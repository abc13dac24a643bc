/*
 * Shows the project item held by IDataService and lets the user pick a skin for it, either an
 * asset file or a PNG from storage. It then hands a freshly built ProjectItem to the
 * AddonCreateListener and pops back. onCreate must inject dataService before onCreateView reads
 * the item. chooseSkin either stores an asset skin directly or starts chooseImage. The picker's
 * result returns through onActivityResult and submit to onImageChosen, which sets skinChoose.
 * action_save builds the saved item from the original item and skinChoose.
 */
package com.talberen.mcpecenter.modmaker.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.talberen.mcpecenter.modmaker.MainActivity;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;
import com.talberen.mcpecenter.modmaker.application.Application;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;

import java.io.IOException;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Mob editor: the item from IDataService.getProjectItem(), its skin chosen from
 * assets custom/skins/ or a PNG, saved as category MOB like EditorProjectileFragment saves.
 */
public class EditorFragment extends Fragment implements ImageChooserListener {
    /**
     * Set by injection in onCreate. It is null before that, so it must not be used earlier.
     */
    @Inject
    IDataService dataService;
    TextView txtMobName, txtSkinName;
    /**
     * item is read once in onCreateView and never changed. type decides whether saving reports a
     * create (1) or an edit.
     */
    ProjectItem item;
    int type;
    public String skinChoose = null;
    private ImageChooserManager imageChooserManager;
    /**
     * filePath is the value returned by choose(). It is passed to reinitialize when
     * onActivityResult has to build a new manager.
     */
    private String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs right after super.onCreate so that dataService is set before onCreateView
        // uses it.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getGeneralComponent().Inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editor_mob, container, false);
        setHasOptionsMenu(true);
        // If getProjectItem returns null, the next line throws a NullPointerException.
        item = dataService.getProjectItem();
        type = item.getType();
        skinChoose = item.getSkin();
        txtMobName = view.findViewById(R.id.txtMobEditorName);
        txtSkinName = view.findViewById(R.id.txtSkinName);
        txtMobName.setText(item.getFileName());
        if (skinChoose != null) {
            // Only the last path segment is shown: "zombie/zombie2.png" shows "zombie2.png". A
            // value with no slash is shown whole.
            String[] arrNameSkin = skinChoose.split("/");
            txtSkinName.setText(arrNameSkin[arrNameSkin.length - 1]);
        }
        Button btnChooseSkin = view.findViewById(R.id.btnChooseSkin);
        btnChooseSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSkin();
            }
        });
        Button btnSave = view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is shown and viewCount is counted only when an ad is loaded. The save
                // runs in either case.
                if (MainActivity.mInterstitialAd != null) {
                    MainActivity.mInterstitialAd.show(Objects.requireNonNull(getActivity()));
                    MainActivity.viewCount++;
                }
                action_save();
            }
        });
        return view;
    }

    /**
     * Offers the files of custom/skins/<mob>/ (mob = icon name lower-cased) and a PNG of the
     * user's. The export reads an asset skin as custom/skins/<skin>, so the stored value is
     * "<mob>/<file>"; furniture sharing the furni or auto folder stores "<mob>/<mob>-<file>".
     */
    private void chooseSkin() {
        // Example: icon "bench_oak.png" becomes mob "bench_oak". If res contains "_furni", the
        // folder is "furni" and the prefix is "bench_oak/bench_oak-", so picking "red.png" stores
        // "bench_oak/bench_oak-red.png". The replace is case-sensitive, and a null icon or res
        // throws.
        final String mob = item.getIcon().replace(".png", "").toLowerCase();
        String folder = mob;
        String prefix = mob + "/";
        if (item.getRes().contains("_furni")) {
            // "chair" must match exactly, while the other names only need to be contained.
            // "armchair" therefore keeps its own folder, and "bench_oak" goes to furni.
            if (mob.contains("bench") || mob.contains("big_table") || mob.equals("chair") || mob.contains("small_table")) {
                folder = "furni";
                prefix = mob + "/" + mob + "-";
            } else if (mob.contains("colorful_gifts") || mob.contains("drone")) {
                folder = "auto";
                prefix = mob + "/" + mob + "-";
            }
        }
        // skins starts as an empty array, so an IOException leaves the dialog with only the PNG
        // option.
        String[] skins = {};
        try {
            skins = getContext().getAssets().list("custom/skins/" + folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String[] files = skins;
        final String skinPrefix = prefix;
        // The PNG entry is appended after the asset files. With 3 files, indexes 0 to 2 pick a
        // file and index 3 opens the picker.
        String[] choices = new String[files.length + 1];
        System.arraycopy(files, 0, choices, 0, files.length);
        choices[files.length] = "Choose a PNG...";
        new AlertDialog.Builder(getActivity())
                .setTitle("Skin")
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < files.length) {
                            // The stored value includes the prefix, while the label shows only the
                            // file name.
                            skinChoose = skinPrefix + files[which];
                            txtSkinName.setText(files[which]);
                        } else {
                            chooseImage();
                        }
                    }
                })
                .show();
    }

    private void chooseImage() {
        // Request code 291 must match the check in onActivityResult, or the result is ignored.
        imageChooserManager = new ImageChooserManager(this, 291, true);
        imageChooserManager.setImageChooserListener(this);
        try {
            // If choose() throws, the exception is printed, no picker opens and filePath keeps its
            // old value.
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity or other fragments, so only
        // menu_editor's items show.
        menu.clear();
        inflater.inflate(R.menu.menu_editor, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // This path saves without the ad. It resets the title before saving, and display resets it
        // again.
        if (menuItem.getItemId() == R.id.action_save) {
            getActivity().setTitle(getResources().getString(R.string.app_name));
            action_save();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void action_save() {
        // A new object is built and item is left untouched. Fields not copied here (msg, armor,
        // pos, type) start as null or 0 in the saved item.
        ProjectItem projectItem = new ProjectItem(item.getRes(), item.getFace(), item.getIcon(), item.getFileName());
        projectItem.setEntitys(item.getEntitys());
        projectItem.setCategory("MOB");
        projectItem.setSkin(skinChoose);
        // type 1: newly created item, otherwise an edited one
        if (dataService.getAddonCreateListener() != null) {
            // Without a listener nothing is reported, but display still pops back.
            if (type == 1) {
                dataService.getAddonCreateListener().onCreate(projectItem);
            } else {
                dataService.getAddonCreateListener().onEdit(projectItem);
            }
        }
        display();
    }

    /**
     * Pops all but the bottom back stack entry, back to the editor home.
     */
    public void display() {
        // popBackStack is queued rather than run at once, so the count does not drop inside the
        // loop. With 3 entries, i takes the values 0 and 1, two pops happen, and the bottom entry
        // stays.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount() - 1; ++i) {
            fm.popBackStack();
        }
        getActivity().setTitle(getResources().getString(R.string.app_name));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored, so skinChoose keeps its value.
        if (resultCode == Activity.RESULT_OK && requestCode == 291) {
            // If there is no manager at this point, one is rebuilt with the same code and listener
            // and reinitialized with filePath, so that submit can finish the pick.
            if (imageChooserManager == null) {
                imageChooserManager = new ImageChooserManager(this, 291, true);
                imageChooserManager.setImageChooserListener(this);
                imageChooserManager.reinitialize(filePath);
            }
            imageChooserManager.submit(requestCode, data);
        }
    }

    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        // The UI-thread hop is needed because the result updates txtSkinName.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chosenImage == null) {
                    return;
                }
                // Only png images are accepted; the full path is stored, which the export
                // copies from storage.
                if (chosenImage.getExtension().equals("png")) {
                    // The check is case-sensitive, so a file with extension "PNG" goes to the
                    // error dialog.
                    String[] arrNameSkin = chosenImage.getFilePathOriginal().split("/");
                    skinChoose = chosenImage.getFilePathOriginal();
                    txtSkinName.setText(arrNameSkin[arrNameSkin.length - 1]);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.skin_type_error_title)
                            .setMessage(R.string.skin_type_error_msg)
                            .setNegativeButton("OK", null)
                            .show();
                }
            }
        });
    }

    @Override
    public void onImagesChosen(ChosenImages images) {
        // Only the first image of a multi-selection is used.
        onImageChosen(images.getImage(0));
    }

    /**
     * Errors are ignored. A failed pick leaves the skin unchanged and shows no message.
     */
    @Override
    public void onError(String s) {
    }
}
