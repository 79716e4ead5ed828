/*
 * Shared constants: event codes passed to dispatchStatusEventAsync, intent extra and bundle keys,
 * the logging tag, and integer codes for value kinds.
 */
package com.pelvavan.extensions;

public class Constants 
{
	public static final String ID = "com.pelvavan.aohc";	
	/**
	 * Event codes; ADVERTISING, GCLOGIN and ACHIEVEMENT_INFO are the codes the shown controllers
	 * dispatch to the runtime context.
	 */
	public static final String SONICCLOSED = "sonicclosed";
	public static final String ADVERTISING = "advertising";
	public static final String SONICREWARD = "sonicreward";
	public static final String PUSHTOKEN = "pushtoken";
	public static final String NOTIFICATION = "notification";
	public static final String PURCHASE = "purchase";
	/**
	 * Intent extra keys; PushHandlerActivity reads EXTRA_PAYLOAD as a string and
	 * EXTRA_PAYLOAD_BUNDLE as a bundle.
	 */
	public static final String EXTRA_ALERT = "alert";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_PAYLOAD = "payload";
	public static final String EXTRA_PAYLOAD_BUNDLE = "payload_bundle";		
	public static final String TITLE = "Age of Heroes";
	/**
	 * Tag under which Logger writes every message.
	 */
	public static final String TAG = "Heroes";
	public static final String GOOGLE_PLAY_PUBLIC_KEY_CYPHER = "CYPHER_KEY_PLACEHOLDER";
	/**
	 * Keys read from the payload bundle when a notification is opened; NOTIFICATION_ID is read as
	 * an int.
	 */
	public static final String NOTIFICATION_ID = "notification_id";
	public static final String NOTIFICATION_TITLE = "notification_title";
	public static final String NOTIFICATION_MESSAGE = "notification_mesage";
	
	/**
	 * Consecutive codes for value kinds, from 0 for none up to 7 for long.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_STRING = 1;
	public static final int TYPE_NUMBER = 2;
	public static final int TYPE_BOOLEAN = 3;
	public static final int TYPE_VECTOR = 4;
	public static final int TYPE_DICTIONARY = 5;
	public static final int TYPE_INT = 6;
	public static final int TYPE_LONG = 7;
		
	public static final String DISPLAY_MESSAGE_ACTION = "com.pelvavan.extensions.DISPLAY_MESSAGE";

	// Google Game Services
	public static final String GCLOGIN = "gclogin";
	public static final String GCCLOSED = "gcclosed";
	public static final String ACHIEVEMENT_INFO = "achievement_info";	
}
