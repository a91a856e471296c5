package com.obvizo.v2.core.data.models;

/**
 * Information on the app published by the app-info store; its content comes with the root menus.
 */
public class GBClassicAppInfo {
}
