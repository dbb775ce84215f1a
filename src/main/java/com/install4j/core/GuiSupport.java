package com.install4j.core;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Message boxes and icon helpers shared by the applications' icon classes.
 */
public class GuiSupport {

    public static Image toImage(Icon icon) {
        if (icon == null) {
            return null;
        }
        if (icon instanceof ImageIcon imageIcon) {
            return imageIcon.getImage();
        }
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }

    /**
     * The type is a JOptionPane message type, e.g. 0 for an error. Without a message the title is
     * the box's text.
     */
    public static void showMessage(Component parent, String title, String message, int type) {
        JOptionPane.showMessageDialog(parent, message == null ? title : message, title, type);
    }

    /**
     * Offers every constant of the option enum; closing the dialog gives cancelOption. Without a
     * message the title is the box's text.
     */
    public static <E extends Enum<E>> E showConfirmDialog(Component parent, String title, String message, E defaultOption, E cancelOption, int type) {
        E[] options = defaultOption.getDeclaringClass().getEnumConstants();
        int result = JOptionPane.showOptionDialog(parent, message == null ? title : message, title, JOptionPane.DEFAULT_OPTION, type, null, options, defaultOption);
        return result < 0 ? cancelOption : options[result];
    }

    /**
     * Returns the index of the chosen option; closing the dialog counts as the last option.
     */
    public static int showOptions(Component parent, String title, String message, Object[] options, int type) {
        int result = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, type, null, options, options[0]);
        return result < 0 ? options.length - 1 : result;
    }
}
