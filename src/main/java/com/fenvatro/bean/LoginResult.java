package com.fenvatro.bean;

/**
 * Reply of the member and feedback posts: True, False or Error_MemName.
 */
public class LoginResult {
	private String MSG;

	public String getMSG() {
		return MSG;
	}
}
