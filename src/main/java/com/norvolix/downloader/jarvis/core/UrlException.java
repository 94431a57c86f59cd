/*
 * Unchecked exception carrying a message, so methods that throw it need not declare it.
 */
package com.norvolix.downloader.jarvis.core;

public class UrlException extends RuntimeException {

    public UrlException(String info) {
        super(info);
    }

}
