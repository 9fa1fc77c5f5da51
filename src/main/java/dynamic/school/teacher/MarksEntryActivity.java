/*
 * Enters marks for one class, section and subject, with the exam type chosen from a spinner that
 * starts on the exam type passed in. Each time an exam type is selected, that type's students are
 * fetched and copied into a list the adapter is built on. Clicks edit the mark objects in that
 * list, and Save sends the same list. A long click opens the student's result for the currently
 * selected exam type instead.
 */
package dynamic.school.teacher;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.R;

import java.util.ArrayList;
import java.util.List;

import dynamic.school.teacher.mvvm.model.ExamTypeModel;
import dynamic.school.teacher.mvvm.model.PutTeacherMarksEntryReturn;
import dynamic.school.teacher.mvvm.model.StudentListForMarkEntryModel;
import dynamic.school.teacher.viewmodel.MarksEntryViewModel;

/**
 * Marks entry for a class's subject and an exam type: a click edits a student's marks, Save sends
 * them; a long click opens the student's result for the exam type.
 */
public class MarksEntryActivity extends TeacherScreen {
    /**
     * The adapter is built on this list, so showStudents refills it in place, and the objects
     * editMarks changes are the ones saveMarks sends.
     */
    private final List<StudentListForMarkEntryModel> students = new ArrayList<>();
    /**
     * Kept in a field so that the student LiveData of every exam-type selection is observed by the
     * same method, the one that refills the list.
     */
    private final Observer<List<StudentListForMarkEntryModel>> studentsObserver = this::showStudents;
    /**
     * A null result counts as not saved. Otherwise the server's own message is shown, whatever its
     * success flag says.
     */
    private final Observer<PutTeacherMarksEntryReturn> savedObserver = result -> Toast.makeText(this,
            result == null ? getString(R.string.teacher_not_saved) : result.getResponseMSG(), Toast.LENGTH_SHORT).show();
    private ArrayAdapter<StudentListForMarkEntryModel> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_marks);
        MarksEntryViewModel viewModel = viewModel(MarksEntryViewModel.class);
        Spinner examTypes = findViewById(R.id.teacher_exam_types);
        LiveData<List<ExamTypeModel>> examTypeList = viewModel.getExamTypes();
        ArrayAdapter<ExamTypeModel> types = bind(examTypes, examTypeList, android.R.layout.simple_spinner_dropdown_item);
        // Selects the exam type that was passed in, matched by id. If several types share the id,
        // the last one wins. If none matches (the extra reads 0 when absent), the selection is
        // left as it is. A change of position fires the listener below, which loads that type's
        // students.
        examTypeList.observe(this, list -> {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getExamTypeId() == extra(EXAM_TYPE_ID)) {
                    examTypes.setSelection(i);
                }
            }
        });
        examTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection asks for a fresh student list for the class, section and subject
                // extras and the chosen exam type, and observes it with studentsObserver.
                viewModel.loadStudentsForMarkEntry(extra(CLASS_ID), extra(SECTION_ID), extra(SUBJECT_ID),
                        types.getItem(position).getExamTypeId()).observe(MarksEntryActivity.this, studentsObserver);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ListView list = findViewById(R.id.teacher_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, students);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> editMarks(students.get(position)));
        // Returning true consumes the long click, so the item click, which would open the marks
        // dialog, does not also fire.
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            startActivity(new Intent(this, StudentResultActivity.class)
                    .putExtra(STUDENT_ID, students.get(position).getStudentId())
                    .putExtra(EXAM_TYPE_ID, ((ExamTypeModel) examTypes.getSelectedItem()).getExamTypeId()));
            return true;
        });
        // Sends the whole list, students with null marks included, and shows the answer through
        // savedObserver.
        findViewById(R.id.teacher_save).setOnClickListener(view -> viewModel.saveMarks(students).observe(this, savedObserver));
    }

    private void showStudents(List<StudentListForMarkEntryModel> list) {
        students.clear();
        students.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The field takes only digits and a decimal point. On OK, empty text clears the marks to null,
     * shown as "–". Text such as "45.5" stores 45.5. Text that Double.valueOf rejects keeps the
     * old marks and skips the redraw.
     */
    private void editMarks(StudentListForMarkEntryModel student) {
        EditText marks = new EditText(this);
        marks.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        marks.setHint(R.string.teacher_marks_hint);
        new AlertDialog.Builder(this).setTitle(student.toString()).setView(marks)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = marks.getText().toString().trim();
                    try {
                        student.setMarks(text.isEmpty() ? null : Double.valueOf(text));
                    } catch (NumberFormatException e) {
                        return; // not a number: the marks stay
                    }
                    adapter.notifyDataSetChanged();
                }).show();
    }
}
