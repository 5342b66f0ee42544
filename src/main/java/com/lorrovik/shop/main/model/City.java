/*
 * City entry with id, name, pinyin, shorthand, address and index initial. It sorts by initial with
 * "@" first and "#" last, and can be copied through clone.
 */
package com.lorrovik.shop.main.model;

/**
 * @param fullPy                    全拼
 * @param shorthand                 简拼
 * @param address                   全称
 */
public class City implements Comparable<City>,Cloneable {

    /**
     * Sets only the id and name. initial stays null, so compareTo throws NullPointerException
     * until setInitial is called.
     */
    public City(long cityid, String cityname) {
        this.cityid = cityid;
        this.cityname = cityname;
    }

    public City() {
    }

    private String fullPy;

    public String getFullPy() {
        return fullPy;
    }

    public void setFullPy(String fullPy) {
        this.fullPy = fullPy;
    }

    private String address;

    public String getShorthand() {
        return shorthand;
    }

    public void setShorthand(String shorthand) {
        this.shorthand = shorthand;
    }

    private String shorthand;
    /**
     * 城市ID.
     */
    private long cityid;
    /**
     * 城市名字.
     */
    private String cityname;
    /**
     * 城市首字群 例如: "A"
     */
    private String initial;

    /**
     * cityid is a primitive long, so an unset id reads as 0, not null.
     */
    public long getCityid() {
        return cityid;
    }

    public void setCityid(long cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    /**
     * Uses the same ordering as the circle groups: equal initials give 0, and "@" goes before and
     * "#" after all others. For example, "#" vs "A" gives 1, and "B" vs "A" gives the positive
     * string difference.
     */
    @Override
    public int compareTo(City another) {
        if (this.getInitial().equals(another.getInitial())) {
            return 0;
        }
        if (!this.getInitial().equals("@")
                && !another.getInitial().equals("#")) {
            if (!this.getInitial().equals("#")
                    && !another.getInitial().equals("@")) {
                return this.getInitial().compareTo(another.getInitial());
            } else {
                return 1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Makes a shallow copy through Object.clone. Because City implements Cloneable, the call
     * succeeds, and since every field is a String or a long, the copy shares no mutable state.
     */
    @Override
    protected City clone() throws CloneNotSupportedException {
        City city = null;
        try {
            city = (City) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return city;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
