package dynamic.school.teacher.mvvm.model;

/**
 * An exam type (term exam, test) that marks are entered for.
 */
public class ExamTypeModel {
    private int examTypeId;
    private String name;

    public int getExamTypeId() {
        return examTypeId;
    }

    @Override
    public String toString() {
        // The row shows the name only; requests carry getExamTypeId.
        return name;
    }
}
