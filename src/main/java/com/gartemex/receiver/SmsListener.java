/*
 * Callback with one method that receives a message text as a single string.
 */
package com.gartemex.receiver;

public interface SmsListener {
    public void messageReceived(String messageText);
}
