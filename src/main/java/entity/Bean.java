/*
 * Carries one row of tracking or report data as strings: device and vehicle identity, a GPS fix
 * split into date, time, latitude, longitude, speed and heading, ignition and event codes,
 * distance and duration figures, locations, report settings and a link. Each getter returns its
 * field and each setter replaces it, with no parsing, checks or links between fields. Values such
 * as Duration, TotalDistance or Location therefore stay whatever a caller last stored. The three
 * int constants give numeric codes that callers can use without an instance.
 */
package entity;

public class Bean {
  /**
   * These are compile-time constants, so the compiler copies their values into the classes that
   * use them. Changing one means recompiling those callers, or they keep the old number.
   */
  public static final int history = 1;
  public static final int driving=2;
  public static final int trip=0;
  /**
   * Every field has package access and starts as null, so code in the entity package can read or
   * assign them directly, bypassing the accessors.
   */
  String Temp;
  String DEVICE_CODE;
  String ID;
  String GPSDATE;
  String GPSTIME;
  String SPEED;
  String IGN;
  String DEVICE_GROUPBY;
  String EVENTID;
  String CUM_DISTANCE;
  String AI1;
String ContractRenewalDate;
    String lat;
  String longi;
  String VEHICLENO;
  String DRIVERNAME;
  String groupid;
    String MobileNo;
    String Heading;
   String  ISLBS;
    String Fuel;
    String TotalDistance;
    String LastLocation;
    String Location;
    String Milage;
    String Duration;
    String StopDateTime;
    String startdatetime;
    String deviceid;
    String eventDateTime;
    String viewType;
    String reportName;
    String reportFlag;
    String deviceType;
    String assetno;
    String SatelliteNo;
    String ExpiryDay;
    String EventName;
    String Distance;
    String distance;
    String statustime;
    String ImageType;

    public String getSatelliteNo() {
        return SatelliteNo;
    }

    public void setSatelliteNo(String satelliteNo) {
        SatelliteNo = satelliteNo;
    }

    public String getAssetno() {
        return assetno;
    }

    public void setAssetno(String assetno) {
        this.assetno = assetno;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(String reportFlag) {
        this.reportFlag = reportFlag;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns the stored text only; it is not derived from distance or Fuel.
     */
    public String getMilage() {

        return Milage;
    }

    public void setMilage(String milage) {
        Milage = milage;
    }

    public String getEventDateTime() {
        return eventDateTime;
    }

    public void setEventDateTime(String eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getStartdatetime() {
        return startdatetime;
    }

    public void setStartdatetime(String startdatetime) {
        this.startdatetime = startdatetime;
    }

    public String getStopDateTime() {
        return StopDateTime;
    }

    public void setStopDateTime(String stopDateTime) {
        StopDateTime = stopDateTime;
    }

    /**
     * Not computed from startdatetime and StopDateTime, and setting those leaves it unchanged, so
     * callers must set all three to keep them consistent.
     */
    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String fuel) {
        Fuel = fuel;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLastLocation() {
        return LastLocation;
    }

    public void setLastLocation(String lastLocation) {
        LastLocation = lastLocation;
    }

    public String getTotalDistance() {
        return TotalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        TotalDistance = totalDistance;
    }

    public String getVEHICLENO() {
    return VEHICLENO;
  }

  public void setVEHICLENO(String vehicleNo) {
    this.VEHICLENO = vehicleNo;
  }

  public String getDRIVERNAME() {
    return DRIVERNAME;
  }

  public void setDRIVERNAME(String driverName) {
    this.DRIVERNAME = driverName;
  }

  public String getDEVICE_CODE() {
    return DEVICE_CODE;
  }

  public void setDEVICE_CODE(String deviceCode) {
    this.DEVICE_CODE = deviceCode;
  }

  public String getID() {
    return ID;
  }

  public void setID(String id) {
    this.ID = id;
  }

  /**
   * The date and time of a fix are kept in separate fields, so a caller that wants one timestamp
   * must join GPSDATE and GPSTIME itself.
   */
  public String getGPSDATE() {
    return GPSDATE;
  }

  public void setGPSDATE(String gpsDate) {
    this.GPSDATE = gpsDate;
  }

  public String getGPSTIME() {
    return GPSTIME;
  }

  public void setGPSTIME(String gpsTime) {
    this.GPSTIME = gpsTime;
  }

  /**
   * Speed is stored as text, so numeric comparisons need parsing first, which fails on null or
   * non-numeric values.
   */
  public String getSPEED() {
    return SPEED;
  }

  public void setSPEED(String speed) {
    this.SPEED = speed;
  }

  public String getIGN() {
    return IGN;
  }

  public void setIGN(String ign) {
    this.IGN = ign;
  }

  public String getDEVICE_GROUPBY() {
    return DEVICE_GROUPBY;
  }

  public void setDEVICE_GROUPBY(String deviceGroupBy) {
    this.DEVICE_GROUPBY = deviceGroupBy;
  }

  public String getEVENTID() {
    return EVENTID;
  }

  public void setEVENTID(String eventId) {
    this.EVENTID = eventId;
  }

  public String getCUM_DISTANCE() {
    return CUM_DISTANCE;
  }

  public void setCUM_DISTANCE(String cumDistance) {
    this.CUM_DISTANCE = cumDistance;
  }

  public String getAI1() {
    return AI1;
  }

  public void setAI1(String ai1) {
    this.AI1 = ai1;
  }

  public String getContractRenewalDate() {
    return ContractRenewalDate;
  }

  public void setContractRenewalDate(String contractRenewalDate) {
    this.ContractRenewalDate = contractRenewalDate;
  }

  /**
   * Latitude and longitude are strings, so they must go through Double.parseDouble before use as
   * coordinates, and a null or empty value makes that throw.
   */
  public String getLat() {
    return lat;
  }

  public void setLat(String lat) {
    this.lat = lat;
  }

  public String getLongi() {
    return longi;
  }

  public void setLongi(String longi) {
    this.longi = longi;
  }

  public String getTemp() {
    return Temp;
  }

  public void setTemp(String temp) {
    Temp = temp;
  }

  /**
   * Stored separately from DEVICE_GROUPBY; neither accessor reads or updates the other.
   */
  public String getGroupid() {
    return groupid;
  }

  public void setGroupid(String groupid) {
    this.groupid = groupid;
  }

    public String getExpiryDay() {
        return ExpiryDay;
    }

    public void setExpiryDay(String expiryDay) {
        ExpiryDay = expiryDay;
    }

    /**
     * Works on the lowercase distance field, which is separate from TotalDistance and
     * CUM_DISTANCE, so setting one never updates the others.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getISLBS() {
        return ISLBS;
    }

    /**
     * The this qualifier is needed because the parameter has exactly the field's name; without it
     * the parameter would be assigned to itself.
     */
    public void setISLBS(String ISLBS) {
        this.ISLBS = ISLBS;
    }

    public String getImageType() {
        return ImageType;
    }

    public void setImageType(String imageType) {
        ImageType = imageType;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getHeading() {
        return Heading;
    }

    public void setHeading(String heading) {
        Heading = heading;
    }

    public String getStatustime() {
        return statustime;
    }

    public void setStatustime(String statustime) {
        this.statustime = statustime;
    }
    /**
     * Declared after the methods, but Java treats it like any other instance field: it has package
     * access and is null when the object is created.
     */
    String Link;

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}
