package com.welneria.internal.gui;

/**
 * GUI state an application hands to the framework; created by the application with {@code new GuiContext()}.
 */
public class GuiContext {
}
