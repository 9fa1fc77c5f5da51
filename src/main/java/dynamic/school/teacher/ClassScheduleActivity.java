/*
 * Shows, one row per period, the signed-in teacher's schedule in the class whose id came with the
 * intent.
 */
package dynamic.school.teacher;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import dynamic.school.teacher.viewmodel.ClassScheduleViewModel;
import dynamic.school.utils.SessionPrefs;

/**
 * The teacher's schedule in a class.
 */
public class ClassScheduleActivity extends TeacherScreen {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        ClassScheduleViewModel viewModel = viewModel(ClassScheduleViewModel.class);
        // The employee id comes from the stored session and the class id from the extra. Either
        // one reads as 0 when it is absent, and the request is still made with that 0.
        bind(findViewById(R.id.teacher_list),
                viewModel.fetchClassSchedule(SessionPrefs.getInstance().getInt("employee_id"), extra(CLASS_ID)),
                android.R.layout.simple_list_item_1);
    }
}
