/*
 * Holds a color's id, name and picture, with the id and name supplied at construction.
 */
package com.lorrovik.shop.main.model;

public class CarColor {

    /**
     * This is the only constructor, so each instance needs both values up front. color_pic is not
     * taken here and stays null until setColor_pic is called.
     */
    public CarColor(Integer colorid,String color_nameid) {
        this.colorid = colorid;
        this.color_nameid = color_nameid;
    }
    //颜色id
    private Integer colorid;
    //颜色名称
    private String color_nameid;
    //颜色图片
    private String color_pic;

    public Integer getColorid() {
        return colorid;
    }

    public void setColorid(Integer colorid) {
        this.colorid = colorid;
    }

    public String getColor_nameid() {
        return color_nameid;
    }

    public void setColor_nameid(String color_nameid) {
        this.color_nameid = color_nameid;
    }

    public String getColor_pic() {
        return color_pic;
    }

    public void setColor_pic(String color_pic) {
        this.color_pic = color_pic;
    }
}
