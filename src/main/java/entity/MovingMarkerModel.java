/*
 * Holds one tracking point for a moving vehicle: coordinates, heading, speed, ignition, satellite
 * count, cumulative distance, GPS date and time, driver, event and vehicle identifiers. Each field
 * has an upper-case getter and setter that mirror its name exactly and store values unchanged.
 */
package entity;

public class MovingMarkerModel {

    /**
     * Numeric readings are ints, so an unset one reads as 0, while LAT and LONG stay strings and
     * need parsing before use as coordinates.
     */
    int AI1;
    int CUM_DISTANCE;
    /**
     * DEVICE_CODE is an int here, whereas ReportModel keeps a field of the same name as a String,
     * so moving values between them needs a conversion.
     */
    int DEVICE_CODE;
    String DRIVERNAME;
    String EVENTID;
    /**
     * Date and time arrive as two separate strings, and combining them into one timestamp is left
     * to the caller.
     */
    String GPSDATE;
    String GPSTIME;
    int HEADING;
    String ID;
    int IGN;
    String LAT;
    String LOCATION;
    String LONG;
    int SATELLITENO;
    int SPEED;
    String VEHICLENO;

    public int getAI1() {
        return AI1;
    }

    public void setAI1(int AI1) {
        this.AI1 = AI1;
    }

    public int getCUM_DISTANCE() {
        return CUM_DISTANCE;
    }

    public void setCUM_DISTANCE(int CUM_DISTANCE) {
        this.CUM_DISTANCE = CUM_DISTANCE;
    }

    public int getDEVICE_CODE() {
        return DEVICE_CODE;
    }

    public void setDEVICE_CODE(int DEVICE_CODE) {
        this.DEVICE_CODE = DEVICE_CODE;
    }

    public String getDRIVERNAME() {
        return DRIVERNAME;
    }

    public void setDRIVERNAME(String DRIVERNAME) {
        this.DRIVERNAME = DRIVERNAME;
    }

    public String getEVENTID() {
        return EVENTID;
    }

    public void setEVENTID(String EVENTID) {
        this.EVENTID = EVENTID;
    }

    public String getGPSDATE() {
        return GPSDATE;
    }

    public void setGPSDATE(String GPSDATE) {
        this.GPSDATE = GPSDATE;
    }

    public String getGPSTIME() {
        return GPSTIME;
    }

    public void setGPSTIME(String GPSTIME) {
        this.GPSTIME = GPSTIME;
    }

    public int getHEADING() {
        return HEADING;
    }

    public void setHEADING(int HEADING) {
        this.HEADING = HEADING;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getIGN() {
        return IGN;
    }

    public void setIGN(int IGN) {
        this.IGN = IGN;
    }

    public String getLAT() {
        return LAT;
    }

    public void setLAT(String LAT) {
        this.LAT = LAT;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getLONG() {
        return LONG;
    }

    public void setLONG(String LONG) {
        this.LONG = LONG;
    }

    public int getSATELLITENO() {
        return SATELLITENO;
    }

    public void setSATELLITENO(int SATELLITENO) {
        this.SATELLITENO = SATELLITENO;
    }

    public int getSPEED() {
        return SPEED;
    }

    public void setSPEED(int SPEED) {
        this.SPEED = SPEED;
    }

    public String getVEHICLENO() {
        return VEHICLENO;
    }

    public void setVEHICLENO(String VEHICLENO) {
        this.VEHICLENO = VEHICLENO;
    }
}
