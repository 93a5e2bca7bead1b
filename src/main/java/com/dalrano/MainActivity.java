/*
 * Shows the game categories as a three-column grid and opens the play screen for the tapped one.
 * initComponents sets up the RecyclerView, then prepareViews reads the logged-in user id, queues a
 * CategoryListing request and attaches an adapter built on categoryListRes. The request's callback
 * clears and refills that same list from the reply's Results.Category_List and notifies the
 * adapter, so the list instance must stay the one the adapter was given. A tap copies the chosen
 * entry's id and name into an intent for PlayGameActivity and then finishes this screen.
 */
package com.dalrano;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adapter.GameNameAdapter;
import com.bean.CategoryBeanResponce;
import com.elveRa.RecyclerViewClickListener;
import com.smart.MasterActivity;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.weservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link MasterActivity} listing the game categories.
 */

public class MainActivity extends MasterActivity {
    /**
     * instance of {@link RecyclerView}.
     */
    private RecyclerView rvGameName;
    /**
     * instance of {@link GameNameAdapter}.
     */
    private GameNameAdapter gameNameAdapter;
    /**
     * Holder reassigned for each entry parsed in the response loop; each new instance is what gets
     * added to categoryListRes.
     */
    CategoryBeanResponce CategoryBeanResponce;
    ArrayList<HashMap<String, String>> categoryList;
    /**
     * Shared by reference with gameNameAdapter; the click listener indexes it by adapter position,
     * so it must stay in the order the adapter shows.
     */
    ArrayList<CategoryBeanResponce> categoryListRes = new ArrayList<>();
    RecyclerViewClickListener listener;
    int batsaman = 0;
    boolean addView = false;
    int userId, userScore;
    String CatId, catName;

    @Override
    public void initComponents() {
        super.initComponents();

        rvGameName = findViewById(R.id.rvGameName);
        rvGameName.setHasFixedSize(true);
        // Three tiles per row, so twelve categories fill four rows.
        rvGameName.setLayoutManager(new GridLayoutManager(MainActivity.this, 3));


    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        showBottomTab(true, true);
        categoryList = new ArrayList<HashMap<String, String>>();


        // The preference is checked for null and then for equality with "true", and only then is
        // the stored getUserId string parsed; otherwise userId keeps its default 0 and the request
        // posts UserId "0".
        if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null) != null &&
                SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null).equals("true")) {

            userId = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("getUserId", ""));
        }


        // Offline, the dialog is shown and no request is queued, so the grid stays empty.
        if (SmartUtils.isNetworkAvailable()) {
            loadServiceData();
        } else {
            SmartUtils.showNoNetwotkDialog(MainActivity.this);
        }

        listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                batsaman = categoryListRes.get(position).getBatsmanRemaining();
                CatId = categoryListRes.get(position).getCategoryId();
                catName = categoryListRes.get(position).getCategoryName();

                // isNew is always true from this screen; PlayGameActivity passes it on to
                // QuestionActivity unchanged.
                startActivity(new Intent(MainActivity.this, PlayGameActivity.class)
                        .putExtra("cat_id", CatId)
                        .putExtra("category_name", catName)
                        .putExtra("SCREEN_NAME",getString(R.string.screen_categories))
                        .putExtra("isNew", true)
                        .putExtra("screen",getString(R.string.screen_game)));
                        // This screen is removed, which is why PlayGameActivity's back handling
                        // starts a new MainActivity rather than returning to one.
                        finish();
            }
        };


        // Created after loadServiceData has queued its request; the response callback calls
        // notifyDataSetChanged on this adapter, so gameNameAdapter must be assigned before that
        // callback runs.
        gameNameAdapter = (new GameNameAdapter(MainActivity.this, categoryListRes, listener));
        rvGameName.setAdapter(gameNameAdapter);
    }


    private void loadServiceData() {
        Map<String, String> postParam = new HashMap<String, String>();
        // Only the user id is posted, to the domain_name_local1 string resource followed by
        // "CategoryListing".
        postParam.put("UserId", String.valueOf(userId));

        final HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> params = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "CategoryListing");


        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "CategoryListing");
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, postParam);
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean success, int statusCode) throws JSONException {
                // Only 200 and 108 are handled; any other code, and onResponseError, leave the
                // grid as it is.
                if (statusCode == 200) {

                    try {
                        // A 200 reply can still report failure: Status "false" shows its
                        // ErrorMessage in a snackbar and keeps the current list.
                        if (response.getString("Status").equals("false")) {
                            SmartUtils.showSnackBar(MainActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } else {
                            JSONObject jsonObject = response.getJSONObject("Results");

                            JSONArray jsonArray2 = jsonObject.getJSONArray("Category_List");
                            // Clearing first makes a repeated load replace the grid rather than
                            // append to it; a JSONException part-way through keeps the entries
                            // already added and is only printed.
                            categoryListRes.clear();

                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(i);

                                CategoryBeanResponce = new CategoryBeanResponce();
                                CategoryBeanResponce.setCategoryId(jsonObject2.getString("CategoryID"));
                                CategoryBeanResponce.setCategoryName(jsonObject2.getString("CategoryName"));
                                CategoryBeanResponce.setCategoryColor(jsonObject2.getString("CategoryColor"));
                                CategoryBeanResponce.setCategoryImage(jsonObject2.getString("CategoryImage"));
                                CategoryBeanResponce.setBatsmanRemaining(jsonObject2.getInt("BatsmanRemaining"));

                                categoryListRes.add(CategoryBeanResponce);
                                gameNameAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == 108) {
                    try {
                        // Display error message response.
                        SmartUtils.showSnackBar(MainActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseError() {

            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(params, true);
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    /**
     * Empty override, so pressing back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
