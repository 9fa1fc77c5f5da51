/*
 * One student's row in a homework's submissions list. An empty submissionDate means the homework
 * has not been submitted. The setter is how the submissions screen marks and unmarks the row.
 */
package dynamic.school.teacher.mvvm.model.response;

/**
 * One student's submission of a homework; the date is "" until it is submitted.
 */
public class PendingHomeworkSubmissionResponse {
    private int tranId;
    private int studentId;
    private String name;
    private String submissionDate;

    public int getTranId() {
        return tranId;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    /**
     * The submissions screen stores today's date here, or "", to toggle the row.
     */
    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    @Override
    public String toString() {
        // An empty date shows as "–", for example "name: –".
        return name + ": " + (submissionDate.isEmpty() ? "–" : submissionDate);
    }
}
