/*
 * Runs one timed quiz over for a category. It fetches the question list from the QuestionsList
 * service, shows each question, reveals its four options after a delay and counts down about ten
 * seconds while the player answers. Each tap is checked after a short delay: a right answer adds
 * 10 to the score and up to 6 runs depending on how fast it came, while a wrong answer or a
 * timeout takes one batsman off the displayed count. Play moves forward only through chained
 * Handler posts and CountDownTimer callbacks that share counter, startTimer and several flags, so
 * each stage ends by scheduling the next. When the list is used up, the totals go to the
 * SubmitAnswers service and the player moves to a result screen, or to the all-out screen once the
 * batsman count reads zero. onPause and onResume use the flags to cancel whichever post is pending
 * and restart the matching stage.
 */
package com.dalrano;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bean.AnswerReq;
import com.bean.QuestionsListResponce;
import com.smart.MasterActivity;
import com.smart.customViews.SmartButton;
import com.smart.customViews.SmartTextView;
import com.smart.framework.AlertMagnatic;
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
 * Question Activity.
 */
public class QuestionActivity extends MasterActivity implements View.OnClickListener {
    /**
     * Tag of the option tapped last. onResume compares it with A to D so it can replay the answer
     * check on the matching button if a pause cancelled that check before it ran.
     */
    String btnName = " ";
    /**
     * runBtnUi appends one AnswerReq here for each answered question except the last one, holding
     * the chosen tag, the question id and the seconds taken.
     */
    ArrayList<AnswerReq> AnswerListReq = new ArrayList<>();
    /**
     * Static, so the loaded questions belong to the class rather than to this screen instance.
     * Each successful load clears and refills it, and every lookup matches entries by question
     * text.
     */
    static ArrayList<QuestionsListResponce> questionListRes= new ArrayList<>();
    String catId;
    String userID;
    SmartButton smartBtnOptOne, smartBtnOptTwo, smartBtnOptThree, smartBtnOptFour;
    SmartTextView smartTxtQue;
    SmartTextView txtNameUser,txtTimer,txtUserRun,txtBatsman;
    /**
     * strAnswer is the right option tag of the question on screen, found by matching its text. It
     * keeps its previous value when no question text matches.
     */
    String strAnswer,submitCatId,submitUserRun;
    /**
     * Id of the question found by the text lookup. It is reset to 0 on each loop pass, so it stays
     * 0 when nothing matches.
     */
    int QustionID;
    String UserAns;
    LinearLayout llQuestion;
    LinearLayout llOption, llmain;
    /**
     * Index of the question on screen. It moves on in the timeout branch of reverseTimer or in
     * runCusTimer after an answer, and reaching the list size leads to submission.
     */
    int counter = 0;
    /**
     * Value pushed to the progress bar and incremented on every 100 ms tick, so an 11-second
     * countdown started at 1 climbs to roughly 110.
     */
    int pro=1;
    /**
     * Score sent to the server. It rises by 10 for each right answer, whatever the time taken.
     */
    int Userscore = 0;
    /**
     * Runs earned since the questions loaded. It is reset to 0 on each load and sent as
     * RunsPerGame.
     */
    int runPerGame=0;
    /**
     * Seconds used on the current question, worked out as 10 minus the number shown on the timer
     * when the check runs.
     */
    int userTime;
    int seconds;
    int pausedTime=0;
    int pausedPro=0;
    int userRun;
    /**
     * Batsmen left, shown in txtBatsman. The intent may override the default, and the question
     * response then replaces it with BatsmanRemaining. Later checks read the count back from the
     * text view, not from this field.
     */
    String batsman = "11";
    boolean sound;
    QuestionsListResponce listResponce;
    private ProgressBar progressBar;
    /**
     * Set by the test for a count below zero in setdataFirst. onPause uses it to choose a path
     * when no countdown is running.
     */
    boolean firsttime;
    /**
     * Set once the question slide-in has run. onPause uses it when no option-reveal handler exists
     * yet.
     */
    boolean loadOption;
    /**
     * highlight is true while the delayed move to the next question after a timeout is pending.
     * optionClick is true from a tap until the next question is set up, so lifecycle code knows an
     * answer check or next-question wait is in flight.
     */
    boolean highlight,optionClick;
    /**
     * queHandlerRes marks that onPause cancelled the pending option reveal, so onResume must show
     * the options and close the question itself.
     */
    boolean queHandlerPause,queHandlerRes;
    int tempCount=0;
    /**
     * Delays in milliseconds: the pause after an answer before the next question, the wait before
     * a tap is checked, the time the question stands alone before its options appear, the wait
     * before leaving for the result screen, and how long the right answer stays highlighted after
     * a timeout.
     */
    int nextQueTimer = 2300;
    int btnTimer = 500;
    int queTimer = 3000;
    int endScreenTimer = 2000;
    int highLightAnsTime =2000;
    int progress = 0;
    /**
     * The one live countdown. Each stage cancels it before starting another, so only one countdown
     * can reach onFinish and score a timeout.
     */
    CountDownTimer startTimer;
    /**
     * Handlers kept in fields so onPause can remove their pending posts: handlerQue reveals
     * options, handlerOption checks a tap, highLightAns and btnHandler move to the next question.
     * btnHandler is set to null when its post runs, which tells the lifecycle code which stage is
     * still pending.
     */
    Handler handlerQue, handlerOption,endScreen, highLightAns,btnHandler;
    AnswerReq answerReq = new AnswerReq();
    JSONObject objUser;
    boolean addView = true;
    /**
     * Set when a countdown starts and cleared in onFinish. CountDownTimer.cancel does not call
     * onFinish, so this stays true after a tap cancels the countdown.
     */
    boolean isTimerRunning = false;
    /**
     * Runs handed in by the intent on the ad path. When set, they are shown instead of the
     * server's UsersRun.
     */
    String userScore;
    /**
     * True while a pause has interrupted play. Countdown ticks cancel themselves while it is set,
     * and onResume reads it to choose how to restart.
     */
    boolean isPaused = false;
    boolean loadQueAns = false;
    boolean isNew=false;
    String isnewKey;
    /**
     * When true, onResume does not start the one-second closing countdown.
     */
    boolean rewardScreen = false;


