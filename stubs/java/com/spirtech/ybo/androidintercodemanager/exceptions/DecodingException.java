// Stand-in for the card-data decoder library's exception (vendor library, not served).
package com.spirtech.ybo.androidintercodemanager.exceptions;

public class DecodingException extends Exception {
    public DecodingException(String message) {
        super(message);
    }
}
