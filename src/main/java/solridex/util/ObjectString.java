package solridex.util;

/** An underlying Object associated with a String of interest with the equivalent toString() of the Object.
*/

public class ObjectString extends SortableObject { 

  // == NON-PUBLIC INSTANCE FIELDS ==

  /**
   * The string associated with the toString() method of the objectString.
   */

  String objectString;

  // == PUBLIC CONSTRUCTORS ==

  /**
   * Associate an object with an equivalent string.
   * @param object The object to represent.
   */
  
  public ObjectString(Object object) {
    // A null object throws NullPointerException here.
    this(object, object.toString());
  }


  /**
   * Associate an object with an equivalent string held as text.
   * @param object The object to represent.
   * @param text The text of the equivalent string.
   */
  
  public ObjectString(Object object, String text) {
    // The same text serves as both the sort key and the associated string.
    this(object, text, text);
  }
  
  /**
   * Associate an object with an equivalent string held as text.
   * @param object The object to represent.
   * @param key The string handed to SortableObject.
   * @param text The text of the equivalent string.
   */
  
  public ObjectString(Object object, String key, String text) {
      super(object, key);
      setObjectString(text);
  }


    // === Public Methods ===

  
  /**
  * Text of the associated String.
  * @param objectString The String to associate with the object.
  */
  
   public void setObjectString(String objectString) {
      // A null argument is ignored and the previous text is kept. If the constructor is given null
      // text, getObjectString returns null.
      if (objectString != null)
	this.objectString = objectString;
  }
  
  /**
  * Text of the associated String.
  * @return The String text associated with the object.
  */
  
  
  public String getObjectString() {
    return objectString;
  }
    
  
}
