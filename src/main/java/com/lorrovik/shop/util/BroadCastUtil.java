/*
 * Packs a user event on a car into one Intent, with its type, value and any comments, and
 * broadcasts it under the shop's user-operation action.
 */
package com.lorrovik.shop.util;

import android.content.Context;
import android.content.Intent;

import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopmodel.Comment;

import java.util.List;

public class BroadCastUtil {
    public static void sendGlobleBroadCast(int type, int para, Context cx, long carId, List<Comment> commentList) {
        Intent intent = new Intent();
        intent.putExtra("id", "" + carId); //车辆Id
        intent.putExtra("type", type + ""); //事件类型
        intent.putExtra("value", para + "");//事件数据
        // Comments go in as "comment0", "comment1" and so on, and commentInt tells receivers how
        // many to read: a list of two gives "2", a null list gives "0".
        int commentInt = 0;
        if (commentList != null) {
            commentInt = commentList.size();
            for (int i = 0; i < commentList.size(); i++) {
                intent.putExtra("comment" + i, commentList.get(i));
            }
        }
        intent.putExtra("commentInt", "" + commentInt); //评论数
        intent.setAction(Constant.SHOP_USER_OPERATION_ACTION);
        cx.sendBroadcast(intent);
    }
}
