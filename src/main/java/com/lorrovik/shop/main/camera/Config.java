/*
 * Holds two mutable static ints, orientation and cameraId, both starting at zero.
 */
package com.lorrovik.shop.main.camera;

/**
 * 预览界面的一些设置
 * 
 * 
 */
public class Config {


	

	public static int orientation = 0;
	
	public static int cameraId = 0;

}
