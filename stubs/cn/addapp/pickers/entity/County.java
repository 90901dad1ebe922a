// Stand-in for addapp android-pickers (not served by any registry): only the members this app calls.
package cn.addapp.pickers.entity;

/** A county. */
public class County extends Area {
}
