package dynamic.school.teacher.mvvm.model;

/**
 * A remark about one student, as it is sent.
 */
public class RemarksSendModel {
    private int studentId;
    private int remarksTypeId;
    private String remarks;

    /**
     * Fixed at construction. sendRemarks also takes the student id as a query value, so pass the
     * same one.
     */
    public RemarksSendModel(int studentId, int remarksTypeId, String remarks) {
        this.studentId = studentId;
        this.remarksTypeId = remarksTypeId;
        this.remarks = remarks;
    }

    public int getStudentId() {
        return studentId;
    }
}
