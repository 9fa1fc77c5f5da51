package dynamic.school.teacher.mvvm.model;

/**
 * The exam type a result is asked for.
 */
public class TeacherResultSummaryParam {
    private final String examTypeId;

    /**
     * The id is held as text and cannot change after construction.
     */
    public TeacherResultSummaryParam(String examTypeId) {
        this.examTypeId = examTypeId;
    }

    public String getExamTypeId() {
        return examTypeId;
    }
}
