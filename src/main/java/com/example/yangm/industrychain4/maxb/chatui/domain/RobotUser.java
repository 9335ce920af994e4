/*
 * Builds an EaseUser whose username is lowercased before being passed on.
 */
package com.example.yangm.industrychain4.maxb.chatui.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{

	public RobotUser(String username) {
		super(username.toLowerCase());
	}

}
