/*
 * Immutable keys for two requests. The pending list fills user, employee, class, section and
 * subject, with tranId 0. A homework's submissions fill user, employee and tranId, with class,
 * section and subject left at 0.
 */
package dynamic.school.teacher.mvvm.model.local;

/**
 * The keys a pending-homework list and a homework's submissions are asked for.
 */
public class PendingHomeworkParams {
    private final int userId;
    private final int employeeId;
    private final int classId;
    private final int sectionId;
    private final int subjectId;
    private final int tranId;

    public PendingHomeworkParams(int userId, int employeeId, int classId, int sectionId, int subjectId, int tranId) {
        this.userId = userId;
        this.employeeId = employeeId;
        this.classId = classId;
        this.sectionId = sectionId;
        this.subjectId = subjectId;
        this.tranId = tranId;
    }

    public int getUserId() {
        return userId;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public int getClassId() {
        return classId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public int getTranId() {
        return tranId;
    }
}
