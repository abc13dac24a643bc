package com.talberen.mcpecenter.modmaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talberen.mcpecenter.modmaker.adapter.RecyclerViewMoreAppAdapter;
import com.talberen.mcpecenter.modmaker.fragment.ShowcaseListFragment;
import com.talberen.mcpecenter.modmaker.model.App;

import java.util.List;

/**
 * Start screen: the ways into the editor and the showcase, and the more-apps grid that AppConfig
 * fills through the statics below.
 */
public class HomeFragment extends Fragment {
    /**
     * These statics outlive the view, and AppConfig sets them.
     */
    public static RecyclerViewMoreAppAdapter adapter;
    public static RecyclerView rvMoreApp;
    public static List<App> allAppList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // This is reassigned on every onCreateView, so AppConfig always reaches the current view's
        // grid.
        rvMoreApp = view.findViewById(R.id.rvMoreApp);
        // Coming back from the editor or the showcase gives a new view; the grid built by
        // AppConfig is put back on it (same four columns).
        if (adapter != null) {
            rvMoreApp.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            rvMoreApp.setAdapter(adapter);
        }
        view.findViewById(R.id.btnEditor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new editor instance is made on each tap.
                open(new EditorHomeFragment());
            }
        });
        view.findViewById(R.id.btnShowcase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new ShowcaseListFragment());
            }
        });
        return view;
    }

    /**
     * Home itself is not on the back stack, so the editors' display() (pop all but the bottom
     * entry) returns to the screen opened here.
     */
    private void open(Fragment fragment) {
        // The class name serves as the back stack entry name.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }
}
