package com.raltaria.common.data;

/** The name the catalog, game-list and detail parsers use for JsonFactoryBase. */
public abstract class BaseJsonParser extends JsonFactoryBase {
}
