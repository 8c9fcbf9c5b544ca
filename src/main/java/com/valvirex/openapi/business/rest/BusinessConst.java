/*
 * Holds three string keys; interface fields are implicitly final, so they act as constants.
 */
package com.valvirex.openapi.business.rest;

public interface BusinessConst {
	public static String KEY_REST_MESSAGE = "rest_message";
	public static String KEY_LIST_DATA = "business.response.list.data";
	public static String KEY_EXCEPTION = "exception";
}
