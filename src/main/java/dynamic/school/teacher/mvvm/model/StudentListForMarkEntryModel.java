package dynamic.school.teacher.mvvm.model;

/**
 * A student with the marks entered for a subject and exam type; sent back as it is edited.
 */
public class StudentListForMarkEntryModel {
    private int studentId;
    private int rollNo;
    private String name;
    /**
     * Null means no marks entered yet, unlike 0, which is a mark.
     */
    private Double marks;

    public int getStudentId() {
        return studentId;
    }

    public Double getMarks() {
        return marks;
    }

    public void setMarks(Double marks) {
        this.marks = marks;
    }

    @Override
    public String toString() {
        // Shows "–" for null, else e.g. "12.5". A whole mark prints as "40.0".
        return rollNo + ". " + name + ": " + (marks == null ? "–" : marks);
    }
}
