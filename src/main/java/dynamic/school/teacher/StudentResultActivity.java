/*
 * Lists one student's marks, one row per subject, for an exam type. Both the student id and the
 * exam type id come from the extras that the long click in marks entry passes.
 */
package dynamic.school.teacher;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import dynamic.school.teacher.mvvm.model.TeacherResultSummaryParam;
import dynamic.school.teacher.viewmodel.StudentResultViewModel;

/**
 * A student's marks in each subject for an exam type.
 */
public class StudentResultActivity extends TeacherScreen {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        StudentResultViewModel viewModel = viewModel(StudentResultViewModel.class);
        // The exam type id goes into the param as a string and the student id as an int. Either
        // one is 0 when its extra is absent.
        bind(findViewById(R.id.teacher_list), viewModel.fetchStudentMarks(
                new TeacherResultSummaryParam(String.valueOf(extra(EXAM_TYPE_ID))), extra(STUDENT_ID)),
                android.R.layout.simple_list_item_1);
    }
}
