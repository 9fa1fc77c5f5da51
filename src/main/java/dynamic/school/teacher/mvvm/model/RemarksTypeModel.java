package dynamic.school.teacher.mvvm.model;

/**
 * A kind of remark a teacher can give a student.
 */
public class RemarksTypeModel {
    private int remarksTypeId;
    private String name;

    public int getRemarksTypeId() {
        return remarksTypeId;
    }

    @Override
    public String toString() {
        // The row shows the name only; sends use getRemarksTypeId.
        return name;
    }
}
