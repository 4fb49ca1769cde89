/*
 * A plain holder whose public fields callers set and read directly.
 */
package com.ixraren.vassdk.model;

/**
 * One item inside a gift: its icon, name and count, shown in the gift row's grid.
 */
public class GiftChildItem {
    public String iconUrl;
    public String name;
    public String grade;
}
