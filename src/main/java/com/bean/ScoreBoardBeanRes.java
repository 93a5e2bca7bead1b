/*
 * Holds one leaderboard entry: ranking, user name, total score, average score and user id.
 * ScoreBoardAdapter displays all of these but the user id.
 */
package com.bean;

public class ScoreBoardBeanRes {
    private int Rankings;
    private String UserName;
    private int TotalScore;
    /**
     * Kept as a double, which the adapter prints to two decimals, while the total score stays an
     * int.
     */
    private double AverageScore;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    private int UserId;


    public int getRankings() {
        return Rankings;
    }

    public void setRankings(int rankings) {
        Rankings = rankings;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }

    public double getAverageScore() {
        return AverageScore;
    }

    public void setAverageScore(double averageScore) {
        AverageScore = averageScore;
    }
}
