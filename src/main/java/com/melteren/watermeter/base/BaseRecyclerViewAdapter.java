/*
 * Declares an empty class with no fields or methods.
 */
package com.melteren.watermeter.base;

public class BaseRecyclerViewAdapter{
}
