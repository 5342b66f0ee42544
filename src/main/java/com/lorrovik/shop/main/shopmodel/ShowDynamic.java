/*
 * Holds the data of one dynamic entry as a plain bean: ids, author, circle, city, text, counters,
 * per-viewer state flags, forward details, image, like and comment lists, and an optional
 * UserGrade. Every setter stores its argument unchecked and every getter returns the stored value,
 * so counters and lists stay exactly as the caller left them. The class is Serializable and
 * Cloneable, and clone gives a shallow copy that shares lists and the UserGrade with the original.
 */
package com.lorrovik.shop.main.shopmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowDynamic implements Serializable ,Cloneable{
	/**
	 * Also read and written by getId and setId, so both accessor pairs change this one value.
	 */
	private long  dynamic_id;
	private int friendLinkedId;

    private String nickname;
     private int delete_state; 
     private int effect;
     private int favouriteState;

	public String getAcutionId() {
		return acutionId;
	}

	public void setAcutionId(String acutionId) {
		this.acutionId = acutionId;
	}

	private String acutionId;
     private int like_comment; //0，未点赞，1点赞

	private long    car_id ;
	/**
	 * Returns the attached UserGrade object, or null until setUserGrade is called; the int grade
	 * itself is reached as getUserGrade().getUserGrade().
	 */
	public UserGrade getUserGrade() {
		return userGrade;
	}

	public void setUserGrade(UserGrade userGrade) {
		this.userGrade = userGrade;
	}

	private UserGrade userGrade;



     /**
      * A second image list, typed as List of IndexDynamicImage and kept apart from showImage;
      * nothing here copies between the two or ties either one to imgNum.
      */
     private List<IndexDynamicImage> cacheImages;

    public List<IndexDynamicImage> getCacheImages() {
        return cacheImages;
    }

    public void setCacheImages(List<IndexDynamicImage> cacheImages) {
        this.cacheImages = cacheImages;
    }

    public int getTotalCircleNum() {
        return totalCircleNum;
    }

    public void setTotalCircleNum(int totalCircleNum) {
        this.totalCircleNum = totalCircleNum;
    }

    /**
     * ShowDynamicListResult has a field of the same name; the two are set independently.
     */
    private int totalCircleNum;

    public int getFriendLinkedId() {
        return friendLinkedId;
    }

    public void setFriendLinkedId(int friendLinkedId) {
        this.friendLinkedId = friendLinkedId;
    }

    public int getShare_all() {
        return share_all;
    }

    public void setShare_all(int share_all) {
        this.share_all = share_all;
    }

    private int share_all;

    public String getForward_dynamic_time() {
        return forward_dynamic_time;
    }

    public void setForward_dynamic_time(String forward_dynamic_time) {
        this.forward_dynamic_time = forward_dynamic_time;
    }

    public int getForward_user_id() {
        return forward_user_id;
    }

    public void setForward_user_id(int forward_user_id) {
        this.forward_user_id = forward_user_id;
    }

    public String getForward_circle_name() {
        return forward_circle_name;
    }

    public void setForward_circle_name(String forward_circle_name) {
        this.forward_circle_name = forward_circle_name;
    }

    public int getForward_circle_id() {
        return forward_circle_id;
    }

    public void setForward_circle_id(int forward_circle_id) {
        this.forward_circle_id = forward_circle_id;
    }

    public String getForward_nickname() {
        return forward_nickname;
    }

    public void setForward_nickname(String forward_nickname) {
        this.forward_nickname = forward_nickname;
    }

    public String getForward_user_img() {
        return forward_user_img;
    }

    public void setForward_user_img(String forward_user_img) {
        this.forward_user_img = forward_user_img;
    }

    /**
     * The forward_* fields sit beside the top-level user, circle and time fields. Nothing here
     * derives one set from the other, and nothing clears them when isForward changes.
     */
    private String forward_dynamic_time;
    private int forward_user_id;
    private String forward_circle_name;
    private int forward_circle_id;
    private String forward_nickname;
    private String forward_user_img;
	public int getImgNum() {
		return imgNum;
	}

	public void setImgNum(int imgNum) {
		this.imgNum = imgNum;
	}

	/**
	 * A stored count, not computed: after setShowImage with three images imgNum still reads 0
	 * until setImgNum(3) is called.
	 */
	private int imgNum;

	private int isForward;//0是否转发动态1是转发,2是转赛事,3转拍卖

	public int getIsForward() {
		return isForward;
	}

	public void setIsForward(int isForward) {
		this.isForward = isForward;
	}

    public int getCollectNumb() {
        return collectNumb;
    }

    public void setCollectNumb(int collectNumb) {
        this.collectNumb = collectNumb;
    }

	private int collectNumb;

	public int getFavouriteState() {
		return favouriteState;
	}

	public void setFavouriteState(int favouriteState) {
		this.favouriteState = favouriteState;
	}
	public int getUser_wish() {
		return user_wish;
	}

	public void setUser_wish(int user_wish) {
		this.user_wish = user_wish;
	}

	private int user_wish;  //# 0未许愿状态1许愿状态

	private String  d_seriesName ;
	public String getD_seriesName() {
		return d_seriesName;
	}

	public void setD_seriesName(String d_seriesName) {
		this.d_seriesName = d_seriesName;
	}

	/**
	 * Prints a fixed subset of fields. The forward fields, city, grade, like list, cache images
	 * and counters such as collectNumb are left out. Lists print through their own toString, and a
	 * null field prints as "null".
	 */
	@Override
	public String toString() {
		return "ShowDynamic [dynamic_id=" + dynamic_id + ", nickname="
				+ nickname + ", dynamic_time=" + dynamic_time
				+ ", dynamic_type=" + dynamic_type + ", dynamic_content="
				+ dynamic_content + ", car_id=" + car_id + ", circle_id="
				+ circle_id + ", user_id=" + user_id + ", delete_state="
				+ delete_state + ", effect=" + effect + ", showImage="
				+ showImage + ", count_comment=" + count_comment
				+ ", circle_name=" + circle_name + ", showComment="
				+ showComment + "]";
	}

	public String getUser_img() {
		return user_img;
	}
	public int getDynamicUserLikeState() {
		return dynamicUserLikeState;
	}

	public void setDynamicUserLikeState(int dynamicUserLikeState) {
		this.dynamicUserLikeState = dynamicUserLikeState;
	}

	/**
	 * Kept apart from like_comment; the two like flags have separate setters and nothing keeps
	 * them in step.
	 */
	private int  dynamicUserLikeState;//动态是否点赞
	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
	private String  user_img;
	public int getCity_id() {
		return city_id;
	}
	public int getLike_comment() {
		return like_comment;
	}

	public void setLike_comment(int like_comment) {
		this.like_comment = like_comment;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	private int city_id;
	private String city_name;
	
	private String dynamic_time;
	private int dynamic_type;
	private String dynamic_content;
	private int count_comment;
	private String circle_name;
	/**
	 * These three lists are declared as ArrayList, so their setters accept only ArrayList values.
	 * The getters return the stored list itself, so changes made through a returned list show up
	 * in this object.
	 */
	private ArrayList<ImageInfo> showImage;
	private ArrayList<DynamicLike> showLikeUser;
	private ArrayList<Comment> showComment;
	//getter and setter
	
	public long getDynamic_id() {
		return dynamic_id;
	}
	public void setDynamic_id(long dynamic_id) {
		this.dynamic_id = dynamic_id;
	}
	public long getCar_id() {
		return car_id;
	}
	public void setCar_id(long car_id) {
		this.car_id = car_id;
	}
	/**
	 * circle_id is a long while forward_circle_id is an int, so moving a value from the first into
	 * the second needs a narrowing cast.
	 */
	public long getCircle_id() {
		return circle_id;
	}
	public void setCircle_id(long circle_id) {
		this.circle_id = circle_id;
	}
	private long circle_id;
	
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	private long user_id;
	

	public int getDelete_state() {
		return delete_state;
	}
	public void setDelete_state(int delete_state) {
		this.delete_state = delete_state;
	}
	public int getEffect() {
		return effect;
	}
	public void setEffect(int effect) {
		this.effect = effect;
	}

	/**
	 * Alias of getDynamic_id: both read dynamic_id, and setId overwrites the same value as
	 * setDynamic_id.
	 */
	public long getId() {
		return dynamic_id;
	}
	public void setId(long id) {
		this.dynamic_id = id;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getDynamic_time() {
		return dynamic_time;
	}
	public void setDynamic_time(String dynamic_time) {
		this.dynamic_time = dynamic_time;
	}
	public int getDynamic_type() {
		return dynamic_type;
	}
	public void setDynamic_type(int dynamic_type) {
		this.dynamic_type = dynamic_type;
	}
	public String getDynamic_content() {
		return dynamic_content;
	}
	public void setDynamic_content(String dynamic_content) {
		this.dynamic_content = dynamic_content;
	}
	public int getCount_comment() {
		return count_comment;
	}
	public void setCount_comment(int count_comment) {
		this.count_comment = count_comment;
	}
	public String getCircle_name() {
		return circle_name;
	}
	public void setCircle_name(String circle_name) {
		this.circle_name = circle_name;
	}

	public ArrayList<ImageInfo> getShowImage() {
		return showImage;
	}
	public void setShowImage(ArrayList<ImageInfo> showImage) {
		this.showImage = showImage;
	}
	public ArrayList<DynamicLike> getShowLikeUser() {
		return showLikeUser;
	}
	public void setShowLikeUser(ArrayList<DynamicLike> showLikeUser) {
		this.showLikeUser = showLikeUser;
	}
	public ArrayList<Comment> getShowComment() {
		return showComment;
	}
	public void setShowComment(ArrayList<Comment> showComment) {
		this.showComment = showComment;
	}
	
	/**
	 * Copies through Object.clone, so primitive fields are duplicated while the lists, Strings and
	 * UserGrade are shared by reference. Adding to showComment on a clone therefore changes the
	 * original's list too. If super.clone throws, the stack trace is printed and null is returned
	 * instead of the exception reaching the caller.
	 */
	@Override
	public ShowDynamic clone() throws CloneNotSupportedException
	{
		ShowDynamic o=null;
		
		try{
			o=(ShowDynamic)super.clone();
			
		}catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		
		
		return o;
	}
	
}
