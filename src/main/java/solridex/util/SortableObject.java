/*
 * Wraps an object together with a display string, which is the object's own toString result unless
 * one is given, and converts arrays of objects into such wrappers one element at a time.
 */
package solridex.util;

public class SortableObject extends SortableAdapter
{
    String string;
    //-----------------------------------------------------------------------------
    public SortableObject(Object object)
    {
        // The text is read once here, so a null object throws, and later changes to the object's
        // text are not seen.
        this(object, object.toString());
    }
    //-----------------------------------------------------------------------------
    public SortableObject(Object object, String string)
    {
        super(object);
        setString(string);
    }
    //-----------------------------------------------------------------------------
    public static SortableObject[] toSortableObjects(Object[] objects)
    {
        int count = objects.length;
        SortableObject[] sortableObjects = new SortableObject[count];
        for(int i = 0; i < count; ++i)
        {
            sortableObjects[i] = new SortableObject(objects[i]);
        }
        return sortableObjects;
    }
    //-----------------------------------------------------------------------------
    public String toString()
    {
        return string;
    }
    //-----------------------------------------------------------------------------
    public void setString(String string)
    {
        // A null argument is ignored and the previous string is kept; during construction that
        // leaves the field null, so toString then returns null.
        if(string != null) this.string = string;
    }
    //-----------------------------------------------------------------------------
}
