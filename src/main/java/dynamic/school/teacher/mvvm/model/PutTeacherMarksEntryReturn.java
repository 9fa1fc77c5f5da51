package dynamic.school.teacher.mvvm.model;

/**
 * The server's answer to a marks save.
 */
public class PutTeacherMarksEntryReturn {
    /**
     * Filled by field name from the server's answer, so the names keep its capitalisation.
     */
    private String ResponseMSG;
    private boolean IsSuccess;

    public String getResponseMSG() {
        return ResponseMSG;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }
}
