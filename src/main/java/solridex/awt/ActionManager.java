package solridex.awt;

import solridex.reflect.ObjectMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**Calls, for an event of a registered source, the public no-argument
method of the handler that was named for it.*/
public class ActionManager implements ActionListener, ItemListener {
  /**The shared listener to add to the sources.*/
  public static final ActionManager listener = new ActionManager();
  /**Map of the sources to their bound methods.*/
  static Hashtable table = new Hashtable();

  /**Binds the action events of source to handler.name().*/
  public static void add(Object source, String name, Object handler)
    throws NoSuchMethodException {
    table.put(source, new ObjectMethod(handler, name, new Class[0]));
  }

  /**Binds the item events of source to handler.name().*/
  public static void addItem(Object source, String name, Object handler)
    throws NoSuchMethodException {
    add(source, name, handler);
  }

  /**Calls the method bound to the source.*/
  void call(Object source) {
    ObjectMethod method = (ObjectMethod)table.get(source);
    if (method == null) return;
    try {
      method.invoke(new Object[0]);
    } catch (InvocationTargetException e) {
      e.getTargetException().printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void actionPerformed(ActionEvent evt) {
    call(evt.getSource());
  }

  public void itemStateChanged(ItemEvent evt) {
    call(evt.getSource());
  }
}
