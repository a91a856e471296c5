package com.obvizo.v2.core.roots.elements.tabbar;

/**
 * A tab bar element that is shown either on the bar or on the fullscreen menu.
 */
public interface ITabBarElementValidation {

    boolean isOnFullscreenMenu();

    void setOnFullscreenMenu(boolean isOnFullscreenMenu);
}
