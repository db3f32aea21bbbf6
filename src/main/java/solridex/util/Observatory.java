package solridex.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A generic equivalent of java.util.Observer and java.util.Observable.
 * More general than associated with particular class Observable. Unregistering
 * allowed. 
 *
 */

public class Observatory {

  /**
   * Associate a vector of Updateables with each object that may
   * be updated.
   */

  private static Hashtable registration = new Hashtable();  

  /**
   * Associate a new Updateable with an observed object.
   * @param observed The observed object for which to add an associated listener.
   * @param updateable The Updateable to be notified.
   */
    
  public static void register(Object observed, Updateable updateable) {
    Vector v;
    // Lookup and creation run under one lock, so concurrent registrations for the same object
    // share one list.
    synchronized(registration) {
      v = (Vector)registration.get(observed);
      if (v == null) {
	v = new Vector();
	registration.put(observed, v);
      }
      synchronized(v) {
        // A listener registered twice is notified only once, since contains compares with equals.
        if (!v.contains(updateable)) {
	  v.addElement(updateable);
        }
      }
    }
  }

    
    /**
    * Notify listeners that have been associated with the observed Object
    * @param observed The observed object whose listeners are notified.
    * @param attribute The attribute of the observed object that has changed.
    */

  public static void notify(Object observed, Object attribute) {
    Vector v;
    synchronized(registration) {
      v = (Vector)registration.get(observed);
      if (v == null) {
	return;
      }
    }

    Updateable updateables[];

    // The listeners are copied under the lock and called outside it, so update may register or
    // unregister. A listener removed during notification may still receive this call.
    synchronized(v) {  
	updateables = new Updateable[v.size()];
	v.copyInto(updateables);
    }

    for (int i = 0; i < updateables.length; i++) {
	updateables[i].update(observed, attribute);
    }

  }

    /**
    * Disassociate the attributed Updateable
    * @param observed The observed object with the desired associated listener.
    * @param updateable The Updateable to remove.
    */

  public static void unregister(Object observed, Updateable updateable) {
    Vector v;
    synchronized(registration) {
      v = (Vector)registration.get(observed);
      // Unknown objects are ignored. An emptied list stays in the table until unregister(observed)
      // is called.
      if (v == null) {
	return;
      }
    }
    synchronized (v) {
      v.removeElement(updateable);
    }

  }

    /**
    * Disassociate all listeners for the observed object.
    * @param observed The observed object with the desired associated listener.
    */


  public static void unregister(Object observed) {
    synchronized (registration) {
      // Keys are matched by equals and hashCode; Hashtable rejects a null key with
      // NullPointerException.
      registration.remove(observed);
    }
  }


}
