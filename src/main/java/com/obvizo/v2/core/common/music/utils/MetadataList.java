package com.obvizo.v2.core.common.music.utils;

import java.util.ArrayList;

/**
 * The latest songs of a live stream, oldest first.
 */
public class MetadataList extends ArrayList<IceCastMetadata> {

    public MetadataList(int initialCapacity) {
        super(initialCapacity);
    }
}
