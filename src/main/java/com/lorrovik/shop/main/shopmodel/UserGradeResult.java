/*
 * Adds one UserGrade to AbResult; getUserGrade returns the stored object itself, or null until it
 * is set.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

public class UserGradeResult extends AbResult {

    private UserGrade userGrade;

    public UserGrade getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(UserGrade userGrade) {
        this.userGrade = userGrade;
    }
}
