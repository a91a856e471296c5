package com.obvizo.v2.core.data.models.loyalty;

import java.io.Serializable;

/**
 * Base of the loyalty models (punch cards, gifts), passed between screens as Serializable.
 */
public class GBBaseModel implements Serializable {
}
