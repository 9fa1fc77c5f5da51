/*
 * A mutable body row for a homework submission, filled through its setters one field at a time.
 * Fields that are never set keep 0 or null. A list of these rows is the body that
 * submitPendingHomework sends.
 */
package dynamic.school.teacher.mvvm.model.params;

/**
 * One student's homework submission as it is sent.
 */
public class PendingHomeworkSubmitParam {
    private int tranid;
    private int studentId;
    private String remarks;
    private String summitDate;

    public void setTranid(int tranid) {
        this.tranid = tranid;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSummitDate(String summitDate) {
        this.summitDate = summitDate;
    }
}
