/*
 * Declares an empty public class with no fields or methods.
 */
package com.Lanvotor.Listeners;

public class RegisterApi {
}
