/*
 * Shows a ranked scoreboard for one quiz category, with a spinner for choosing the category.
 * prepareViews reads the logged-in user id, binds the RecyclerView and the spinner to their
 * backing lists, and requests CategoryListing; each category that comes back is appended both to
 * the bean list and to the spinner's name list. Choosing a spinner entry maps the name back to a
 * category id and requests ScoreBoard for it. That reply replaces the rows in scoreboardListRes
 * and refreshes ScoreBoardAdapter. The lists are changed in place after they have been handed to
 * the adapters, and notifyDataSetChanged follows each change.
 */
package com.dalrano;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.adapter.ScoreBoardAdapter;
import com.bean.CategoryBeanResponce;
import com.bean.ScoreBoardBeanRes;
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

public class ScoreBoardActivity extends MasterActivity {

    /**
     * A scratch reference: each scoreboard row gets a new bean assigned here before it is added to
     * the list.
     */
    ScoreBoardBeanRes boardBeanRes;
    /**
     * The field has the same name as its type and holds a scratch bean; each category row gets a
     * new instance.
     */
    CategoryBeanResponce CategoryBeanResponce;
    private RecyclerView rvScoreboard;
    private ScoreBoardAdapter scoreBoardAdapter;
    /**
     * Holds the rows for the currently selected category; it is cleared on every 200 or 108
     * ScoreBoard response.
     */
    ArrayList<ScoreBoardBeanRes> scoreboardListRes = new ArrayList<>();
    /**
     * categoryListRes and categoryName grow together, one entry each per category row, and are
     * only appended to.
     */
    ArrayList<CategoryBeanResponce> categoryListRes = new ArrayList<>();
    ArrayList<String> categoryName = new ArrayList<>();
    AppCompatSpinner spinner;
    ArrayAdapter<String> dataAdapter;
    LinearLayout maiLinearLayout;
    /**
     * Holds the id of the last matched category name; it keeps its previous value, initially 0,
     * when a selected name matches no bean.
     */
    int categoryId;
    /**
     * Stays 0 unless the user is logged in, and in that case 0 is sent as UserId.
     */
    int userId;
    @Override
    public int getLayoutID() {
        return R.layout.score_board_layout;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }


