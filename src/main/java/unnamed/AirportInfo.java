package unnamed;

// One recent route of the flight search: departure, arrival and return-departure airport.
public class AirportInfo {
	public String goName, reachName, goCode, reachCode, goRegion, reachRegion, backGoName, backGoCode;
}
