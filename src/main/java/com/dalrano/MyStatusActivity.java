/*
 * Shows the logged-in user's statistics for a category picked from a spinner. prepareViews wires
 * the spinner to an ArrayAdapter over categoryName and queues a CategoryListing request, whose
 * reply appends each entry to categoryListRes and its name to categoryName, keeping the two lists
 * in the same order. Selecting a spinner item looks up the matching entry's id by name and queues
 * a MyStatus request, whose reply fills six text views with totals and averages. The callbacks
 * update views directly, and only status codes 200 and 108 change what is shown.
 */
package com.dalrano;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.bean.CategoryBeanResponce;
import com.bean.ScoreBoardBeanRes;
import com.smart.MasterActivity;
import com.smart.customViews.SmartTextView;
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
 * {@link MasterActivity} showing the user's statistics per category.
 */

public class MyStatusActivity extends MasterActivity {

    AppCompatSpinner spnCategory;
    CategoryBeanResponce CategoryBeanResponce;
    /**
     * Kept parallel to categoryName by the loading loop, though the selection handler matches
     * entries by name rather than by index.
     */
    ArrayList<CategoryBeanResponce> categoryListRes = new ArrayList<>();
    ArrayList<String> categoryName = new ArrayList<>();
    /**
     * Reads categoryName directly, so names added to that list show in the spinner only after
     * notifyDataSetChanged.
     */
    ArrayAdapter<String> dataAdapter;
    SmartTextView smartRuns, smartPlayed, smartHigh, smartAverage, smartRank, txtOver;
    ScoreBoardBeanRes boardBeanRes;
    ArrayList<ScoreBoardBeanRes> scoreboardListRes = new ArrayList<>();
    /**
     * categoryId holds the id last requested, and is set to 0 when "All Categories" is selected.
     */
    int userId, categoryId;

