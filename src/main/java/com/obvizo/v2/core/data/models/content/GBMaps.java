package com.obvizo.v2.core.data.models.content;

/**
 * A place (map item); its fields come with the maps screens.
 */
public class GBMaps extends GBItem {
}
