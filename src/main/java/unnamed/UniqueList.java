/*
 * A list that adds an element only if no equal one is present, and removes elements by reference.
 */
package unnamed;

public class UniqueList<T> extends ItemList<T>
{
    public void addUnique(T element)
    {
        if (!items.contains(element))
        {
            items.add(element);
        }
    }

    public void removeByIdentity(T element)
    {
        // This compares with == rather than equals, so an equal but distinct object is not
        // removed, and only the first match goes.
        for (int i = 0; i < items.size(); i++)
        {
            if (element == items.get(i))
            {
                items.remove(i);
                return;
            }
        }
    }
}
