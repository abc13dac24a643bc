/*
 * Shows a paged, pull-to-refresh list of uploaded items fetched over HTTP, with a spinner that
 * picks the sort order. onCreateView injects dependencies and then calls loadControl, which wires
 * up the recycler, spinner and refresh layout. Choosing a spinner entry or pulling from the top
 * resets to page 1, clears the adapter and calls getListUploadItem, while a bottom pull appends
 * the next page. The page and filterParams fields are shared: every fetch reads them, and a failed
 * fetch rolls page back. loadControl must run before any fetch, because the request callbacks use
 * the views it assigns.
 */
package com.talberen.mcpecenter.modmaker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.talberen.mcpecenter.modmaker.BaseClass.NetworkAsyncTask;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;
import com.talberen.mcpecenter.modmaker.adapter.RecyclerListAddonAdapter;
import com.talberen.mcpecenter.modmaker.application.Application;
import com.talberen.mcpecenter.modmaker.entity.UploadItem;
import com.talberen.mcpecenter.modmaker.model.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ShowcaseListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    @Inject IDataService dataService;
    /**
     * One-based page index sent as current_page. It goes back to 1 on a top pull or a new filter
     * and goes up by one on each bottom pull (down again when that page fails).
     */
    public int page = 1;
    /**
     * Sent as lim on every request, so each page asks for up to 100 items.
     */
    int limitItemOnPage = 100;

    /**
     * Spinner position sent as sort_type: 0 for Newest, 1 for Rating and 2 for Hot, following the
     * order of the entries set in loadControl.
     */
    int filterParams = 0;
    ProgressBar progressBar;
    LinearLayoutManager mManager;
    RecyclerView mRecycler;
    RecyclerListAddonAdapter adapter;
    SwipyRefreshLayout swipyRefreshLayout;
    Spinner spnFilter;

    /**
     * Starts an asynchronous GET for one page. The anonymous task captures the arguments, so the
     * request uses these values even if page changes before it returns. Results are only appended
     * to the adapter, so a caller that wants a fresh list clears the adapter first.
     */
    public void getListUploadItem(int currentPageIndex, int limit, int sortType) {
        NetworkAsyncTask asyncTask = new NetworkAsyncTask(ShowcaseListFragment.this.getActivity()) {

            @Override
            public String getAPI_URL() {
                // Query values are concatenated as plain ints, e.g. page 2, limit 100, sortType 1
                // gives current_page=2&lim=100&sort_type=1.
                return "http://showcase-server.example:3003/api/UploadItems/getListUploadItem?current_page="+currentPageIndex+"&lim="+limit+"&sort_type="+sortType;
            }

            @Override
            public Map<String, String> getListParams() {
                // The query string carries every parameter, so the parameter map and the body
                // object stay empty.
                return new HashMap<>();
            }

            @Override
            public Object objectParam() {
                return null;
            }

            @Override
            public void Response(String response) {

                progressBar.setVisibility(View.GONE);
                Gson gson = new Gson();
                // The body is read as a JSON array of UploadItem. An empty array adds nothing but
                // still stops the refresh indicator.
                UploadItem[] uploadItems = gson.fromJson(response, UploadItem[].class);


                for (int i = 0; i < uploadItems.length; i++) {
                    adapter.addDataSource(uploadItems[i]);
                }

                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void Error(VolleyError error) {
                Log.e("EEE", "Error");
                // The next pull fetches the failed page again; a refreshing layout takes no pull.
                ShowcaseListFragment.this.page = currentPageIndex - 1;
                swipyRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        };

        asyncTask.setHttpMethod(Request.Method.GET);
        asyncTask.execute();
    }

    @SuppressLint("WrongConstant")
    public void loadControl(View view) {
        ShowcaseListFragment.this.setHasOptionsMenu(true);

        spnFilter = view.findViewById(R.id.spnFilter);
        this.mRecycler = (RecyclerView) view.findViewById(R.id.recycler);
        swipyRefreshLayout = view.findViewById(R.id.swipyrefreshlayout);

        // Adapter changes don't alter the recycler's own size, so it can skip re-measuring itself
        // when items are added.
        mRecycler.setHasFixedSize(true);
        this.mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.mRecycler.setLayoutManager(this.mManager);
        // Converts 5 dp to pixels for the gap between items. At density 2.0 this is 10, and the
        // int cast drops any fraction, so 7.5 at density 1.5 becomes 7.
        int marginInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        this.mRecycler.addItemDecoration(new SpacesItemDecoration(marginInDp));
        adapter = new RecyclerListAddonAdapter(getContext(), new ArrayList<>());

        RecyclerView.ItemAnimator animator = this.mRecycler.getItemAnimator();
        // Turning off change animations stops the default cross-fade when an item is updated in
        // place.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        this.mRecycler.setAdapter(adapter);

        progressBar = view.findViewById(R.id.progressBar);

        String[] paramsFilter = new String[] {"Newest", "Rating", "Hot"};
        ArrayAdapter<String> adapterFilter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, paramsFilter);

        spnFilter.setAdapter(adapterFilter);
        // loadControl starts no fetch itself; the first load comes through this listener when the
        // spinner reports its selection.
        spnFilter.setOnItemSelectedListener(this);

        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                Log.d("MainActivity", "Refresh triggered at "
                        + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
                // A top pull restarts from page 1 with an empty list. A bottom pull asks for the
                // next page: with pages 1 to 3 shown it requests page 4, and if that fails Error
                // sets page back to 3.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    ShowcaseListFragment.this.page = 1;
                    ShowcaseListFragment.this.adapter.clearDataSource();
                    getListUploadItem(ShowcaseListFragment.this.page, limitItemOnPage, ShowcaseListFragment.this.filterParams);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    ShowcaseListFragment.this.page++;
                    getListUploadItem(ShowcaseListFragment.this.page, limitItemOnPage, ShowcaseListFragment.this.filterParams);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getGeneralComponent().Inject(this);
        // attachToRoot is false because the fragment's container attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_showcase_list, container, false);

        loadControl(view);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A new sort order starts over with page 1 and an empty list, then fetches with the chosen
        // position as sort_type.
        ShowcaseListFragment.this.page = 1;
        ShowcaseListFragment.this.filterParams = position;
        ShowcaseListFragment.this.adapter.clearDataSource();
        getListUploadItem(ShowcaseListFragment.this.page, limitItemOnPage, ShowcaseListFragment.this.filterParams);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
