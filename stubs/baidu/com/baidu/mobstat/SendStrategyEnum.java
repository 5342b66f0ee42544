/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat), which no registry serves: written from
 * this app's callers. Nothing is recorded or sent.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
