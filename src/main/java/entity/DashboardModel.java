/*
 * Bundles one vehicle's dashboard reading: position, speed, heading, ignition, times, distance,
 * temperature and identifiers, plus an image type and a link. Values go in through setters and
 * come back through getters with no conversion. It is Serializable, and every field is a String or
 * an int, so a whole instance can be serialized as is.
 */
package entity;

import java.io.Serializable;

public class DashboardModel implements Serializable {

    /**
     * Most values, including coordinates, distance and times, are kept as text, so callers must
     * parse them before doing arithmetic.
     */
    String avgSpeed;
    String dateTime;
    String deviceCode;
    String distance;
    /**
     * Heading, ign and speed are ints, so an instance that was never given them reports 0 rather
     * than null.
     */
    int Heading;
    String idealTime;
    int ign;
    String lat;
    String link;
    String location;
    String lon;
    String mobileNo;
    int speed;
    String stopTime;
    String temp;
    String travelTime;
    String vehicleNo;
    /**
     * Read through getImageType but written through setImagetype, so search for both spellings
     * when tracing this value.
     */
    String Imagetype;

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getHeading() {
        return Heading;
    }

    public void setHeading(int heading) {
        Heading = heading;
    }

    public String getIdealTime() {
        return idealTime;
    }

    public void setIdealTime(String idealTime) {
        this.idealTime = idealTime;
    }

    public int getIgn() {
        return ign;
    }

    /**
     * Any int is accepted, and this class has no mapping from ign values to on or off.
     */
    public void setIgn(int ign) {
        this.ign = ign;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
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

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getImageType() {
        return Imagetype;
    }

    public void setImagetype(String imagetype) {
        this.Imagetype = imagetype;
    }
}
