/*
 * Each click builds a new popup from the provider's list as it is at that moment, so entries are
 * never cached here. The enabled state is recomputed only in the constructor, after the clear item
 * runs, and when the owner calls updateState. Changes to the list made elsewhere therefore need
 * that call.
 */
package com.welneria.internal.gui.recent;

import com.welneria.internal.gui.Messages;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Button that drops down the recent files; choosing one opens it, the last item clears the list.
 * It is disabled while the list is empty.
 */
public class RecentFilesButton extends JButton {
  private final RecentFilesProvider provider;

  public RecentFilesButton(String text, RecentFilesProvider provider) {
    super(text, new ArrowIcon());
    this.provider = provider;
    // The popup opens at x 0 and y equal to the button's height, which puts it just below the
    // button's left edge.
    addActionListener(e -> createPopup().show(this, 0, getHeight()));
    updateState();
  }

  public void updateState() {
    setEnabled(!provider.getRecentFiles().isEmpty());
  }

  private JPopupMenu createPopup() {
    JPopupMenu popup = new JPopupMenu();
    for (String entry : provider.getRecentFiles()) {
      JMenuItem item = new JMenuItem(entry);
      // The parameters are fetched at click time for that entry and passed straight back to the
      // same provider.
      item.addActionListener(e -> provider.openRecentFile(entry, provider.getRecentFileParameters(entry)));
      popup.add(item);
    }
    popup.addSeparator();
    JMenuItem clearItem = new JMenuItem(Messages.get("clear.recent.files.action"));
    clearItem.addActionListener(e -> {
      provider.clearRecentFiles();
      // Re-reads the provider's list so the button's state matches whatever clearing left behind.
      updateState();
    });
    popup.add(clearItem);
    return popup;
  }

  private static class ArrowIcon implements Icon {
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
      // A disabled button paints the arrow in a darkened background colour instead of the
      // foreground.
      g.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());
      // This fills a downward triangle with corners (0,2), (8,2) and (4,6) relative to the icon
      // origin, which fits inside the 9 by 8 size reported below.
      g.fillPolygon(new Polygon(new int[]{x, x + 8, x + 4}, new int[]{y + 2, y + 2, y + 6}, 3));
    }

    @Override
    public int getIconWidth() {
      return 9;
    }

    @Override
    public int getIconHeight() {
      return 8;
    }
  }
}
