/*
 * Wraps any object so it can be ordered as a Sortable by its toString text, using case-sensitive
 * String.compareTo. toSortableAdapters wraps an array element by element, keeping order.
 */
package solridex.util;

public class SortableAdapter implements Sortable
{
    /**
     * Stays null when only null was passed, as for a null array element; then toString and every
     * comparison throw NullPointerException.
     */
    Object object;
    //-----------------------------------------------------------------------------
    public SortableAdapter(Object object)
    {
        setObject(object);
    }
    //-----------------------------------------------------------------------------
    public static SortableAdapter[] toSortableAdapters(Object[] objects)
    {
        int count = objects.length;
        SortableAdapter[] sortableObjects = new SortableAdapter[count];
        for(int i = 0; i < count; ++i)
        {
            sortableObjects[i] = new SortableAdapter(objects[i]);
        }
        return sortableObjects;
    }
    //-----------------------------------------------------------------------------
    public String toString()
    {
        return object.toString();
    }
    //-----------------------------------------------------------------------------
    public boolean isLessThan(Sortable object)
    {
        String s1 = toString();
        String s2 = object.toString();
        // Strictly less, so equal strings give false. Comparison is by char code, so "B" is less
        // than "a".
        if(s1.compareTo(s2) >= 0) return false;
        return true;
    }
    //-----------------------------------------------------------------------------
    public boolean isGreaterThan(Sortable object)
    {
        String s1 = toString();
        String s2 = object.toString();
        if(s1.compareTo(s2) <= 0) return false;
        return true;
    }
    //-----------------------------------------------------------------------------
    public boolean equals(Sortable object)
    {
        String s1 = toString();
        String s2 = object.toString();
        return s1.equals(s2);
    }
    //-----------------------------------------------------------------------------
    public Object getObject()
    {
        return object;
    }
    //-----------------------------------------------------------------------------
    public void setObject(Object object)
    {
        // Null is ignored, keeping the previous object.
        if(object != null) this.object = object;
    }
    //-----------------------------------------------------------------------------
}
