/*
 * Empty class with no fields or methods.
 */
package com.gartemex.net;

public class ResponseParser {

}