    @Override
    public void initComponents() {
        super.initComponents();

        rvScoreboard = findViewById(R.id.rvScoreboard);
        spinner = findViewById(R.id.spSelectCategory);
        maiLinearLayout = findViewById(R.id.main_container_score);
        // The RecyclerView's size does not depend on its content, so updates to the rows do not
        // trigger a relayout of the list itself.
        rvScoreboard.setHasFixedSize(true);
        rvScoreboard.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        showBottomTab(true, false);
        // The user id is parsed only when "is_logged_in" is exactly "true"; a missing or other
        // value leaves userId at 0.
        if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null) != null) {
           if(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null).equals("true")){
               userId = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("getUserId", ""));
            }
        }
        scoreBoardAdapter = new ScoreBoardAdapter(this, scoreboardListRes);
        rvScoreboard.setAdapter(scoreBoardAdapter);

        // The spinner shows categoryName through the textDrop view inside each spinner_item row.
        dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textDrop, categoryName);
        spinner.setAdapter(dataAdapter);
        // A Spinner reports its first item as selected once entries appear, so this also loads the
        // first category's board without a tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < categoryListRes.size(); i++) {

                    // The match is by display name, case-insensitively, and the first match wins,
                    // so duplicate names always map to the first id.
                    if (parent.getItemAtPosition(position).toString().equalsIgnoreCase(categoryListRes.get(i).getCategoryName())) {
                        // The id is stored as a string and parsed here; for example, a CategoryID
                        // of "7" becomes 7.
                        categoryId = Integer.parseInt(categoryListRes.get(i).getCategoryId().toString());
                        rvScoreboard.setVisibility(View.VISIBLE);
                        break;
                    }

                }
                if (SmartUtils.isNetworkAvailable()) {
                    loadScoreboardData(categoryId);
                } else {
                    SmartUtils.showNoNetwotkDialog(ScoreBoardActivity.this);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (SmartUtils.isNetworkAvailable()) {
            loadServiceData();
        } else {
            SmartUtils.showNoNetwotkDialog(this);
        }
        // At this point the name list is still empty; the category callback notifies the adapter
        // again once rows arrive.
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Toget scoreboard list
     *
     * @param nCatId
     */

    private void loadScoreboardData(int nCatId) {
        Map<String, Object> nParam = new HashMap<>();
        nParam.put("CategoryId", String.valueOf(nCatId));
        nParam.put("UserId", String.valueOf(userId));

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> nRequestMap = new HashMap<>();
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "ScoreBoard");
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "ScoreBoard");
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, nParam);

        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,
                new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject nResponse, boolean cacheHit, int responseCode) throws JSONException {

                        // Old rows are dropped before parsing, so a Status other than "true" or
                        // "false" still leaves the list empty and refreshed.
                        if (responseCode == 200) {
                            scoreboardListRes.clear();
                            try {
                                if (nResponse.getString("Status").equals("false")) {
                                    SmartUtils.showSnackBar(ScoreBoardActivity.this,
                                            nResponse.getString("ErrorMessage"),
                                            Snackbar.LENGTH_LONG);
                                    scoreboardListRes.clear();
                                    scoreBoardAdapter.notifyDataSetChanged();

                                } else if (nResponse.getString("Status").equals("true")) {
                                    JSONObject jsonObject = nResponse.getJSONObject("Results");
                                    JSONArray scoreBoardList = jsonObject.getJSONArray("ScoreBoard_List");
                                    for (int i = 0; i < scoreBoardList.length(); i++) {
                                        JSONObject secondaryObject = scoreBoardList.getJSONObject(i);

                                        boardBeanRes = new ScoreBoardBeanRes();
                                        // UserId arrives as a string and is parsed. TotalRuns is
                                        // stored as the total score and AverageRuns as a double
                                        // average.
                                        boardBeanRes.setUserId(Integer.parseInt(secondaryObject.getString("UserId")));
                                        boardBeanRes.setUserName(secondaryObject.getString("UserName"));
                                        boardBeanRes.setRankings(secondaryObject.getInt("Rankings"));
                                        boardBeanRes.setTotalScore(secondaryObject.getInt("TotalRuns"));
                                        boardBeanRes.setAverageScore(secondaryObject.getDouble("AverageRuns"));
                                        scoreboardListRes.add(boardBeanRes);
                                    }
                                }
                                // One notify after the loop redraws the list once, whether it now
                                // holds new rows or none.
                                scoreBoardAdapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (responseCode == 108) {
                            try {
                                scoreboardListRes.clear();
                                scoreBoardAdapter.notifyDataSetChanged();
                                SmartUtils.showSnackBar(ScoreBoardActivity.this,
                                        nResponse.getString("ErrorMessage"),
                                        Snackbar.LENGTH_LONG);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A transport error changes nothing, so the previous rows stay visible; this
                    // request shows no loading dialog to hide.
                    @Override
                    public void onResponseError() {

                    }

                });
        // An earlier category's request still on its way is dropped, so its rows never replace these.
        SmartWebManager.getInstance(getApplicationContext()).getRequestQueue().cancelAll("ScoreBoard");
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(nRequestMap, true);
    }
    /**
    Service responce for get category list
     */

    private void loadServiceData() {
        // The loading dialog is skipped for a finishing activity; both response paths hide it.
        if (!this.isFinishing()){
            SmartUtils.showLoadingDialog(this);
        }
        Map<String, Object> nParam = new HashMap<>();
        nParam.put("", "");

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> nRequestMap = new HashMap<>();
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "CategoryListing");
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "CategoryListing");
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, nParam);

        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,
                new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject nResponse, boolean cacheHit, int responseCode) throws JSONException {
                        // The dialog is hidden before the response code is checked, so it closes
                        // on every reply.
                        SmartUtils.hideLoadingDialog();
                        if (responseCode == 200) {
                            try {
                                if (nResponse.getString("Status").equals("false")) {
                                    SmartUtils.showSnackBar(ScoreBoardActivity.this,
                                            nResponse.getString("ErrorMessage"),
                                            Snackbar.LENGTH_LONG);
                                } else {
                                    JSONObject jsonObject = nResponse.getJSONObject("Results");
                                    JSONArray categoryDetail = jsonObject.getJSONArray("Category_List");
                                    for (int i = 0; i < categoryDetail.length(); i++) {
                                        JSONObject secondaryObject = categoryDetail.getJSONObject(i);
                                        // A new bean is created for each row, so the list entries
                                        // do not share state through the scratch field.
                                        CategoryBeanResponce = new CategoryBeanResponce();
                                        CategoryBeanResponce.setCategoryId((secondaryObject.getString("CategoryID")));
                                        CategoryBeanResponce.setCategoryName(secondaryObject.getString("CategoryName"));
                                        CategoryBeanResponce.setCategoryColor(secondaryObject.getString("CategoryColor"));
                                        CategoryBeanResponce.setCategoryImage(secondaryObject.getString("CategoryImage"));
                                        categoryListRes.add(CategoryBeanResponce);
                                        // The spinner's name list gets the same CategoryName value
                                        // as the bean, which is what lets onItemSelected find the
                                        // bean by name.
                                        categoryName.add(secondaryObject.getString("CategoryName"));
                                        dataAdapter.notifyDataSetChanged();
                                        // The container becomes visible only after at least one
                                        // category arrives; an empty Category_List leaves it as
                                        // the layout sets it.
                                        maiLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (responseCode == 108) {
                            try {
                                SmartUtils.showSnackBar(ScoreBoardActivity.this,
                                        nResponse.getString("ErrorMessage"),
                                        Snackbar.LENGTH_LONG);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResponseError() {
                        SmartUtils.hideLoadingDialog();
                    }

                });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(nRequestMap, true);
    }
    /**
     * Back only finishes when the "screen" extra equals the user-result screen; otherwise the
     * press has no effect, because super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("screen")){
            if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))){
                finish();
            }
        }
    }
}
