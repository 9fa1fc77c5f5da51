package dynamic.school.teacher.mvvm.model;

/**
 * One student's attendance as it is saved.
 */
public class StudentListSendParams {
    private int studentId;
    private boolean present;

    /**
     * One per student; the list is the body of an attendance save.
     */
    public StudentListSendParams(int studentId, boolean present) {
        this.studentId = studentId;
        this.present = present;
    }
}
