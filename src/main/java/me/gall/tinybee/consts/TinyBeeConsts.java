package me.gall.tinybee.consts;

/**
 * Base addresses of the logger's server, each ending in "/". They are plain fields so that a setting
 * (a test, the start) can point them at another server.
 */
public class TinyBeeConsts {
	/**
	 * Paths are appended directly, so the trailing "/" has to stay.
	 */
	public static String URL_TB = "http://service.example/webapp/";
	public static String URL_TB_TEST = "http://sandbox.service.example/webapp/";
}
