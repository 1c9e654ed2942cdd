/*
 * Holds one shared public array with the four indices zero through three.
 */
package com.calrevex.one.constants;

public class Constants {
    public static final int[] indices = new int[]{0, 1, 2, 3};
}
