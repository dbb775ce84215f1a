package com.welneria.internal.gui;

import javax.swing.JComboBox;

/**
 * Combo box offering enum constants, shown by their toString.
 */
public class EnumComboBox<E extends Enum<E>> extends JComboBox<E> {

  public EnumComboBox(E[] values) {
    super(values);
  }

  @SuppressWarnings("unchecked")
  public E getSelectedValue() {
    return (E)getSelectedItem();
  }

  public void setSelectedValue(E value) {
    setSelectedItem(value);
  }
}