    /**
     * Override Method for Initialize all the components.
     */
    @Override
    public void initComponents() {
        super.initComponents();

        smartBtnOptOne = findViewById(R.id.btnOptionOne);
        smartBtnOptTwo = findViewById(R.id.btnOptionTwo);
        smartBtnOptThree = findViewById(R.id.btnOptionThree);
        smartBtnOptFour = findViewById(R.id.btnOptionFour);
        smartTxtQue = findViewById(R.id.txtQuestion);
        // Lets a long question scroll inside its text view.
        smartTxtQue.setMovementMethod(new ScrollingMovementMethod());
        txtNameUser = findViewById(R.id.txtNameUser);
        txtTimer = findViewById(R.id.txtTimer);
        llQuestion = findViewById(R.id.lin_question);
        llOption = findViewById(R.id.lin_option);
        llmain = findViewById(R.id.main_container);
        txtUserRun = findViewById(R.id.txtUserRun);
        txtBatsman = findViewById(R.id.txtBatsman);
        progressBar = findViewById(R.id.progressBar_cyclic);
        // All four options share onClick, which tells them apart by view id.
        smartBtnOptOne.setOnClickListener(this);
        smartBtnOptTwo.setOnClickListener(this);
        smartBtnOptThree.setOnClickListener(this);
        smartBtnOptFour.setOnClickListener(this);
    }

