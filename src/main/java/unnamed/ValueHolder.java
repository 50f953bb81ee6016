package unnamed;

class ValueHolder
{
  public String value;
}
