/*
 * Holds the data of one bus line as read from a search response: plain fields written through
 * setters and read through getters, plus a list of map points and a list of stations. The only
 * derived state is a bounding box over the points. It is computed lazily by the first call to
 * getStartPoint or getEndPoint and then kept in startPoint and endPoint.
 */
package unnamed;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;

public class BusLine
{
  private int type;
  private int dataSource;
  private boolean air;
  private float length;
  private String name;
  private String description;
  private int status;
  private float speed;
  /**
   * getPoints hands out this same list object, so callers and this line share it.
   */
  private ArrayList<GeoPoint> points;
  /**
   * Both corners stay null until computeBounds runs on a non-empty point list. With null or empty
   * points they remain null, and every getter call retries the computation.
   */
  private GeoPoint startPoint = null;
  private GeoPoint endPoint = null;
  private String lineId;
  private String keyName;
  private String frontName;
  private String terminalName;
  private String startTime;
  private String endTime;
  private String company;
  private float basicPrice;
  private float totalPrice;
  private boolean commutationTicket;
  private boolean auto;
  private boolean icCard;
  private boolean loop;
  private boolean doubleDeck;
  private String frontSpell;
  private String terminalSpell;
  private boolean expressWay;
  /**
   * Stations in the order parseResponse reads them from the "stationdes" array.
   */
  private ArrayList<BusStation> stations;

  // Computes the bounding box of the line's points.
  private void computeBounds()
  {
    // Nothing to scan, so both corners keep their current values, which are null on first use.
    if ((this.points == null) || (this.points.size() == 0))
      return;
    // Minimums start at Integer.MAX_VALUE and maximums at Integer.MIN_VALUE, so the comparisons
    // below can only tighten them.
    int minY = 2147483647;
    int maxX = -2147483648;
    int minX = 2147483647;
    int maxY = -2147483648;
    // One pass tracks the smallest and largest a() and b() independently, so the two corners need
    // not be actual points of the line.
    for (int index = 0; index < this.points.size(); index++)
    {
      GeoPoint localGeoPoint = this.points.get(index);
      int x = localGeoPoint.a();
      int y = localGeoPoint.b();
      if (x < minX)
        minX = x;
      if (y < minY)
        minY = y;
      if (x > maxX)
        maxX = x;
      if (y > maxY)
        maxY = y;
    }
    // The b() extreme goes first and the a() extreme second. For points given as (a(), b()) = (5,
    // 2) and (1, 7), start becomes GeoPoint(2, 1) and end becomes GeoPoint(7, 5).
    this.startPoint = new GeoPoint(minY, minX);
    this.endPoint = new GeoPoint(maxY, maxX);
  }

  /**
   * Returns the corner built from the minimum values. Once it is set it is not recomputed, so a
   * later setPoints call leaves it unchanged.
   */
  public GeoPoint getStartPoint()
  {
    if (this.startPoint == null)
      computeBounds();
    return this.startPoint;
  }

  /**
   * Returns the corner built from the maximum values. It shares the lazy computation with
   * getStartPoint, so whichever getter runs first fills in both corners.
   */
  public GeoPoint getEndPoint()
  {
    if (this.endPoint == null)
      computeBounds();
    return this.endPoint;
  }

  public float getLength()
  {
    return this.length;
  }

  public void setLength(float paramFloat)
  {
    this.length = paramFloat;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public int getType()
  {
    return this.type;
  }

  public void setType(int paramInt)
  {
    this.type = paramInt;
  }

  public String getDescription()
  {
    return this.description;
  }

  public void setDescription(String paramString)
  {
    this.description = paramString;
  }

  public int getStatus()
  {
    return this.status;
  }

  public void setStatus(int paramInt)
  {
    this.status = paramInt;
  }

  public float getSpeed()
  {
    return this.speed;
  }

  public void setSpeed(float paramFloat)
  {
    this.speed = paramFloat;
  }

  public ArrayList<GeoPoint> getPoints()
  {
    return this.points;
  }

  public void setPoints(ArrayList<GeoPoint> paramArrayList)
  {
    this.points = paramArrayList;
  }

  public String getLineId()
  {
    return this.lineId;
  }

  public void setLineId(String paramString)
  {
    this.lineId = paramString;
  }

  public String getKeyName()
  {
    return this.keyName;
  }

  public void setKeyName(String paramString)
  {
    this.keyName = paramString;
  }

  public String getFrontName()
  {
    return this.frontName;
  }

  public void setFrontName(String paramString)
  {
    this.frontName = paramString;
  }

  public String getTerminalName()
  {
    return this.terminalName;
  }

  public void setTerminalName(String paramString)
  {
    this.terminalName = paramString;
  }

  public String getStartTime()
  {
    return this.startTime;
  }

  public void setStartTime(String paramString)
  {
    this.startTime = paramString;
  }

  public String getEndTime()
  {
    return this.endTime;
  }

  public void setEndTime(String paramString)
  {
    this.endTime = paramString;
  }

  public String getCompany()
  {
    return this.company;
  }

  public void setCompany(String paramString)
  {
    this.company = paramString;
  }

  public float getBasicPrice()
  {
    return this.basicPrice;
  }

  public void setBasicPrice(float paramFloat)
  {
    this.basicPrice = paramFloat;
  }

  public float getTotalPrice()
  {
    return this.totalPrice;
  }

  public void setTotalPrice(float paramFloat)
  {
    this.totalPrice = paramFloat;
  }

  public boolean isCommutationTicket()
  {
    return this.commutationTicket;
  }

  public void setCommutationTicket(boolean paramBoolean)
  {
    this.commutationTicket = paramBoolean;
  }

  public boolean isAuto()
  {
    return this.auto;
  }

  public void setAuto(boolean paramBoolean)
  {
    this.auto = paramBoolean;
  }

  public boolean isIcCard()
  {
    return this.icCard;
  }

  public void setIcCard(boolean paramBoolean)
  {
    this.icCard = paramBoolean;
  }

  public boolean isLoop()
  {
    return this.loop;
  }

  public void setLoop(boolean paramBoolean)
  {
    this.loop = paramBoolean;
  }

  public boolean isDoubleDeck()
  {
    return this.doubleDeck;
  }

  public void setDoubleDeck(boolean paramBoolean)
  {
    this.doubleDeck = paramBoolean;
  }

  public int getDataSource()
  {
    return this.dataSource;
  }

  public void setDataSource(int paramInt)
  {
    this.dataSource = paramInt;
  }

  public boolean isAir()
  {
    return this.air;
  }

  public void setAir(boolean paramBoolean)
  {
    this.air = paramBoolean;
  }

  public String getFrontSpell()
  {
    return this.frontSpell;
  }

  public void setFrontSpell(String paramString)
  {
    this.frontSpell = paramString;
  }

  public String getTerminalSpell()
  {
    return this.terminalSpell;
  }

  public void setTerminalSpell(String paramString)
  {
    this.terminalSpell = paramString;
  }

  public boolean isExpressWay()
  {
    return this.expressWay;
  }

  public void setExpressWay(boolean paramBoolean)
  {
    this.expressWay = paramBoolean;
  }

  public ArrayList<BusStation> getStations()
  {
    return this.stations;
  }

  public void setStations(ArrayList<BusStation> paramArrayList)
  {
    this.stations = paramArrayList;
  }

  /**
   * Joins the name and a space, then the start and end time with a hyphen: name "12" with times
   * "06:00" and "22:00" gives "12 06:00-22:00". A null field prints as the text null.
   */
  @Override
  public String toString()
  {
    return this.name + " " + this.startTime + "-" + this.endTime;
  }
}
