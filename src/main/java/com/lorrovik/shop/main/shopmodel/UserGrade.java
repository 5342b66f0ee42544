/*
 * Holds one user's grade record as a Serializable bean: userId, userPoint, the int userGrade with
 * its gradeNickname, the minPoint and maxPoint bounds, and three counts. Values are stored exactly
 * as set. Nothing here derives userGrade from userPoint or keeps minPoint, userPoint and maxPoint
 * in order.
 */
package com.lorrovik.shop.main.shopmodel;

import java.io.Serializable;

public class UserGrade implements Serializable {
    //成长等级信息
    private  int userId;
    private  int userPoint;
    private  int userGrade;
    private  String gradeNickname;
    private  int minPoint;
    /**
     * With minPoint 100 and maxPoint 200, a userPoint of 250 is still stored unchanged; any range
     * check falls to the caller.
     */
    private  int maxPoint;

    public int getCircleNum() {
        return circleNum;
    }

    public void setCircleNum(int circleNum) {
        this.circleNum = circleNum;
    }

    public int getViolationNum() {
        return violationNum;
    }

    public void setViolationNum(int violationNum) {
        this.violationNum = violationNum;
    }

    public int getFourSNum() {
        return fourSNum;
    }

    public void setFourSNum(int fourSNum) {
        this.fourSNum = fourSNum;
    }

    private  int circleNum;
    private  int violationNum;
    private  int fourSNum;

    /**
     * userId is an int here while ShowDynamic.user_id is a long, so comparing the two widens this
     * value to long.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public String getGradeNickname() {
        return gradeNickname;
    }

    public void setGradeNickname(String gradeNickname) {
        this.gradeNickname = gradeNickname;
    }

    public int getMinPoint() {
        return minPoint;
    }

    public void setMinPoint(int minPoint) {
        this.minPoint = minPoint;
    }

    public int getMaxPoint() {
        return maxPoint;
    }

    public void setMaxPoint(int maxPoint) {
        this.maxPoint = maxPoint;
    }
}
