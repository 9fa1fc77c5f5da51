/*
 * Holds one class, section and subject that is taught, with getters for the ids that
 * TeacherActivity passes on.
 */
package dynamic.school.teacher.mvvm.model;

/**
 * One class, section and subject that the teacher teaches.
 */
public class ClassListModel {
    private int classId;
    private int sectionId;
    private int subjectId;
    private String className;
    private String sectionName;
    private String subjectName;

    public int getClassId() {
        return classId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    @Override
    public String toString() {
        // This is the text of a list row, for example "7 A · Maths". A missing name prints as
        // null.
        return className + " " + sectionName + " · " + subjectName;
    }
}
