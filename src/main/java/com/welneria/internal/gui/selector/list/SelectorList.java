/*
 * Items are kept in a private DefaultListModel, and their checked state is held apart from it in a
 * set. The renderer reads that set each time a cell is painted. removeItem does not touch the set,
 * so an object that is removed and later added again shows its earlier check state.
 */
package com.welneria.internal.gui.selector.list;

import java.awt.Component;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * List of items that each carry an on/off state, shown as a check box.
 */
public class SelectorList<E> extends JList<E> {
  /**
   * modified fires this with old value false and new value true. Because the two values always
   * differ, every call reaches the listeners.
   */
  public static final String MODIFIED_PROPERTY = "modified";

  private final DefaultListModel<E> model = new DefaultListModel<>();
  /**
   * Membership is by reference rather than equals, so two equal but distinct items are checked
   * separately, and the state follows the object rather than its index.
   */
  private final Set<E> checkedItems = Collections.newSetFromMap(new IdentityHashMap<>());

  public SelectorList() {
    setModel(model);
    setCellRenderer(new CheckRenderer());
  }

  public int getItemCount() {
    return model.getSize();
  }

  public E getItem(int index) {
    return model.get(index);
  }

  public void addItem(E item) {
    model.addElement(item);
  }

  public void insertItem(E item, int index) {
    model.add(index, item);
  }

  public E removeItem(int index) {
    return model.remove(index);
  }

  /**
   * Selects the item at index, replacing the selection when clear is set and extending it
   * otherwise. An index outside the list only clears.
   */
  public void selectItem(int index, boolean clear) {
    if (clear) {
      clearSelection();
    }
    if (index >= 0 && index < model.getSize()) {
      addSelectionInterval(index, index);
      ensureIndexIsVisible(index);
    }
  }

  public boolean isItemChecked(int index) {
    // model.get throws for an index outside 0 to size minus 1.
    return checkedItems.contains(model.get(index));
  }

  public void setItemsState(int[] indices, boolean checked) {
    for (int index : indices) {
      E item = model.get(index);
      if (checked) {
        checkedItems.add(item);
      } else {
        checkedItems.remove(item);
      }
    }
    // The check state lives outside the model, so the model fires no event for it, and a repaint
    // is needed to show the change.
    repaint();
  }

  public void modified() {
    // Nothing is changed here; this only notifies the property listeners.
    firePropertyChange(MODIFIED_PROPERTY, false, true);
  }

  private class CheckRenderer extends JCheckBox implements ListCellRenderer<E> {
    private final DefaultListCellRenderer colors = new DefaultListCellRenderer();

    @Override
    public Component getListCellRendererComponent(JList<? extends E> list, E value, int index, boolean isSelected, boolean cellHasFocus) {
      // The default renderer is run only to work out the selection and focus colours, which are
      // then copied onto the check box.
      colors.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      setBackground(colors.getBackground());
      setForeground(colors.getForeground());
      // A null value is shown as the text "null" and is unchecked unless null itself was checked.
      setText(String.valueOf(value));
      setSelected(checkedItems.contains(value));
      // The same check box is returned for every cell and is reconfigured on each call.
      return this;
    }
  }
}
