package com.fenvatro.LBS;

/** Switches for the nearby (LBS) screens. */
public class SClass {
	/** 是否打印调试日志 */
	public static boolean Debug_State = true;
}
