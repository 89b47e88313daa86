// Stand-in for the game's text colours; the stand-in prints text without them.
package net.minecraft;

/**
 * Only three of the game's many colours.
 */
public enum ChatFormatting { GRAY, GREEN, RED }
