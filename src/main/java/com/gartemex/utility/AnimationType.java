/*
 * Integer codes for animation kinds, numbered 1 to 7 with no gaps.
 */
package com.gartemex.utility;

public interface AnimationType {
    int SLIDE_UP = 1;
    int SLIDE_RIGHT_TO_LEFT = 2;
    int SHAKE = 3;
    int PULSE = 4;
    int SLIDE_DOWN = 5;
    int SLIDE_DOWN_GONE = 6;
    int SLIDE_UP_FAST = 7;
}
