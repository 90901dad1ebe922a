/*
 * Declares an empty class with no fields or methods.
 */
package com.melteren.watermeter.util.utils;

public class CaremaUtil {
}
