package dynamic.school.teacher.mvvm.model.response;

/**
 * The server's answer to a homework submission.
 */
public class PendingHomeworkSubmitResponse {
    /**
     * Filled by field name from the server's answer, so the name keeps its capitalisation.
     */
    private boolean IsSuccess;

    public boolean isIsSuccess() {
        return IsSuccess;
    }
}
