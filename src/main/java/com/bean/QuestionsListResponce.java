/*
 * Carries one quiz question: its id, its category id, the question text, four option strings and
 * the answer. Each field has a getter, a setter and a with-method. The with-methods set the value
 * and return the same instance so calls chain; for example, new
 * QuestionsListResponce().withQuestionId(5).withAnswer("B") yields one object holding both values.
 * Gson annotations on the fields, declared after the accessors, tie each field to a capitalized
 * JSON key.
 */
package com.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionsListResponce {
    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /**
     * Returns this rather than a copy, so a chain changes and returns the one object it started
     * from.
     */
    public QuestionsListResponce withQuestionId(int questionId) {
        this.questionId = questionId;
        return this;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public QuestionsListResponce withCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public QuestionsListResponce withQuestionText(String questionText) {
        this.questionText = questionText;
        return this;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public QuestionsListResponce withOptionA(String optionA) {
        this.optionA = optionA;
        return this;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public QuestionsListResponce withOptionB(String optionB) {
        this.optionB = optionB;
        return this;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public QuestionsListResponce withOptionC(String optionC) {
        this.optionC = optionC;
        return this;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public QuestionsListResponce withOptionD(String optionD) {
        this.optionD = optionD;
        return this;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public QuestionsListResponce withAnswer(String answer) {
        this.answer = answer;
        return this;
    }


    /**
     * The JSON key is the SerializedName value, not the field name, so a lower-case "answer" key
     * would not fill this field. Expose only matters when Gson is built with
     * excludeFieldsWithoutExposeAnnotation.
     */
    @SerializedName("Answer")
    @Expose
    private String answer;
    @SerializedName("OptionD")
    @Expose
    private String optionD;
    @SerializedName("OptionC")
    @Expose
    private String optionC;
    @SerializedName("OptionB")
    @Expose
    private String optionB;
    @SerializedName("OptionA")
    @Expose
    private String optionA;
    @SerializedName("QuestionText")
    @Expose
    private String questionText;
    /**
     * If the CategoryId key is missing, this stays 0. A value Gson cannot read as a number fails
     * the whole parse with JsonSyntaxException.
     */
    @SerializedName("CategoryId")
    @Expose
    private int categoryId;
    @SerializedName("QuestionId")
    @Expose
    private int questionId;

}
