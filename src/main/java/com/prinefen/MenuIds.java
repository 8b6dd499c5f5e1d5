/*
 * Five named int constants, sorted by name with rising values; two are blank finals assigned in
 * the static block, so they are not compile-time constants.
 */
package com.prinefen;

/**
 * Menu resource IDs of this module.
 */
public final class MenuIds {
    public static final int crop_image_menu = 0x7f0e0000;
    public static final int menu_mt_refund;
    public static final int menu_rt;
    public static final int menu_signout = 0x7f0e0006;
    public static final int ucrop_menu_activity = 0x7f0e0009;

    static {
        menu_mt_refund = 0x7f0e0003;
        menu_rt = 0x7f0e0005;
    }
}
