/*
 * Wraps the list of Adbanners parsed from the advertising reply.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

/**
 * The banners from Advertising_GetModel.
 */
public class AdPictures {
	private ArrayList<Adbanners> Adbanners;

	public ArrayList<Adbanners> getAdbanners() {
		return Adbanners;
	}
}
