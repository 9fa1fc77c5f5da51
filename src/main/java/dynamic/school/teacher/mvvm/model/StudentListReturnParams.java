package dynamic.school.teacher.mvvm.model;

/**
 * The server's answer to an attendance save.
 */
public class StudentListReturnParams {
    /**
     * Filled by field name from the server's answer, so the name keeps its capitalisation.
     */
    private String ResponseMSG;

    public String getResponseMSG() {
        return ResponseMSG;
    }
}
