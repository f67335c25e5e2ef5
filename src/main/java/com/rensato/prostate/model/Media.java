/*
 * Holds a single URL string, readable only through getUrl, with no setter.
 */
package com.rensato.prostate.model;

public class Media {
    private String url;

    public String getUrl() {
        return url;
    }
}
