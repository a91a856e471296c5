package com.obvizo.v2.core.common.utils;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Where a section or widget gets its items from, and how they are sorted.
 */
public class GBContentSource {

    public GBContentSource(JsonNode contentSourceNode, GBContentSource parentContentSource) {
        super();
    }

    public String getRequestString() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getRequestStringWithSortReplacement() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean hasPerpageValue() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPerpageValue(int perpage) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isSortingGeoloc() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isSortingRandom() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean useGeoloc() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