    /**
     * Override Method for View prepration and ui setup.
     */
    @Override
    public void prepareViews() {
        super.prepareViews();
        showBottomTab(false, false);

        catId = getIntent().getStringExtra("cat_id");
        // An empty id is sent if nothing was stored under getUserId.
        userID = SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("getUserId", "");

        // The batsman extra is read as an int; the default of 0 applies only if the key holds no
        // int.
        if (getIntent().hasExtra("batsman")) {
            batsman = String.valueOf(getIntent().getIntExtra("batsman", 0));
        }

        // SCREEN_NAME must be present, and on the other branch so must screen, because
        // equalsIgnoreCase is called directly on the returned string and a missing extra returns
        // null.
        if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_ad))) {
            userScore = getIntent().getStringExtra("userRun");

            if(isTimerRunning){
                startTimer.cancel();
            }
            // When coming back from the ad screen, isPaused makes the next onResume take its
            // paused path, and IsNew is sent as false.
            isPaused = true;
            isnewKey = "false";

            // On this path, questions are fetched again only when the caller was the user result
            // screen.
            if(getIntent().hasExtra("screen")) {
                if (getIntent().getStringExtra("screen").equalsIgnoreCase("userResult")) {
                    isnewKey="false";
                    loadQuestionAns(userID, catId,isnewKey);
                }
            }
        } else {

            // playGame passes the isNew flag through as the text true or false, while userResult
            // always asks for existing questions.
            if (getIntent().getStringExtra("screen").equalsIgnoreCase("playGame")) {
                isnewKey = String.valueOf(getIntent().getBooleanExtra("isNew", false));
            } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("userResult")) {
                isnewKey="false";
            }
            loadQuestionAns(userID, catId,isnewKey);
        }

        txtNameUser.setText(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("SP_USER_NAME", ""));
        // progress is still 0 here, so the bar starts empty until a countdown sets it.
        progressBar.setProgress(progress);
        txtBatsman.setText(batsman);

    }

    /**
     * Method to initialize animation for questions and its options.
     */
    private void performAnimation() {

        // loadQueAns marks the stretch between showing a question and the first countdown tick,
        // which clears it.
        loadQueAns = true;
        llmain.setVisibility(View.VISIBLE);
        llQuestion.setVisibility(View.VISIBLE);
        // The options stay hidden until answerLoad reveals them, so the question can be read on
        // its own first.
        llOption.setVisibility(View.GONE);
        // The timer shows 10 while the question stands alone, before the countdown takes over the
        // display.
        txtTimer.setText(String.valueOf(10));
        Log.v("@@@@Time","TimerStop");
        Log.d("questiontimer","questiontimer"+queTimer);
        // Starting the slide also schedules the option reveal, so this one call drives the rest of
        // the question.
        questionAnimation(llQuestion);
    }


    /**
     * Method for Load Answers
     *
     * @param queTimer timer value passed.
     */
    private void answerLoad(int queTimer) {
        // A new Handler is made each time and stored so onPause can cancel a reveal that has not
        // run yet. It is created on the main thread, so its post already runs there.
        handlerQue = new Handler();
        handlerQue.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuestionActivity.this.runOnUiThread(new Runnable() {
                    public void run() {


                        llOption.setVisibility(View.VISIBLE);

                        optionAnimation(llOption);
                        // Any earlier countdown is stopped before a fresh one is scheduled, so two
                        // countdowns never run together.
                        if (startTimer != null){
                            startTimer.cancel();
                        }
                        Log.d("questiontimer","questiontimer123"+queTimer);
                        // The countdown starts about 200 ms after the options begin sliding in.
                        runTimerCustome();
                    }
                });
            }

        }, queTimer);
    }

    /**
     * Method for Timer
     */
    private void runTimerCustome(){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                QuestionActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        // Runs 11 seconds starting at progress 1. The display starts at 10 because
                        // the first tick lands at or just under 11000 ms.
                        reverseTimer(11,txtTimer,1);
                    }
                });
            }

        }, 200);

    }

    /**
     * Method for Question animation.
     *
     * @param llQuestion Linear Layout for Question
     */
    private void questionAnimation(LinearLayout llQuestion) {

        // Slides the layout in from 1500 pixels to the right over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(1500, 0, 0, 0);
        animation.setDuration(500);
        // fillAfter keeps the layout at its end position once the animation stops.
        animation.setFillAfter(true);

        llQuestion.startAnimation(animation);

        loadOption = true;
        // The options appear after queTimer, 3000 ms by default.
        answerLoad(queTimer);
    }

    /**
     * Method for Options Animation.
     *
     * @param llOption Linear Layout of Option.
     */
    private void optionAnimation(LinearLayout llOption) {
        // The same slide as the question, from 1500 pixels to the right over 500 ms, applied to
        // the option block.
        TranslateAnimation animation = new TranslateAnimation(1500, 0, 0, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        llOption.startAnimation(animation);

    }

    /**
     * Method for Timer based on Time value.
     *
     * @param timeInSeconds Time
     * @param tv            Text view of time.
     * @param proIncremt    Starting progress value.
     */
    public void reverseTimer(int timeInSeconds, final TextView tv,int proIncremt) {
        // pro is reset to the caller's start value. The resume paths pass -10, so about ten ticks
        // of a one-second countdown leave the bar near 0.
        this.pro=proIncremt;
        progressBar.setProgress(pro);
        progressBar.setVisibility(View.VISIBLE);
        // Ticks every 100 ms for timeInSeconds seconds; with 11 seconds that is up to about 110
        // ticks.
        startTimer = new CountDownTimer(timeInSeconds * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                // A tick that arrives while paused stops the countdown without reaching onFinish,
                // so no timeout is scored.
                if (isPaused){
                    cancel();
                }else{

                    isTimerRunning = true;
                    loadQueAns = false;
                    // Whole seconds left: 7450 ms shows as 7, and a tick under 1000 ms shows 0.
                    seconds = (int) (millisUntilFinished / 1000) % 60;
                    Log.i("XXXXXX",String.valueOf(seconds)+"____"+String.valueOf(pro));

                    // Keeps the display from showing 11 when the first tick lands at the full
                    // 11000 ms.
                    if(seconds!=11){
                        tv.setText(String.format("%d", seconds));
                    }

                    // The bar advances once per tick, whatever number of seconds is shown.
                    pro++;
                  progressBar.setProgress(pro);
                }
            }

            public void onFinish() {
                isTimerRunning = false;
                // Unless the display already reads 0, it is set back to 10, so the number parsed
                // below is always 0 or 10.
                if (!txtTimer.getText().equals("0")) {
                    txtTimer.setText(String.valueOf(10));
                }
                isTimerRunning = false;
                progressBar.setProgress(0);

                Log.v("@@@@@counter_succes", String.valueOf(counter)+"_____"+String.valueOf(questionListRes.size()));
                // Every question has already passed, so the totals are sent.
                if (counter == questionListRes.size()) {
                    Log.v("123counter_succes", String.valueOf(counter)+"_____"+String.valueOf(questionListRes.size()));
                    submitAnswerServices();
                } else {
                    int currentTime = Integer.parseInt(txtTimer.getText().toString());
                    Log.v("@@timer",String.valueOf(currentTime));
                    // Treated as a timeout, because either the count ran down to 0 or the text was
                    // reset to 10 above.
                    if (currentTime == 0 || currentTime==10) {
                        int batsman = Integer.parseInt(txtBatsman.getText().toString());

                        // One batsman is lost for each unanswered question, and the count never
                        // goes below 0.
                        if (batsman>0){
                            batsman = batsman - 1;
                            txtBatsman.setText(String.valueOf(batsman));
                        }


                        // The timed-out question counts as done before the end test.
                        counter++;

                        // Example with 6 questions: a timeout on index 5 makes counter 6, so the
                        // right answer is shown and the answers are sent. A timeout on index 2
                        // makes counter 3, and the next question appears after the highlight time.
                        if (counter == questionListRes.size()) {
                            Log.v("456counter_succes", String.valueOf(counter)+"_____"+String.valueOf(questionListRes.size()));
                            setRightAns();
                            submitAnswerServices();
                        } else {
                            setRightAns();
                            nextQueAnim(highLightAnsTime);
                        }

                    }

                }

            }
        }.start();

        // Set at once, so onPause sees a live countdown even before the first tick.
        isTimerRunning = true;
    }

    /**
     * Method for Setting right answer.
     */
    private void setRightAns() {

        // The question on screen is found by comparing its text, ignoring case, with each loaded
        // question; the first match wins.
        for (int i = 0; i < questionListRes.size(); i++) {
            QustionID = 0;
            if (questionListRes.get(i).getQuestionText().equalsIgnoreCase(smartTxtQue.getText().toString())) {
                QustionID = questionListRes.get(i).getQuestionId();
                strAnswer = questionListRes.get(i).getAnswer();

                break;
            }

        }


        /* highlight the right answer */
        for (int i = 0; i < llOption.getChildCount(); i++) {
            View viewRight = llOption.getChildAt(i);

            // Nothing is highlighted when no answer is known. Otherwise the option view whose tag
            // equals the answer gets the answer background.
            if (!TextUtils.isEmpty(strAnswer)) {
                if (strAnswer.equals(viewRight.getTag())) {
                    viewRight.setBackgroundResource(R.drawable.answer);
                    break;
                }
            }


        }
        // All options are locked so no tap can score after time has run out. nextQueAnim or
        // runCusTimer unlocks them.
        smartBtnOptOne.setClickable(false);
        smartBtnOptOne.setEnabled(false);
        smartBtnOptTwo.setClickable(false);
        smartBtnOptTwo.setEnabled(false);
        smartBtnOptThree.setClickable(false);
        smartBtnOptThree.setEnabled(false);
        smartBtnOptFour.setClickable(false);
        smartBtnOptFour.setEnabled(false);
    }

    /**
     * Method for search next question in highlight time.
     *
     * @param ms Milisecond.
     */
    private void nextQueAnim(int ms) {



        // highlight stays set until the post runs, so onPause can cancel it and onResume can post
        // it again.
        highlight = true;
        highLightAns = new Handler();
        highLightAns.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuestionActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        optionClick = false;
                        highlight = false;
                        // The four options are unlocked and reset to the plain background before
                        // the next question fills them.
                        smartBtnOptOne.setClickable(true);
                        smartBtnOptOne.setEnabled(true);
                        smartBtnOptTwo.setClickable(true);
                        smartBtnOptTwo.setEnabled(true);
                        smartBtnOptThree.setClickable(true);
                        smartBtnOptThree.setEnabled(true);
                        smartBtnOptFour.setClickable(true);
                        smartBtnOptFour.setEnabled(true);
                        smartBtnOptOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_login_bg));
                        smartBtnOptTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_login_bg));
                        smartBtnOptThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_login_bg));
                        smartBtnOptFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_login_bg));

                        // The caller has already advanced counter, so this shows the next question
                        // or, past the end, submits the totals.
                        setdataFirst(counter, questionListRes);


                    }
                });
            }

        }, ms);

    }

    /*Question Load API call. */
    private void loadQuestionAns(final String userId, final String catId,String Answer) {
        // The loading dialog is skipped when the activity is already finishing.
        if (!isFinishing()) {
            SmartUtils.showLoadingDialog(QuestionActivity.this);
        }
        SmartUtils.setNetworkStateAvailability(QuestionActivity.this);
        if (SmartUtils.isNetworkAvailable()) {

            Map<String, String> paramsQueAns = new HashMap<>();
            paramsQueAns.put("UserId", userId);
            paramsQueAns.put("CategoryId", catId);
            // IsNew carries isnewKey, which prepareViews sets to the text true or false on the
            // paths it recognises.
            paramsQueAns.put("IsNew", Answer);

            HashMap reqQueAns = new HashMap<>();
            reqQueAns.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "QuestionsList");
            reqQueAns.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
            reqQueAns.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "QuestionsList");
            reqQueAns.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, paramsQueAns);

            reqQueAns.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                @Override
                public void onResponseReceived(JSONObject responsePojo, boolean isCachedResponse, int statusCode) {
                    SmartUtils.hideLoadingDialog();

                    Log.i("sadsadsa", "" + statusCode);
                    if (statusCode == 200) {

                        JSONObject objResult = null;
                        try {
                            // Status is compared as the text false. An error status shows
                            // ErrorMessage and loads nothing.
                            if (responsePojo.getString("Status").equals("false")) {
                                SmartUtils.showSnackBar(QuestionActivity.this, responsePojo.getString("ErrorMessage"), Snackbar.LENGTH_LONG);

                            } else {

                                objResult = responsePojo.getJSONObject("Results");
                                JSONArray arrQuestions = objResult.getJSONArray("Questions_List");
                                // The shared list is emptied before it is refilled, so questions
                                // from an earlier load do not remain.
                                questionListRes.clear();
                                for(int i = 0; i < arrQuestions.length(); i++) {
                                    JSONObject objDetail = arrQuestions.getJSONObject(i);

                                    listResponce = new QuestionsListResponce();

                                    // QuestionId and CategoryId arrive as strings and are parsed
                                    // to int.
                                    listResponce.setQuestionId(Integer.parseInt(objDetail.getString("QuestionId")));
                                    listResponce.setCategoryId(Integer.parseInt(objDetail.getString("CategoryId")));
                                    listResponce.setQuestionText(objDetail.getString("QuestionText"));
                                    listResponce.setOptionA(objDetail.getString("OptionA"));
                                    listResponce.setOptionB(objDetail.getString("OptionB"));
                                    listResponce.setOptionC(objDetail.getString("OptionC"));
                                    listResponce.setOptionD(objDetail.getString("OptionD"));
                                    listResponce.setAnswer(objDetail.getString("Answer"));
                                    questionListRes.add(listResponce);

                                }

                                Log.v("UserRun",objResult.getString("UsersRun"));
                                // Runs passed back from the ad screen take priority over UsersRun
                                // from the server.
                                txtUserRun.setText(userScore != null ? userScore : objResult.getString("UsersRun"));
                                // The server's count of remaining batsmen replaces any count the
                                // intent gave.
                                batsman=objResult.getString("BatsmanRemaining");
                                txtBatsman.setText(batsman);
                                runPerGame = 0;
                                // Starts at the current counter, which is 0 on a fresh screen. An
                                // empty list sends the totals straight away, because setdataFirst
                                // finds no entry at that index.
                                setdataFirst(counter, questionListRes);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (statusCode == 108) {
                        // Status 108 only shows the server's message; other status codes are
                        // ignored.
                        try {
                            SmartUtils.showSnackBar(QuestionActivity.this, responsePojo.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onResponseError() {
                    // A failed request only hides the dialog, so no question is shown.
                    SmartUtils.hideLoadingDialog();
                }
            });
            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(reqQueAns, true);
        } else {
            SmartUtils.showNoNetwotkDialogQue(this);
        }


    }


    /**Submit Answer API call */
    private void submitAnswerServices() {
        SmartUtils.setNetworkStateAvailability(QuestionActivity.this);
        if (SmartUtils.isNetworkAvailable()) {

            // The countdown is stopped so it cannot finish and score a timeout while the request
            // is out.
            if(isTimerRunning){
                startTimer.cancel();
            }
            Map<String, String> paramsAns = new HashMap<>();
            paramsAns.put("UserId", userID);
            paramsAns.put("CategoryId", catId);
            // Batsmen and runs are read from the text views, which hold the live totals.
            paramsAns.put("BatsmanRemaining", txtBatsman.getText().toString());
            paramsAns.put("Runs", txtUserRun.getText().toString());
            // Example: 4 right answers send a Score of 40, while RunsPerGame holds only the runs
            // earned since this load.
            paramsAns.put("Score", String.valueOf(Userscore));
            paramsAns.put("RunsPerGame", String.valueOf(runPerGame));

            HashMap reqAns = new HashMap<>();
            reqAns.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "SubmitAnswers");
            reqAns.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
            reqAns.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "SubmitAnswers");
            reqAns.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, paramsAns);

            reqAns.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                @Override
                public void onResponseReceived(JSONObject responsePojo, boolean isCachedResponse, int statusCode) {

                    Log.i("sadsadsa", "" + statusCode);
                    if (statusCode == 200) {

                        try {
                            if (responsePojo.getString("Status").equals("false")) {
                                SmartUtils.showSnackBar(QuestionActivity.this, responsePojo.getString("ErrorMessage"), Snackbar.LENGTH_LONG);

                            } else {

                                // Stopped again in case a countdown started while the request was
                                // pending.
                                if(isTimerRunning){
                                    startTimer.cancel();
                                }

                                submitCatId="0";
                                submitUserRun="0";
                                objUser = responsePojo.getJSONObject("Results");

                                // The returned category and runs replace the preset 0 values and
                                // are passed on to the next screen.
                                submitCatId= objUser.getString("CategoryId");
                                submitUserRun = objUser.getString("Runs");
                                // The next screen opens after endScreenTimer, 2000 ms by default.
                                loadScreeen(submitCatId,submitUserRun,endScreenTimer);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (statusCode == 108) {
                        try {
                            SmartUtils.showSnackBar(QuestionActivity.this, responsePojo.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onResponseError() {
                    SmartUtils.hideLoadingDialog();
                    // Back is off during the over, so the player sends the answers again or
                    // leaves for the categories.
                    SmartUtils.getConfirmDialog(QuestionActivity.this, "DalraNo", getString(R.string.submit_failed), "Yes", "No", false, new AlertMagnatic() {
                        @Override
                        public void PositiveMethod(DialogInterface dialog, int id) {
                            // Yes repeats the request with the current totals.
                            submitAnswerServices();
                        }

                        @Override
                        public void NegativeMethod(DialogInterface dialog, int id) {
                            // No abandons the over and opens the main screen on the category list.
                            Intent intent = new Intent(QuestionActivity.this, MainActivity.class);
                            intent.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            });
            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(reqAns, true);
        } else {
            SmartUtils.showNoNetwotkDialogQue(this); // No internet Connection
        }


    }


    /**
     * Method for Load screen.
     *
     * @param categoryId category Id.
     * @param runs       Run user get
     * @param ms         Milisecond.
     */
    private void loadScreeen(final String categoryId, final String runs, int ms) {

        // The options are locked during the wait so no tap can start another check.
        smartBtnOptOne.setClickable(false);
        smartBtnOptOne.setEnabled(false);
        smartBtnOptTwo.setClickable(false);
        smartBtnOptTwo.setEnabled(false);
        smartBtnOptThree.setClickable(false);
        smartBtnOptThree.setEnabled(false);
        smartBtnOptFour.setClickable(false);
        smartBtnOptFour.setEnabled(false);
        // The displayed batsman count is read when this post runs, after the delay, not when it is
        // scheduled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QuestionActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        Log.v("loadScreen", String.valueOf(batsman));
                        // A batsman count of 0 leads to the all-out screen; any other count leads
                        // to the user result screen.
                        if (txtBatsman.getText().toString().equalsIgnoreCase("0")) {
                            llmain.setVisibility(View.GONE);
                            if (startTimer != null) {
                                startTimer.cancel();
                            }
                            Intent intent = new Intent(QuestionActivity.this, AllOutActivity.class);
                            intent.putExtra("cat_id", catId);
                            intent.putExtra("score", txtUserRun.getText().toString());
                            intent.putExtra("userRun", txtUserRun.getText().toString());
                            // counter minus one is passed as the index of the last question
                            // played.
                            intent.putExtra("counter", String.valueOf(counter - 1));
                            intent.putExtra("SCREEN_NAME", getString(R.string.Question));
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();
                        } else {
                            if (startTimer != null) {
                                startTimer.cancel();
                            }
                            // The user result screen gets the server's returned runs as score and
                            // the displayed total as totalRun.
                            Intent intent = new Intent(QuestionActivity.this, UserResultActivity.class);
                            intent.putExtra("category_id", categoryId);
                            intent.putExtra("score", runs);
                            intent.putExtra("totalRun", txtUserRun.getText().toString());
                            intent.putExtra("batsman", txtBatsman.getText().toString());
                            intent.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                            intent.putExtra("screen", getString(R.string.screen_user_result));
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();
                        }
                    }
                });
            }

        }, ms);

    }


    /**
     * Method for setting data in UI.
     *
     * @param count Counter.
     * @param list  List of question.
     */
    private void setdataFirst(int count, ArrayList<QuestionsListResponce> list) {
        // Any countdown is stopped first, so an old one cannot score against the new question.
        if (startTimer!=null){
            startTimer.cancel();
        }
        // A count inside the list shows that question; otherwise every question has passed and the
        // totals are sent.
        if (list.size() > count ) {
            if (count >= list.size()){
                Log.v("SetData@@@@counter",String.valueOf(count));
            }else{
                // Batsmen are read from the displayed text, which answers and timeouts keep up to
                // date.
                int batsman = Integer.parseInt(txtBatsman.getText().toString());
                Log.v("batsman",String.valueOf(batsman));
                // With no batsmen left, the over ends at once on the all-out screen, passing the
                // current index as counter and the score rather than the runs.
                if (batsman==0){
                    if (startTimer!=null){
                        startTimer.cancel();
                    }
                    Intent intent = new Intent(QuestionActivity.this, AllOutActivity.class);
                    intent.putExtra("cat_id", catId);
                    intent.putExtra("score", String.valueOf(Userscore));
                    intent.putExtra("userRun", txtUserRun.getText().toString());
                    intent.putExtra("counter", String.valueOf(count));
                    intent.putExtra("SCREEN_NAME", getString(R.string.Question));
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }else if (SmartUtils.isNetworkAvailable()) {
                    highlight = false;
                    Log.v("counter", String.valueOf(count));

                    // The question and the four options A to D are filled from the entry at count.
                    smartTxtQue.setText(list.get(count).getQuestionText().toString());
                    Log.v("data123123132", list.get(count).getQuestionText().toString());
                    Log.v("data4545454", String.valueOf(list.get(count).getQuestionId()) );
                    smartBtnOptOne.setText(list.get(count).getOptionA().toString());
                    smartBtnOptTwo.setText(list.get(count).getOptionB().toString());
                    smartBtnOptThree.setText(list.get(count).getOptionC().toString());
                    smartBtnOptFour.setText(list.get(count).getOptionD().toString());


                    // firsttime is true only for a negative count.
                    if (count < 0){
                        firsttime=true;
                    }else {
                        firsttime=false;
                    }


                    // Starts the slide-in, option reveal and countdown chain for this question.
                    performAnimation();

                } else {
                    SmartUtils.showNoNetwotkDialogQue(this);
                }
            }
        } else {
          Log.v("@@@@@@@counterSize",String.valueOf(count));
            submitAnswerServices();
           }
    }

    /**
     * Override method for click Event on UI.
     *
     * @param v View Object.
     */
    @Override
    public void onClick(View v) {

        // Every option is locked at once so a second tap cannot start a second check.
        smartBtnOptOne.setClickable(false);
        smartBtnOptOne.setEnabled(false);
        smartBtnOptTwo.setClickable(false);
        smartBtnOptTwo.setEnabled(false);
        smartBtnOptThree.setClickable(false);
        smartBtnOptThree.setEnabled(false);
        smartBtnOptFour.setClickable(false);
        smartBtnOptFour.setEnabled(false);
        // Each case takes the same steps for its own button: record its tag, stop the countdown,
        // mark it white and check it after btnTimer.
        switch (v.getId()) {
            case R.id.btnOptionFour:
                 // btnName lets onResume replay this check if a pause cancels it.
                 btnName = smartBtnOptFour.getTag().toString();

                // Stopping the countdown keeps onFinish from counting this question as a timeout.
                if (startTimer != null) {
                    startTimer.cancel();
                }
                // optionClick tells onPause that an answer check or next-question wait is pending.
                optionClick = true;
                smartBtnOptFour.setBackgroundResource(R.drawable.ic_answer_white);
                // The answer is judged only after btnTimer, 500 ms by default, so the white
                // selection shows first.
                runBtnUi(smartBtnOptFour,btnTimer);
                break;
            case R.id.btnOptionOne:
                Log.v("@@@@Time","TimerStart");
                btnName = smartBtnOptOne.getTag().toString();

                if (startTimer != null) {
                    startTimer.cancel();
                }
                smartBtnOptOne.setBackgroundResource(R.drawable.ic_answer_white);
                optionClick = true;
                runBtnUi(smartBtnOptOne,btnTimer);
                break;
            case R.id.btnOptionThree:
             btnName = smartBtnOptThree.getTag().toString();

                if (startTimer != null) {
                    startTimer.cancel();
                }
                smartBtnOptThree.setBackgroundResource(R.drawable.ic_answer_white);
                optionClick = true;
                runBtnUi(smartBtnOptThree,btnTimer);
                break;
            case R.id.btnOptionTwo:
                btnName = smartBtnOptTwo.getTag().toString();



                if (startTimer != null) {

                    startTimer.cancel();
                }
                smartBtnOptTwo.setBackgroundResource(R.drawable.ic_answer_white);
                optionClick = true;
                runBtnUi(smartBtnOptTwo,btnTimer);

                break;

        }

    }

    /**
     * Method for Button UI.
     *
     * @param btn         Button Object.
     * @param btnTimerMil Button timer in Milisecond.
     */
    private void runBtnUi(final SmartButton btn, int btnTimerMil){
        Log.v("@@@@Time","TimerStart");

        // The sound setting is read on each tap, defaulting to on.
        sound = SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getBoolean("SP_SOUND", true);
        SmartUtils.setNetworkStateAvailability(QuestionActivity.this);
        // Without a network nothing is checked: the options stay locked from onClick, and
        // optionClick is cleared.
        if (SmartUtils.isNetworkAvailable()) {

            // Stored so onPause can cancel the check before it runs.
            handlerOption = new Handler();
            handlerOption.postDelayed(new Runnable() {
                @Override
                public void run() {
                    QuestionActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (startTimer != null) {

                                startTimer.cancel();
                            }



                            optionClick = true;
                            /* check if answer is selected and it is right or wrong. */
                            for (int i = 0; i < questionListRes.size(); i++) {
                                // The answer is looked up by matching the question text, the same
                                // way as in setRightAns.
                                QustionID = 0;
                                if (questionListRes.get(i).getQuestionText().equalsIgnoreCase(smartTxtQue.getText().toString())) {
                                    QustionID = questionListRes.get(i).getQuestionId();
                                    strAnswer = questionListRes.get(i).getAnswer();
                                    break;
                                }
                            }
                            // The tag of the chosen option is what gets compared with the answer
                            // and recorded.
                            UserAns=btn.getTag().toString();

                            // Example: if the timer shows 7 when the check runs, userTime is 3.
                            userTime = 10 - Integer.parseInt(txtTimer.getText().toString());

                            // A tag that differs from the answer is wrong: the wrong sound plays
                            // if sound is on, the right option is highlighted, a batsman is lost
                            // and the chosen button turns red.
                            if (!strAnswer.equals(btn.getTag())) {
                                if (sound) {
                                    mpBtnWrong.start();
                                } else {
                                    mpBtnWrong.stop();
                                }

                                /* highlight the right answer */
                                for (int i = 0; i < llOption.getChildCount(); i++) {
                                    View viewRight = llOption.getChildAt(i);

                                    if (strAnswer.equals(viewRight.getTag())) {
                                        viewRight.setBackgroundResource(R.drawable.answer);
                                        break;
                                    }

                                }
                                // Same floor as a timeout: the count never drops below 0.
                                int batsman = Integer.parseInt(txtBatsman.getText().toString());
                                if (batsman>0){
                                    batsman = batsman - 1;
                                    txtBatsman.setText(String.valueOf(batsman));
                                }

                                btn.setBackgroundResource(R.drawable.ic_rad);

                            } else {


                                Userscore = Userscore + 10;
                                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer));

                                if (sound) {
                                    mpBtnCorrect.start();
                                } else {
                                    mpBtnCorrect.stop();
                                }
                                // Runs build on the displayed total, which may come from the
                                // server or from the ad screen.
                                userRun = Integer.parseInt(txtUserRun.getText().toString());

                                Log.v("result",userRun+"_"+userTime );

                                // Runs by seconds used: 0 or 1 gives 6, 2 gives 5, 3 or 4 gives 4,
                                // 5 or 6 gives 3, 7 gives 2, and 8 to 10 gives 1. With userTime 3,
                                // a total of 20 becomes 24 and runPerGame rises by the same 4.
                                if(userTime == 0 || userTime == 1){
                                    userRun = userRun + 6;
                                    runPerGame = runPerGame + 6;
                                    txtUserRun.setText(String.valueOf(userRun));
                                }else if (userTime == 2){
                                    userRun = userRun + 5;
                                    runPerGame = runPerGame + 5;
                                    txtUserRun.setText(String.valueOf(userRun));
                                }else if (userTime == 3 || userTime == 4) {
                                    userRun = userRun + 4;
                                    runPerGame = runPerGame + 4;
                                    txtUserRun.setText(String.valueOf(userRun));
                                }else if (userTime == 5 || userTime == 6) {
                                    userRun = userRun + 3;
                                    runPerGame = runPerGame + 3;
                                    txtUserRun.setText(String.valueOf(userRun));
                                }else if (userTime == 7) {
                                    userRun = userRun + 2;
                                    runPerGame = runPerGame + 2;
                                    txtUserRun.setText(String.valueOf(userRun));
                                }else if (userTime == 8 || userTime == 9 || userTime == 10) {
                                    userRun = userRun + 1;
                                    runPerGame = runPerGame + 1;
                                    txtUserRun.setText(String.valueOf(userRun));
                                }


                            }
                            // On the last index the totals are sent now, with no next-question
                            // wait and no change to counter.
                            if (counter == questionListRes.size()-1) {

                                Log.v("counter123", String.valueOf(counter));

                                submitAnswerServices();
                            } else {

                                // A fresh AnswerReq is made for each answer so earlier list
                                // entries are not overwritten.
                                answerReq = new AnswerReq();

                                // Only the pass where i equals counter adds the entry, so each
                                // answer is added once.
                                for (int i = 0; i <= questionListRes.size(); i++) {


                                    if (counter == i) {
                                        answerReq.setAns(UserAns);
                                        answerReq.setQuestionId(QustionID);
                                        answerReq.setTakeTime(userTime);
                                        AnswerListReq.add(answerReq);

                                    }
                                }
                                // The next question follows after nextQueTimer, 2300 ms by
                                // default.
                                runCusTimer(nextQueTimer);
                            }


                        }
                    });
                }

            }, btnTimerMil);

        } else {
            optionClick = false;
            SmartUtils.showNoNetwotkDialogQue(this);
        }
    }

    /**
     * Method for Regular Timer  Reference.
     *
     * @param nextQueMil Next Question Timer in Milisecond.
     */
    private void runCusTimer(int nextQueMil){
        // Stored so onPause can cancel it; a non-null value marks that the next-question wait is
        // pending.
        btnHandler = new Handler();
        btnHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuestionActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.v("XXXXXXX","in 3 min");
                        // Cleared as soon as the post runs, so later lifecycle calls see no
                        // pending wait.
                        btnHandler = null;
                        optionClick = false;
                        smartBtnOptOne.setClickable(true);
                        smartBtnOptOne.setEnabled(true);
                        smartBtnOptTwo.setClickable(true);
                        smartBtnOptTwo.setEnabled(true);
                        smartBtnOptThree.setClickable(true);
                        smartBtnOptThree.setEnabled(true);
                        smartBtnOptFour.setClickable(true);
                        smartBtnOptFour.setEnabled(true);
                        smartBtnOptOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_login_bg));
                        smartBtnOptTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_login_bg));
                        smartBtnOptThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_login_bg));
                        smartBtnOptFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_login_bg));

                        // The answered question counts as done here, not at tap time.
                        counter = counter + 1;
                        txtTimer.setText(String.valueOf(10));
                        if (startTimer != null) {
                            startTimer.cancel();
                        }
                        // -1 empties the bar before the next countdown resets it.
                        pro = -1;
                        progressBar.setProgress(pro);
                        // Shows the next question, or submits once counter has passed the end.
                        setdataFirst(counter, questionListRes);
                    }
                });
            }
        },nextQueMil);
    }

    /**
     * Android Activity Life cycle method
     * *
     * onPause
     */
    @Override
    public void onPause() {
        super.onPause();

        // isTimerRunning is cleared only in onFinish, so it stays true after a tap cancels the
        // countdown. This branch therefore also covers a pending answer check or next-question
        // wait.
        if (isTimerRunning){

            if (startTimer!=null){
                startTimer.cancel();
            }
            Log.v("paused_value_first",pausedTime+"__"+pausedPro);
            // A tap is being handled, so the pending post is dropped: btnHandler when it is set,
            // otherwise the answer check in handlerOption. onResume then reruns that stage.
            if(optionClick){
                if (startTimer!=null){
                    startTimer.cancel();
                }

                if (btnHandler==null){
                    handlerOption.removeCallbacksAndMessages(null);
                }else{
                    btnHandler.removeCallbacksAndMessages(null);

                }
                optionClick = true;
                isPaused = true;
            }else{
                Log.v("paused_value",pausedTime+"__"+pausedPro);
                // A live countdown is stopped and flagged, and onResume will close the question
                // with a short countdown.
                if (startTimer!=null) {
                    startTimer.cancel();
                }

                isPaused = true;
            }
        }else{
            // No countdown is running: the question is still sliding in, its options are pending,
            // or a timeout highlight is waiting.
            if (startTimer!=null){
                startTimer.cancel();
            }
            Log.v("pause temp counter",String.valueOf(counter));
            // handlerQue is non-null once any question has reached the reveal stage.
            if (handlerQue!=null){
                // On this path the pause is flagged only when a countdown object already exists.
                if (firsttime){
                    if (startTimer!=null){

                        if (startTimer!=null){
                            startTimer.cancel();
                        }
                        isPaused = true;
                    }
                }else{
                    if (startTimer!=null){
                        startTimer.cancel();
                    }
                    // A pending move after a timeout is cancelled, and onResume posts it again.
                    if(highlight){
                        highLightAns.removeCallbacksAndMessages(null);

                    }else{
                        // A pending option reveal is cancelled; queHandlerRes makes onResume show
                        // the options and close the question.
                        queHandlerRes = true;
                        handlerQue.removeCallbacksAndMessages(null);

                    }
                }
            }else{
                // The reveal stage was reached without a stored handler, so onResume treats it as
                // a cancelled reveal.
                if(loadOption){
                    queHandlerRes = true;
                }
            }

        }



    }


    /**
     * Android Activity Life cycle method
     * *
     * onResume
     */
    @Override
    public void onResume() {

        super.onResume();
        // Play was paused during a countdown or a tap, and the restart depends on whether a tap
        // was in flight.
        if (isPaused){
                // Both branches below restart play in the same way.
                if (pausedTime!=0){

                    // A tap was pending, so optionClick is cleared and the interrupted stage runs
                    // again.
                    if (optionClick){
                    if (startTimer!=null){
                        startTimer.cancel();

                    }
                   optionClick=false;
                    // With no next-question wait stored, the answer check reruns after 200 ms on
                    // the button whose tag matches btnName.
                    if (btnHandler==null){ // while  Regular Timer on Click restart Rough Timer.
                        if (btnName.equalsIgnoreCase("A")) {
                            runBtnUi(smartBtnOptOne,200);
                        } else if (btnName.equalsIgnoreCase("B")) {
                        runBtnUi(smartBtnOptTwo,200);
                        } else if (btnName.equalsIgnoreCase("C")) {
                        runBtnUi(smartBtnOptThree,200);
                        } else if (btnName.equalsIgnoreCase("D")) {
                            runBtnUi(smartBtnOptFour,200);
                        }
                    }else if (btnHandler!=null){ // Starts Regular timer on Click
                        if (startTimer!=null){
                            startTimer.cancel();
                        }
                        // The next-question wait resumes with a shorter 500 ms delay.
                        runCusTimer(500);
                    }
                        isPaused=false;
                }else{

                        // With no tap pending, the question is closed with a one-second countdown
                        // unless rewardScreen is set.
                        if(rewardScreen){

                        }else{
                            // onFinish then reads 0 or 10 from the display, so the question ends
                            // as a timeout and a batsman is lost.
                            reverseTimer(1,txtTimer,-10);
                        }
                        // isPaused is cleared after the countdown starts, but CountDownTimer
                        // delivers its first tick later on the main looper, so that tick sees
                        // false and runs.
                        isPaused=false;
                }

            }else{
                // Same handling as the branch above.
                if (optionClick){
                    if (startTimer!=null){
                        startTimer.cancel();

                    }

                    optionClick=false;
                    if (btnHandler==null){
                    if (btnName.equalsIgnoreCase("A")) {
                        runBtnUi(smartBtnOptOne,200);
                    } else if (btnName.equalsIgnoreCase("B")) {
                runBtnUi(smartBtnOptTwo,200);
                    } else if (btnName.equalsIgnoreCase("C")) {
                        runBtnUi(smartBtnOptThree,200);
                    } else if (btnName.equalsIgnoreCase("D")) {
                        runBtnUi(smartBtnOptFour,200);
                    }
                    }else if (btnHandler!=null){
                        if (startTimer!=null){
                            startTimer.cancel();
                        }
                        runCusTimer(500);
                    }

                    isPaused=false;
                }else{

                    if(rewardScreen){

                    }else{
                        reverseTimer(1,txtTimer,-10);
                    }

                    isPaused=false;

                }
            }

        }else {
            // Not paused, but a reveal was cancelled: the options are shown, the right answer is
            // marked, and the one-second countdown closes the question as a timeout.
            if(queHandlerRes){
                llOption.setVisibility(View.VISIBLE);
                setRightAns();
                reverseTimer(1,txtTimer,-10);
                queHandlerRes=false;
            }else if(highlight){

                // A cancelled post-timeout wait is posted again with 200 ms instead of the full
                // highlight time.
                nextQueAnim(200);
                highlight=false;

            }else if(isPaused) {

                reverseTimer(1, txtTimer, -10);

            }

        }



    }

    /**
     * Android Activity Life cycle method
     * *
     * onDestroy
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        // The values are reset, and the countdown is cancelled when flagged running, so onFinish
        // cannot fire after the screen is gone.
        pausedTime=0;
        pro=0;
        if (isTimerRunning)
        if (startTimer!=null){
            startTimer.cancel();
        }
    }

    /**
     * Override Method for setting OnClick Listeners.
     */
    @Override
    public void setActionListeners() {

    }

    /**
     * Override Method for Device Back Button.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Override Method for DrawerLayout Id.
     *
     * @return Drawer layout id
     */
    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    /**
     * Override Method for Layout ID.
     *
     * @return Layout id
     */
    @Override
    public int getLayoutID() {
        // The question screen layout.
        return R.layout.activity_question;
    }

}
