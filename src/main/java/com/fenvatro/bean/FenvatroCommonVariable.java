package com.fenvatro.bean;

import java.util.ArrayList;

/**
 * The app config from Extension_GetList: update url, home menus, search url, nearby switch and the
 * two navigation tabs ("types|isChild|id" and title).
 */
public class FenvatroCommonVariable {
	private String UpdateUrl;
	private ArrayList<Menus> Menus;
	private String ShortcutUrl;
	private int LBSView;
	private String Tab_data1;
	private String Tab_text1;
	private String Tab_data2;
	private String Tab_text2;

	public String getUpdateUrl() {
		return UpdateUrl;
	}

	public ArrayList<Menus> getMenus() {
		return Menus;
	}

	public String getShortcutUrl() {
		return ShortcutUrl;
	}

	public int getLBSView() {
		return LBSView;
	}

	public String getTab_data1() {
		return Tab_data1;
	}

	public String getTab_text1() {
		return Tab_text1;
	}

	public String getTab_data2() {
		return Tab_data2;
	}

	public String getTab_text2() {
		return Tab_text2;
	}
}
