package dynamic.school.teacher.mvvm.model.response;

/**
 * A homework of a class with the number of students who have not submitted it.
 */
public class PendingHomeworkResponse {
    private int tranId;
    private String title;
    private String dueDate;
    private int pending;

    public int getTranId() {
        return tranId;
    }

    @Override
    public String toString() {
        // Row text: title, due date in brackets, then the count, as in "· 3 pending".
        return title + " (due " + dueDate + ") · " + pending + " pending";
    }
}
