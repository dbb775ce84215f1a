/*
 * A mutable key and text pair for one launcher message; the constructor does not keep the project
 * it is given.
 */
package com.install4j.core.config.model;

import com.install4j.core.config.BaseProject;

/**
 * The text of one launcher message key.
 */
public class LauncherMessage {
    private String key;
    private String text;

    public LauncherMessage(BaseProject context) {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
