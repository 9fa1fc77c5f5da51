package dynamic.school.teacher.mvvm.model;

/**
 * A student of a class with the attendance stored for the requested date.
 */
public class StudentListForAttendanceModel {
    private int studentId;
    private int rollNo;
    private String name;
    private boolean present;

    public int getStudentId() {
        return studentId;
    }

    public boolean isPresent() {
        return present;
    }

    @Override
    public String toString() {
        // Row text is the roll number, a dot and the name. The attendance flag is not shown.
        return rollNo + ". " + name;
    }
}
