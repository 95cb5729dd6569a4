/*
 * Codes for the kind of user identifier and the behavior type strings.
 */
package com.mitetia.open.behavior.constant;

public interface BehaviorConstants {

	/**
	 * user标识类型
	 */
	interface TYPE{
		 int PHONE = 1;
		 int LOGIN_NAME = 2;
		 int WX = 3;
		 int QQ = 4;
		 int APP_USER_ID=5;
	}

	/**
	 * 行为类型，目前只支持2种
	 */
	interface BEHAVIOR_TYPE{
		/**
		 * Same string as the default behaviorType of BehaviorCollect.
		 */
		String REGISTER = "registe";
		String LOGIN = "login";
	}
}
