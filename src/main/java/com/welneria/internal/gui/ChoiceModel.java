/*
 * Keeps the buttons in an EnumMap keyed by constant, so the selection reads back as a constant and
 * bulk operations visit buttons in declaration order; the ButtonGroup keeps at most one selected.
 */
package com.welneria.internal.gui;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JRadioButton;

/**
 * One radio button per enum constant, labelled with the constant's toString, in one group. The
 * first constant starts selected.
 */
public class ChoiceModel<E extends Enum<E>> {
  private final Map<E, JRadioButton> buttons;
  private final ButtonGroup group = new ButtonGroup();

  public ChoiceModel(E[] values) {
    // values must not be empty: values[0] gives both the enum class for the map and the first
    // selection, and an empty array throws.
    buttons = new EnumMap<>(values[0].getDeclaringClass());
    for (E value : values) {
      JRadioButton button = new JRadioButton(value.toString());
      // A constant listed twice gets a second button that replaces the first in the map, while
      // both stay in the group.
      buttons.put(value, button);
      group.add(button);
    }
    setSelected(values[0]);
  }

  /**
   * A constant not passed to the constructor returns null here, and the other per-constant methods
   * throw NullPointerException for it.
   */
  public JRadioButton getButton(E value) {
    return buttons.get(value);
  }

  public ButtonModel getButtonModel(E value) {
    return buttons.get(value).getModel();
  }

  public E getSelected() {
    for (Map.Entry<E, JRadioButton> entry : buttons.entrySet()) {
      if (entry.getValue().isSelected()) {
        return entry.getKey();
      }
    }
    // Reached only when no button is selected.
    return null;
  }

  public void setSelected(E value) {
    buttons.get(value).setSelected(true);
  }

  public boolean isSelected(E value) {
    return buttons.get(value).isSelected();
  }

  public void setEnabled(boolean enabled) {
    buttons.values().forEach(button -> button.setEnabled(enabled));
  }

  public void addActionListener(ActionListener listener) {
    buttons.values().forEach(button -> button.addActionListener(listener));
  }

  public void addTo(Container container) {
    // Buttons are added in declaration order, not in the order of the constructor's array.
    buttons.values().forEach(container::add);
  }
}
