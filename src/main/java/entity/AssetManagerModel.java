/*
 * Holds one vehicle's asset record entirely as strings: device, driver and mobile details, model,
 * chassis and engine numbers, a group of date fields, OSpeed, stop and idle values, body size and
 * weight choices, and IsRake. Callers fill it through the setters and read it through the getters.
 * Each accessor only moves a reference to or from its own field, so no value is checked, converted
 * or derived from another.
 */
package entity;

public class AssetManagerModel {
    /**
     * Every field has package access and starts as null, so other code in the entity package can
     * read or assign these directly without going through the accessors.
     */
    String DeviceId,DriverName,MobileNo,ModelNumber,InsuranceDate,FitnessDate,NPPermitDate,LocalPermitDate,PollutionDate,
            ChasisNo,EngineNo,RCTaxDate,GattaCopyTaxDate,RCDate,VehicleNo,VehicleGroup,AllotmentDate,ExpiryDate,OSpeed,OverStop1,OverStop2,OverStop3,OverIdle,VehicleBody,cboVehicleLength,cboVehicleWeight,IsRake;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getVehicleGroup() {
        return VehicleGroup;
    }

    public void setVehicleGroup(String vehicleGroup) {
        VehicleGroup = vehicleGroup;
    }

    public String getAllotmentDate() {
        return AllotmentDate;
    }

    public void setAllotmentDate(String allotmentDate) {
        AllotmentDate = allotmentDate;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getModelNumber() {
        return ModelNumber;
    }

    public void setModelNumber(String modelNumber) {
        ModelNumber = modelNumber;
    }

    /**
     * Like every date here, this returns the text exactly as it was set, with no format enforced.
     * Ordering or comparing dates needs parsing by the caller, and a plain string comparison only
     * orders correctly if every value uses the same year-first layout.
     */
    public String getInsuranceDate() {
        return InsuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        InsuranceDate = insuranceDate;
    }

    public String getFitnessDate() {
        return FitnessDate;
    }

    public void setFitnessDate(String fitnessDate) {
        FitnessDate = fitnessDate;
    }

    public String getNPPermitDate() {
        return NPPermitDate;
    }

    public void setNPPermitDate(String npPermitDate) {
        NPPermitDate = npPermitDate;
    }

    public String getLocalPermitDate() {
        return LocalPermitDate;
    }

    public void setLocalPermitDate(String localPermitDate) {
        LocalPermitDate = localPermitDate;
    }

    public String getPollutionDate() {
        return PollutionDate;
    }

    public void setPollutionDate(String pollutionDate) {
        PollutionDate = pollutionDate;
    }

    public String getChasisNo() {
        return ChasisNo;
    }

    public void setChasisNo(String chasisNo) {
        ChasisNo = chasisNo;
    }

    public String getEngineNo() {
        return EngineNo;
    }

    public void setEngineNo(String engineNo) {
        EngineNo = engineNo;
    }

    public String getRCTaxDate() {
        return RCTaxDate;
    }

    public void setRCTaxDate(String rcTaxDate) {
        RCTaxDate = rcTaxDate;
    }

    public String getGattaCopyTaxDate() {
        return GattaCopyTaxDate;
    }

    public void setGattaCopyTaxDate(String gattaCopyTaxDate) {
        GattaCopyTaxDate = gattaCopyTaxDate;
    }

    public String getRCDate() {
        return RCDate;
    }

    public void setRCDate(String rcDate) {
        RCDate = rcDate;
    }

    /**
     * The value is text, so checking a speed against it needs parsing first, and an empty or
     * non-numeric value makes that parsing fail.
     */
    public String getOSpeed() {
        return OSpeed;
    }

    public void setOSpeed(String oSpeed) {
        OSpeed = oSpeed;
    }

    public String getOverStop1() {
        return OverStop1;
    }

    public void setOverStop1(String overStop1) {
        OverStop1 = overStop1;
    }

    public String getOverStop2() {
        return OverStop2;
    }

    public void setOverStop2(String overStop2) {
        OverStop2 = overStop2;
    }

    public String getOverStop3() {
        return OverStop3;
    }

    public void setOverStop3(String overStop3) {
        OverStop3 = overStop3;
    }

    public String getOverIdle() {
        return OverIdle;
    }

    public void setOverIdle(String overIdle) {
        OverIdle = overIdle;
    }

    public String getVehicleBody() {
        return VehicleBody;
    }

    public void setVehicleBody(String vehicleBody) {
        VehicleBody = vehicleBody;
    }

    public String getCboVehicleLength() {
        return cboVehicleLength;
    }

    public void setCboVehicleLength(String cboVehicleLength) {
        // The this qualifier is needed because the parameter has the field's name; without it the
        // parameter would be assigned to itself and the field would stay unchanged.
        this.cboVehicleLength = cboVehicleLength;
    }

    public String getCboVehicleWeight() {
        return cboVehicleWeight;
    }

    public void setCboVehicleWeight(String cboVehicleWeight) {
        // Same shadowing as in setCboVehicleLength: only the this qualifier lets the parameter
        // reach the field.
        this.cboVehicleWeight = cboVehicleWeight;
    }

    /**
     * Held as a String rather than a boolean, so any text is accepted, and callers testing it must
     * compare against whatever values the rest of the program stores.
     */
    public String getIsRake() {
        return IsRake;
    }

    public void setIsRake(String isRake) {
        IsRake = isRake;
    }
}
