/*
 * Holds one console step: output lines, a heading shown while printing, and a closing status line.
 */
package com.ellarex.rootbooster;

public class Movie {
	String action, chooseing, title;
	String[] array;
	
	public Movie(String[]array, String title, String action) {
		this.action = action;
		this.array = array;
		this.title = title;
	}

}
