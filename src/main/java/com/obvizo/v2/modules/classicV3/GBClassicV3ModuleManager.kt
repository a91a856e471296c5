/*
 * Stand-in for the classic-v3 module, which can't be had: the module is not active.
 */
package com.obvizo.v2.modules.classicV3

/**
 * Entry point of the classic-v3 module (stand-in: not active).
 */
object GBClassicV3ModuleManager {

    /**
     * The bridge of an active module; callers check GBApiUserHelper.isClassicV3() first. The
     * module is not active, so there is no bridge: null.
     */
    fun getBridgeImplementation(): GBClassicV3Bridge? = null
}
