package com.obvizo.v2.core.data.models.content;

/**
 * A content item of the backend; its fields and parsing come with the widgets and maps screens.
 */
public class GBItem {

    protected String id;

    public String getId() {
        return id;
    }
}
