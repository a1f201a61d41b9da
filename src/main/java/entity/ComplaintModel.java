/*
 * Carries one complaint record as eleven string fields: its number, device, contact details,
 * issue, assigned staff, status and dates. Each field is read and written through a plain getter
 * and setter pair. Nothing is validated or converted, so dates and status stay in whatever text
 * form the caller supplies.
 */
package entity;

public class ComplaintModel {

    /**
     * Fields have package access, so other classes in the entity package can read or change them
     * without going through the setters.
     */
    String ComplaintNo;
    String DeviceId;
    String Name;
    String Email;
    String MobileNo;
    String Issue;
    String Technician;
    String SupportPerson;
    String  IssueDate;
    String  Status;
    String ResolveDate;

    public String getComplaintNo() {
        return ComplaintNo;
    }

    public void setComplaintNo(String complaintNo) {
        // No this. is needed because the parameter differs from the field in case. Renaming the
        // parameter to ComplaintNo would turn this into a self-assignment and leave the field
        // null.
        ComplaintNo = complaintNo;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getIssue() {
        return Issue;
    }

    public void setIssue(String issue) {
        Issue = issue;
    }

    public String getTechnician() {
        return Technician;
    }

    public void setTechnician(String technician) {
        Technician = technician;
    }

    public String getSupportPerson() {
        return SupportPerson;
    }

    public void setSupportPerson(String supportPerson) {
        SupportPerson = supportPerson;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getResolveDate() {
        return ResolveDate;
    }

    public void setResolveDate(String resolveDate) {
        ResolveDate = resolveDate;
    }
}
