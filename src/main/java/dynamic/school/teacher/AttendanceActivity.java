/*
 * Lists a class section's students from the view model, with each student's check taken from the
 * student's present flag. The class and section ids come from this screen's extras and drive the
 * title, the load and the save. Editing the date field and pressing its action reloads the list
 * for that day; Save turns every row's checked state into send params and hands them, with the
 * coordinator view for the Snackbar, to the view model.
 */
package dynamic.school.teacher;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import java.util.ArrayList;
import java.util.List;

import dynamic.school.teacher.mvvm.model.ClassListModel;
import dynamic.school.teacher.mvvm.model.StudentListForAttendanceModel;
import dynamic.school.teacher.mvvm.model.StudentListSendParams;
import dynamic.school.teacher.viewmodel.AttendanceViewModel;

/**
 * A class's attendance for a date (today when none is typed): a checked student is present; Save
 * sends it and shows the server's answer in a Snackbar. A long click opens a student's remarks or
 * result.
 */
public class AttendanceActivity extends TeacherScreen {
    private AttendanceViewModel viewModel;
    private ListView students;
    private ArrayAdapter<StudentListForAttendanceModel> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_attendance);
        viewModel = viewModel(AttendanceViewModel.class);
        TextView title = findViewById(R.id.teacher_title);
        // The title takes the class list entry whose class and section ids both match the extras;
        // if none matches, the layout's text stays, and if several match, the last one wins.
        viewModel.getClassList(TeacherActivity.CLASS_LIST_FLAG).observe(this, classes -> {
            for (ClassListModel model : classes) {
                if (model.getClassId() == extra(CLASS_ID) && model.getSectionId() == extra(SECTION_ID)) {
                    title.setText(model.toString());
                }
            }
        });
        students = findViewById(R.id.teacher_list);
        // The multiple-choice rows draw their checks from the ListView's checked positions, which
        // load() sets and Save reads, both by row index.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        students.setAdapter(adapter);
        students.setOnItemLongClickListener((parent, view, position, id) -> {
            int studentId = adapter.getItem(position).getStudentId();
            // Item 0 of the jobs array opens the remarks screen, any other item opens the result
            // screen; both get the student's id and this screen's exam type.
            new AlertDialog.Builder(this).setItems(R.array.teacher_student_jobs, (dialog, which) ->
                    startActivity(new Intent(this, which == 0 ? RemarksActivity.class : StudentResultActivity.class)
                            .putExtra(STUDENT_ID, studentId)
                            .putExtra(EXAM_TYPE_ID, extra(EXAM_TYPE_ID)))).show();
            return true;
        });
        EditText date = findViewById(R.id.teacher_date);
        date.setOnEditorActionListener((view, actionId, event) -> {
            String day = date.getText().toString().trim();
            // An empty or blank field clears the date rather than sending an empty string.
            viewModel.setSelectedDate(day.isEmpty() ? null : day);
            load();
            // Returning false leaves the key's default editor action to run as well.
            return false;
        });
        findViewById(R.id.teacher_save).setOnClickListener(view -> {
            List<StudentListSendParams> params = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Row i's check marks the adapter's student i present, so the params follow the
                // list's order.
                params.add(new StudentListSendParams(adapter.getItem(i).getStudentId(), students.isItemChecked(i)));
            }
            viewModel.saveAttendance(String.valueOf(extra(CLASS_ID)), String.valueOf(extra(SECTION_ID)), params,
                    findViewById(R.id.teacher_coordinator));
        });
        load();
    }

    private void load() {
        // Each delivery replaces every row, then sets row i's check from student i's present flag,
        // so the checks match the new list even when its order or length changed.
        viewModel.fetchStudentsForAttendance(extra(CLASS_ID), extra(SECTION_ID)).observe(this, list -> {
            adapter.clear();
            adapter.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                students.setItemChecked(i, list.get(i).isPresent());
            }
        });
    }
}
