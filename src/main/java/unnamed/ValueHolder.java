/*
 * Mutable holder for a single string value, read and written directly.
 */
package unnamed;

public class ValueHolder
{
  public String value;
}
