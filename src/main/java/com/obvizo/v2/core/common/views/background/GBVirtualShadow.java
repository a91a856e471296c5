package com.obvizo.v2.core.common.views.background;

/**
 * Shadow that a {@link GBBackgroundViewV2} draws around its shape.
 */
public class GBVirtualShadow {
}
