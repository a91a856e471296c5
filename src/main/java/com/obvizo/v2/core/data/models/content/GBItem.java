package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A content item of the backend: {"id", "type", "title", "text"}. Serializable, so detail screens get it in their
 * intent.
 */
public class GBItem implements Serializable {

    protected String id;
    private final String mTitle;
    private final String mText;

    public GBItem(JsonNode node) {
        id = Settings.getString(node, "id", null);
        mTitle = Settings.getString(node, "title", "");
        mText = Settings.getString(node, "text", "");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }
}
