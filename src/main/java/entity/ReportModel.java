/*
 * Serves as one row for several report kinds. It carries GPS fixes, trip start and stop times,
 * durations, fuel, mileage, events, and device and contract details, plus the report's name, flag
 * and view type. Every value is a String set and read through plain accessors, so nothing is
 * parsed or checked here. Three int constants give numeric codes that callers can compare against
 * or use as switch labels.
 */
package entity;

public class ReportModel {

    /**
     * Field names mix cases, such as ID, SatelliteNo and lat, and each accessor follows its field,
     * so getLat pairs with lat and getID with ID.
     */
    String ID;
    String GPSDATE;
    String GPSTIME;
    String SPEED;
    String SatelliteNo;
    String IGN;

    public String getSatelliteNo() {
        return SatelliteNo;
    }

    public void setSatelliteNo(String satelliteNo) {
        SatelliteNo = satelliteNo;
    }

    /**
     * getAssetno and setAssetno can sit above the assetno declaration because Java resolves fields
     * by class, not by their order in the source.
     */
    public String getAssetno() {
        return assetno;
    }

    public void setAssetno(String assetno) {
        this.assetno = assetno;
    }

    /**
     * Fourteen fields share this declaration. Every value, even numeric-looking ones such as
     * CUM_DISTANCE, AI1 and ExpiryDay, is text, so arithmetic or sorting needs parsing first, and
     * an unset field is null.
     */
    String DEVICE_GROUPBY, DRIVERNAME, EVENTID, CUM_DISTANCE, AI1, ContractRenewalDate, lat, longi, Temp, DEVICE_CODE, groupid, ExpiryDay, deviceType, assetno;
    /**
     * Heading is a String here, while DashboardModel and MovingMarkerModel keep heading as an int.
     */
    String distance,EventName,ISLBS,ImageType,MobileNo,Heading,statustime,Link;
    String VEHICLENO;

    /**
     * Start time, stop time and Duration are separate strings, and Duration is not computed from
     * the other two, so setting one leaves the others unchanged.
     */
    String  startdatetime,StopDateTime,Duration,Fuel,Location,LastLocation,TotalDistance;

    String eventDateTime,deviceid,Milage;

    /**
     * reportName, reportFlag and viewType describe the report rather than a data point. viewType
     * is a String, so the int constants below cannot be assigned to it without conversion.
     */
    String reportName;
    String reportFlag;
    String viewType;

    /**
     * These are compile-time int constants with the distinct values 0, 1 and 2, so they are valid
     * case labels and compare with ==.
     */
    public static final int trip = 0;
    public static final int history = 1;
    public static final int driving = 2;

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
     * Spelled Milage in both the field and its accessors, so searches for the usual spelling will
     * not find it.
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

    public void setVEHICLENO(String VEHICLENO) {
        this.VEHICLENO = VEHICLENO;
    }

    public String getDRIVERNAME() {
        return DRIVERNAME;
    }

    public void setDRIVERNAME(String DRIVERNAME) {
        this.DRIVERNAME = DRIVERNAME;
    }

    public String getDEVICE_CODE() {
        return DEVICE_CODE;
    }

    public void setDEVICE_CODE(String DEVICE_CODE) {
        this.DEVICE_CODE = DEVICE_CODE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getSPEED() {
        return SPEED;
    }

    public void setSPEED(String SPEED) {
        this.SPEED = SPEED;
    }

    public String getIGN() {
        return IGN;
    }

    public void setIGN(String IGN) {
        this.IGN = IGN;
    }

    public String getDEVICE_GROUPBY() {
        return DEVICE_GROUPBY;
    }

    public void setDEVICE_GROUPBY(String DEVICE_GROUPBY) {
        this.DEVICE_GROUPBY = DEVICE_GROUPBY;
    }

    public String getEVENTID() {
        return EVENTID;
    }

    public void setEVENTID(String EVENTID) {
        this.EVENTID = EVENTID;
    }

    public String getCUM_DISTANCE() {
        return CUM_DISTANCE;
    }

    public void setCUM_DISTANCE(String CUM_DISTANCE) {
        this.CUM_DISTANCE = CUM_DISTANCE;
    }

    public String getAI1() {
        return AI1;
    }

    public void setAI1(String AI1) {
        this.AI1 = AI1;
    }

    public String getContractRenewalDate() {
        return ContractRenewalDate;
    }

    /**
     * Setters without this. rely on the parameter differing from the field in case. Renaming the
     * parameter to match the field would assign it to itself.
     */
    public void setContractRenewalDate(String contractRenewalDate) {
        ContractRenewalDate = contractRenewalDate;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * This field is named longi, and its accessors follow that name, whereas NearestAssetModel
     * uses Long and MovingMarkerModel uses LONG.
     */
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

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    /**
     * ExpiryDay is text, so the caller must parse any day count or date before comparing it.
     */
    public String getExpiryDay() {
        return ExpiryDay;
    }

    public void setExpiryDay(String expiryDay) {
        ExpiryDay = expiryDay;
    }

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

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}
