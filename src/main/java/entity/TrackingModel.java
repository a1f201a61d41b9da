/*
 * A plain holder filled one field at a time from a server row and passed whole to other screens.
 * FragmentControlPanelList sets fifteen of its fields, and FragmentNearestAsset reads back the
 * position, device code and vehicle number. No field has a default, so any field whose setter was
 * never called stays null, or 0 for the ints.
 */
package entity;

import java.io.Serializable;

/**
 * One vehicle of the tracking list with its latest position; Serializable, as screens pass it in
 * Bundles and intents.
 */
public class TrackingModel implements Serializable {
    String vehicleNo;
    String driverName;
    String deviceCode;
    /**
     * This field has a setter but no getter in this class. The control panel list fills it from
     * the row's "ID" key, which is a different value from deviceCode.
     */
    String deivceId;
    String gpsDate;
    String gpsTime;
    /**
     * FragmentControlPanelList reads speed and IGN together to derive a status. IGN 0 gives
     * "stop", a nonzero IGN with speed 0 gives "idle", and IGN 1 with speed 40 gives "green".
     */
    int speed;
    int IGN;
    /**
     * This field and eventId, ai1, contractRenewalDate, groupId, expiryDay, eventName and islbs
     * have setters but no getters in this class.
     */
    String deviceGroupBy;
    String eventId;
    String cumDistance;
    String ai1;
    String contractRenewalDate;
    /**
     * lat and lon stay strings exactly as received. Navigation parses them with Double.valueOf,
     * and FragmentNearestAsset sends them unchanged as "lat" and "lng". lon is filled from the
     * row's "long" key.
     */
    String lat;
    String lon;
    String temp;
    String groupId;
    String expiryDay;
    String distance;
    String eventName;
    String islbs;
    String imageType;
    /**
     * The call action compares this with "". An empty number shows a toast instead of dialling.
     */
    String mobileNo;
    int heading;
    String statusTime;
    /**
     * The share action compares this with "". An empty link shows an alert and starts no intent.
     */
    String link;
    String location;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    /**
     * FragmentNearestAsset sends this value as "deviceid". The reports action passes it on as
     * "DEVICE_CODE".
     */
    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeivceId(String deivceId) {
        this.deivceId = deivceId;
    }

    public String getGpsDate() {
        return gpsDate;
    }

    public void setGpsDate(String gpsDate) {
        this.gpsDate = gpsDate;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getIGN() {
        return IGN;
    }

    public void setIGN(int IGN) {
        this.IGN = IGN;
    }

    public void setDeviceGroupBy(String deviceGroupBy) {
        this.deviceGroupBy = deviceGroupBy;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCumDistance() {
        return cumDistance;
    }

    public void setCumDistance(String cumDistance) {
        this.cumDistance = cumDistance;
    }

    public void setAi1(String ai1) {
        this.ai1 = ai1;
    }

    public void setContractRenewalDate(String contractRenewalDate) {
        this.contractRenewalDate = contractRenewalDate;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setExpiryDay(String expiryDay) {
        this.expiryDay = expiryDay;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setIslbs(String islbs) {
        this.islbs = islbs;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public int getHeading() {
        return heading;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
