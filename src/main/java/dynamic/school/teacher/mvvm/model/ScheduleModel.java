package dynamic.school.teacher.mvvm.model;

/**
 * One period of the teacher's schedule in a class.
 */
public class ScheduleModel {
    private String day;
    private int period;
    private String time;
    private String subjectName;

    @Override
    public String toString() {
        // Row text: day, period number, time as received, then the subject name.
        return day + " · period " + period + " (" + time + ") · " + subjectName;
    }
}
