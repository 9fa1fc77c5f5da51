package dynamic.school.teacher.mvvm.model;

/**
 * One subject's marks in a student's result for an exam type.
 */
public class SingleStudentResultModel {
    private String subjectName;
    private double marks;

    @Override
    public String toString() {
        // Marks print as a double, so 45 shows as "45.0".
        return subjectName + ": " + marks;
    }
}
