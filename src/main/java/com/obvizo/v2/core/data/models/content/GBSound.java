package com.obvizo.v2.core.data.models.content;

/**
 * A sound (podcast item); its fields come with the podcast widget and the music service.
 */
public class GBSound extends GBItem {
}
