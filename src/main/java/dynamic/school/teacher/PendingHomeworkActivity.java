/*
 * Lists a class's pending homework for the signed-in teacher, and a click opens that homework's
 * submissions with its tranId. The fetch runs in onResume rather than onCreate, so the list is
 * requested again on every return to this screen, for example after submissions were marked on the
 * next one.
 */
package dynamic.school.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import dynamic.school.teacher.mvvm.model.local.PendingHomeworkParams;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkResponse;
import dynamic.school.teacher.viewmodel.PendingHomeworkViewModel;
import dynamic.school.utils.SessionPrefs;

/**
 * A class's homework that is not yet submitted by all; a click opens its submissions.
 */
public class PendingHomeworkActivity extends TeacherScreen {
    /**
     * Kept as a field because onResume, which always runs after onCreate, needs it.
     */
    private PendingHomeworkViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        viewModel = viewModel(PendingHomeworkViewModel.class);
        ListView list = findViewById(R.id.teacher_list);
        ArrayAdapter<PendingHomeworkResponse> adapter = bind(list, viewModel.getPendingHomeworkLiveData(), android.R.layout.simple_list_item_1);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, HomeworkSubmissionsActivity.class).putExtra(TRAN_ID, adapter.getItem(position).getTranId())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionPrefs session = SessionPrefs.getInstance();
        // tranId is 0 here because the list is keyed by user, employee, class, section and
        // subject.
        viewModel.fetchPendingHomework(new PendingHomeworkParams(session.getInt("user_id"), session.getInt("employee_id"),
                extra(CLASS_ID), extra(SECTION_ID), extra(SUBJECT_ID), 0));
    }
}
