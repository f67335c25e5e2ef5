package com.rensato.prostate.model;

public class Media {
    public String getUrl() {
        throw null;
    }
}
