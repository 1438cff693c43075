/*
 * Integer codes 1 to 7, each naming one Roboto font variant.
 */
package com.gartemex.utility;

public interface FontType {
    int ROBOTO_LIGHT = 1;
    int ROBOTO_THIN_ITALIC = 2;
    int ROBOTO_THIN = 3;
    int ROBOTO_MEDIUM = 4;
    int ROBOTO_CONDENSED = 5;
    int ROBOTO_BOLD = 6;
    int ROBOTO_REGULAR = 7;
}
