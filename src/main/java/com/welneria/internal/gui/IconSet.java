package com.welneria.internal.gui;

/**
 * One image at the normal and at the large icon size.
 */
public record IconSet(SvgIcon icon, SvgIcon largeIcon) {
}
