package com.nokia.mid.ui;

/**
 * Part of the game's own Nokia UI shim: the type that DirectUtils.getDirectGraphics returns.
 * Nothing in the game calls a member of it, so it holds none.
 */
public interface DirectGraphics {
}
