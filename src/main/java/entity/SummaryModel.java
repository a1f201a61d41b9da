/*
 * Holds one vehicle's summary figures: distance, speeds, travel, idle, stop and engine-on times,
 * stop count, mileage and a date stamp, all as strings. Getters and setters store and return
 * values unchanged, so no totals or averages are worked out here.
 */
package entity;

public class SummaryModel {

    /**
     * Even counts and speeds such as TotalStop and MaxSpeed are strings, so comparing them as text
     * orders "9" after "10". Parse them before sorting or summing.
     */
    String AverageSpeed;
    String DeviceId;
    String EngineOnTime;
    String MaxSpeed;
    String TotalDistance;
    String TotalIdleTime;
    String TotalStop;
    String TotalStopTime;
    String TotalTravelTime;
    String VehicleNo;
    /**
     * dateStamp and totalMileage start lower-case unlike the other fields, but their accessors
     * follow the usual getDateStamp and getTotalMileage form.
     */
    String dateStamp;
    String totalMileage;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        // Assigning without this. works because the parameter deviceId differs in case from the
        // field DeviceId.
        DeviceId = deviceId;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getMaxSpeed() {
        return MaxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        MaxSpeed = maxSpeed;
    }

    public String getTotalDistance() {
        return TotalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        TotalDistance = totalDistance;
    }

    public String getTotalTravelTime() {
        return TotalTravelTime;
    }

    public void setTotalTravelTime(String totalTravelTime) {
        TotalTravelTime = totalTravelTime;
    }

    public String getTotalIdleTime() {
        return TotalIdleTime;
    }

    public void setTotalIdleTime(String totalIdleTime) {
        TotalIdleTime = totalIdleTime;
    }

    public String getTotalStopTime() {
        return TotalStopTime;
    }

    public void setTotalStopTime(String totalStopTime) {
        TotalStopTime = totalStopTime;
    }

    public String getEngineOnTime() {
        return EngineOnTime;
    }

    public void setEngineOnTime(String engineOnTime) {
        EngineOnTime = engineOnTime;
    }

    public String getTotalStop() {
        return TotalStop;
    }

    public void setTotalStop(String totalStop) {
        TotalStop = totalStop;
    }

    public String getAverageSpeed() {
        return AverageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        AverageSpeed = averageSpeed;
    }

    public String getDateStamp() {
        return dateStamp;
    }

    public void setDateStamp(String dateStamp) {
        this.dateStamp = dateStamp;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }
}