    @Override
    public void initComponents() {
        super.initComponents();

        spnCategory = findViewById(R.id.spSelectCategory);
        smartRuns = findViewById(R.id.smartTxtRuns);
        smartPlayed = findViewById(R.id.smartTxtPlayed);
        smartHigh = findViewById(R.id.smartTxtHighe);
        smartAverage = findViewById(R.id.smartTxtAverage);
        smartRank = findViewById(R.id.smartTxtRank);
        txtOver = findViewById(R.id.smartOverPlayed);

    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        showBottomTab(true, false);

        if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null) != null &&
                SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null).equals("true")) {

            // userId keeps its default 0 unless is_logged_in is exactly "true"; it is posted with
            // every MyStatus request.
            userId = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("getUserId", ""));
        }

        // Built over the still-empty categoryName list; items appear once the CategoryListing
        // reply fills it.
        dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, R.id.textDrop, categoryName);
        spnCategory.setAdapter(dataAdapter);
        spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The selected text is compared with each category name ignoring case, e.g.
                // "sports" matches "Sports", and that entry's CategoryID string, such as "4", is
                // parsed to an int.
                for (int j = 0; j < categoryListRes.size(); j++) {
                    if ((adapterView.getItemAtPosition(i).toString()).equalsIgnoreCase(categoryListRes.get(j).getCategoryName())) {
                        categoryId = Integer.parseInt(categoryListRes.get(j).getCategoryId().toString());

                        // The network is checked on each selection; offline, a dialog appears and
                        // the figures already on screen remain.
                        if (SmartUtils.isNetworkAvailable()) {
                            loadScoreboardData(categoryId);
                        } else {
                            SmartUtils.showNoNetwotkDialog(MyStatusActivity.this);
                        }
                    } else if ((adapterView.getItemAtPosition(i).toString()).equalsIgnoreCase("All Categories")) {

                        // "All Categories" is sent as category id 0.
                        categoryId = 0;

                        if (SmartUtils.isNetworkAvailable()) {
                            loadScoreboardData(categoryId);
                        } else {
                            SmartUtils.showNoNetwotkDialog(MyStatusActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Offline, no category request is made, so the spinner stays empty and no statistics can
        // be chosen.
        if (SmartUtils.isNetworkAvailable()) {
            loadServiceData();
        } else {
            SmartUtils.showNoNetwotkDialog(this);
        }
    }


    private void loadServiceData() {
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("", "");

        final HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> params = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "CategoryListing");


        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "CategoryListing");
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, postParam);
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean success, int statusCode) throws JSONException {
                if (statusCode == 200) {

                    try {
                        // Status "false" in a 200 reply shows its ErrorMessage and adds no
                        // categories.
                        if (response.getString("Status").equals("false")) {
                            SmartUtils.showSnackBar(MyStatusActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } else {
                            JSONObject jsonObject = response.getJSONObject("Results");

                            JSONArray jsonArray2 = jsonObject.getJSONArray("Category_List");

                            // Entries are appended without clearing the lists first, so each call
                            // of loadServiceData adds the full set of names again.
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(i);

                                CategoryBeanResponce = new CategoryBeanResponce();
                                CategoryBeanResponce.setCategoryId(jsonObject2.getString("CategoryID"));
                                CategoryBeanResponce.setCategoryName(jsonObject2.getString("CategoryName"));
                                CategoryBeanResponce.setCategoryColor(jsonObject2.getString("CategoryColor"));
                                CategoryBeanResponce.setCategoryImage(jsonObject2.getString("CategoryImage"));

                                categoryListRes.add(CategoryBeanResponce);
                                categoryName.add(jsonObject2.getString("CategoryName"));
                                // Notified after each name is added; a JSONException part-way
                                // through keeps the names already added and is only printed.
                                dataAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == 108) {
                    try {
                        // Display error message response.
                        SmartUtils.showSnackBar(MyStatusActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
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


    private void loadScoreboardData(int catId) {
        Map<String, String> postParam = new HashMap<String, String>();
        // Posts the chosen category id (0 for "All Categories") together with the user id to the
        // MyStatus endpoint under domain_name_local1.
        postParam.put("CategoryId", String.valueOf(catId));
        postParam.put("UserId", String.valueOf(userId));

        final HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> params = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "MyStatus");


        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "MyStatus");
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, postParam);
        params.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean success, int statusCode) throws JSONException {
                if (statusCode == 200) {

                    scoreboardListRes.clear();
                    try {
                        if (response.getString("Status").equals("false")) {
                            SmartUtils.showSnackBar(MyStatusActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } else {
                            JSONObject jsonObject = response.getJSONObject("Results");

                            // These figures are shown as the server's strings; only the two
                            // averages below are reformatted.
                            smartRuns.setText(jsonObject.getString("TotalRuns"));
                            smartPlayed.setText(jsonObject.getString("GamePlayed"));
                            smartHigh.setText(jsonObject.getString("HighestRun"));
                            // Two decimals in the default locale, e.g. 23.456 becomes "23.46", and
                            // a locale with comma decimals shows "23,46".
                            smartAverage.setText(String.format("%.2f", jsonObject.getDouble("AverageRuns")));
                            // The smartRank view shows the AverageScore value.
                            smartRank.setText(String.format("%.2f", jsonObject.getDouble("AverageScore")));
                            txtOver.setText(jsonObject.getString("OversPlayed"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == 108) {
                    try {
                        // Display error message response.
                        SmartUtils.showSnackBar(MyStatusActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        // On 108 each of the six figures is blanked to a single space, so the
                        // previous category's numbers do not stay on screen.
                        smartRuns.setText(" ");
                        smartPlayed.setText(" ");
                        smartHigh.setText(" ");
                        smartRank.setText(" ");
                        smartAverage.setText(" ");
                        txtOver.setText(" ");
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
    public int getLayoutID() {
        return R.layout.my_status_layout;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Back finishes only when the launching intent carries a screen extra equal to
        // screen_user_result; from anywhere else the back key does nothing.
        if(getIntent().hasExtra("screen")){
            if(getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result)))
            {
                finish();
            }
        }
    }
}
