package com.obvizo.v2.core.common.utils

/**
 * The log tag of an object: the simple name of its class.
 */
fun Any.getTAG(): String = javaClass.simpleName
