/*
 * Maps a null string to "" and returns any other string unchanged.
 */
package com.ixronex.commons.mobile;

public class StringUtils {
	public static String toString(String string){
		if(string==null){
			return "";
		}
		return string;
	}
}
