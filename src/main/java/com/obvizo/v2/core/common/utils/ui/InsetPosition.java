package com.obvizo.v2.core.common.utils.ui;

/**
 * Side of a view that a system inset is applied to.
 */
public enum InsetPosition {
    BOTTOM
}
