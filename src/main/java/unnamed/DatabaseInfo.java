/*
 * Holds a database URL and version; toString prints both together.
 */
package unnamed;

public class DatabaseInfo
{
  public String url;
  public String version;

  public String toString()
  {
    return "Database [url=" + this.url + ", version=" + this.version + "]";
  }
}
