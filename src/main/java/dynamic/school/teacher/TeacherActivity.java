/*
 * Start screen for a teacher. It loads the classes taught by the signed-in employee and the exam
 * types, shows them in a list and a spinner, and shows any error in a toast. Clicking a class
 * opens a menu of jobs. The chosen job starts one of the screens, passing the class, section and
 * subject ids and the selected exam type as extras.
 */
package dynamic.school.teacher;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import dynamic.school.teacher.mvvm.model.ExamTypeModel;
import dynamic.school.teacher.viewmodel.ClassListViewModel;
import dynamic.school.utils.SessionPrefs;

/**
 * The teacher app's start: the teacher's classes and the exam type to work on; a chosen class opens
 * one of its screens.
 */
public class TeacherActivity extends TeacherScreen {
    /** The class-list flag sent to the server. */
    static final int CLASS_LIST_FLAG = 0;
    /**
     * Indexed by the position picked in R.array.teacher_jobs. That array must therefore list its
     * jobs in this order and have no more than four entries.
     */
    private static final Class<?>[] SCREENS = {AttendanceActivity.class, MarksEntryActivity.class,
            ClassScheduleActivity.class, PendingHomeworkActivity.class};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        ClassListViewModel viewModel = viewModel(ClassListViewModel.class);
        Spinner examTypes = findViewById(R.id.teacher_exam_types);
        bind(examTypes, viewModel.getExamTypesLiveData(), android.R.layout.simple_spinner_dropdown_item);
        ListView classes = findViewById(R.id.teacher_list);
        bind(classes, viewModel.getClassListLiveData(), android.R.layout.simple_list_item_1);
        viewModel.getErrorLiveData().observe(this, error ->
                Toast.makeText(this, getString(R.string.teacher_error, error), Toast.LENGTH_LONG).show());
        // The clicked position is also used as an index into the view model's class list and id
        // getters. This relies on those matching the order of the list shown.
        classes.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(this)
                .setTitle(parent.getItemAtPosition(position).toString())
                .setItems(R.array.teacher_jobs, (dialog, which) -> {
                    // This is null when no exam type is loaded or selected. The screens then get
                    // 0, the same value extra returns for a missing extra.
                    ExamTypeModel examType = (ExamTypeModel) examTypes.getSelectedItem();
                    startActivity(new Intent(this, SCREENS[which])
                            .putExtra(CLASS_ID, viewModel.getClassId(position))
                            .putExtra(SECTION_ID, viewModel.getSectionId(position))
                            .putExtra(SUBJECT_ID, viewModel.getClassList().get(position).getSubjectId())
                            .putExtra(EXAM_TYPE_ID, examType == null ? 0 : examType.getExamTypeId()));
                })
                .show());
        // Both fetches start here, and their results arrive through the LiveData bound above, in
        // either order.
        viewModel.fetchClassList(SessionPrefs.getInstance().getInt("employee_id"), CLASS_LIST_FLAG);
        viewModel.fetchExamTypes();
    }
}
