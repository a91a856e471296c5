package com.obvizo.v2.core.roots.floatingtabbar.bottombar.elements

/**
 * A floating tab bar element that is shown either on the bar or on the fullscreen menu.
 */
interface IFloatingTabBarElementValidation {
    var isOnFullscreenMenu: Boolean
}
