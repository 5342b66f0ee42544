/*
 * Checks a 17-character VIN against the allowed characters and the weighted check digit at index
 * 8.
 */
package com.lorrovik.shop.util;

/**
 * 车架号（VIN）校验：17 位，不含 I、O、Q，第 9 位为 ISO 3779 校验位
 */
public class VinVerification {
    private static final int[] WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};

    public static boolean getCheckCode_VIN(String vin) {
        // The regex also rejects lowercase letters and excludes I, O and Q, so value never gets a
        // letter its table lacks.
        if (vin == null || !vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Index 8 has weight 0, so the check character never affects the sum.
            sum += value(vin.charAt(i)) * WEIGHTS[i];
        }
        int remainder = sum % 11;
        // A remainder of 10 is written as X: a weighted sum of 351 gives 351 % 11 = 10, so index 8
        // must be X.
        char check = remainder == 10 ? 'X' : (char) ('0' + remainder);
        return vin.charAt(8) == check;
    }

    /** 字母按 ISO 3779 转成数值 */
    private static int value(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        String letters = "ABCDEFGHJKLMNPRSTUVWXYZ";
        int[] values = {1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 7, 9, 2, 3, 4, 5, 6, 7, 8, 9};
        return values[letters.indexOf(c)];
    }
}
