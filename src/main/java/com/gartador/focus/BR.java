package com.gartador.focus;

/**
 * The data-binding variable ids of the app's binding layouts (what the data-binding compiler generates).
 */
public class BR {
    public static final int _all = 0;
    public static final int inputHint = 1;
    public static final int linkTitle = 2;
    public static final int linkUrl = 3;
}
