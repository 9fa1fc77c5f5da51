/*
 * Lists the students' submissions of one homework, chosen by the tranId extra, and lets the
 * teacher mark or unmark each one before sending. The same list LiveData is what the adapter shows
 * and what Save sends. A click therefore edits the row objects in place, and Save reads those
 * edited objects back from the LiveData. A second LiveData turns the result of each send into a
 * toast.
 */
package dynamic.school.teacher;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import dynamic.school.teacher.mvvm.model.local.PendingHomeworkParams;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkSubmissionResponse;
import dynamic.school.teacher.viewmodel.PendingHomeworkSubmitViewModel;
import dynamic.school.utils.DateHelper;
import dynamic.school.utils.SessionPrefs;

/**
 * One homework's submissions: a click sets a student's submission date to today (or clears it);
 * Submit sends the dated rows.
 */
public class HomeworkSubmissionsActivity extends TeacherScreen {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_submissions);
        PendingHomeworkSubmitViewModel viewModel = viewModel(PendingHomeworkSubmitViewModel.class);
        ListView list = findViewById(R.id.teacher_list);
        ArrayAdapter<PendingHomeworkSubmissionResponse> adapter = bind(list, viewModel.getPendingHomeworkLiveData(), android.R.layout.simple_list_item_1);
        // Toggles the row. An empty date becomes today's date in yyyy-MM-dd form, and any date
        // becomes empty. The adapter holds the same object, so notifyDataSetChanged is enough to
        // redraw it as the date or as "–".
        list.setOnItemClickListener((parent, view, position, id) -> {
            PendingHomeworkSubmissionResponse row = adapter.getItem(position);
            row.setSubmissionDate(row.getSubmissionDate().isEmpty() ? new DateHelper().getCurrentDate() : "");
            adapter.notifyDataSetChanged();
        });
        viewModel.getSubmitResultLiveData().observe(this, success -> Toast.makeText(this,
                success ? R.string.teacher_saved : R.string.teacher_not_saved, Toast.LENGTH_SHORT).show());
        // Sends the current value of the list LiveData, which is made of the same objects the
        // clicks edited.
        findViewById(R.id.teacher_save).setOnClickListener(view ->
                viewModel.submitPendingHomework(viewModel.getPendingHomeworkLiveData().getValue()));
        SessionPrefs session = SessionPrefs.getInstance();
        // Class, section and subject are sent as 0 because the submissions are keyed by the
        // homework's tranId, together with the user and employee.
        viewModel.fetchSubmitHomeworkList(new PendingHomeworkParams(session.getInt("user_id"), session.getInt("employee_id"),
                0, 0, 0, extra(TRAN_ID)));
    }
}
