/*
 * Holds fixed server addresses; BaseUrl and ProductionUrl are the same, and ProductionUrl1 lacks
 * the api path.
 */
package com.Lanvotor.Utils;

public class AppConfig {

	public static final String BaseUrl = "http://www.courses.example/api";
	public static final String ProductionUrl = "http://www.courses.example/api";
    public static final String ProductionUrl1 = "http://www.courses.example/";
    public static final String TestUrl = "http://test.courses.example/api";

}
