/*
 * Holds one answer: the question id, the answer text and the time taken, as plain fields read and
 * written through getters and setters.
 */
package com.bean;

public class AnswerReq {

    int QuestionId;
    String Ans;
    int TakeTime;

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public String getAns() {
        return Ans;
    }

    public void setAns(String ans) {
        Ans = ans;
    }

    public int getTakeTime() {
        return TakeTime;
    }

    public void setTakeTime(int takeTime) {
        TakeTime = takeTime;
    }
}
