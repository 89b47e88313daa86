/*
 * Shared mod identifiers and one logger, which is named after the display name rather than the ID.
 */
package com.alralor.iteam.drop;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Constants {
  public static final String MOD_ID = "physics_item_drop";
  public static final String MOD_NAME = "Physics Item Drop";
  public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

  private Constants() {
  }
}
