/*
 * Sends one remark about the student whose id came as an extra. The spinner is filled with remark
 * types from the view model. Send combines the selected type's id with the typed text.
 */
package dynamic.school.teacher;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import dynamic.school.teacher.mvvm.model.RemarksSendModel;
import dynamic.school.teacher.mvvm.model.RemarksTypeModel;
import dynamic.school.teacher.viewmodel.RemarksViewModel;

/**
 * A remark about a student: its type and text; Send shows the server's answer in a toast.
 */
public class RemarksActivity extends TeacherScreen {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_remarks);
        RemarksViewModel viewModel = viewModel(RemarksViewModel.class);
        Spinner types = findViewById(R.id.teacher_remark_types);
        bind(types, viewModel.getRemarksTypes(), android.R.layout.simple_spinner_dropdown_item);
        EditText remark = findViewById(R.id.teacher_remark);
        findViewById(R.id.teacher_save).setOnClickListener(view -> {
            // getSelectedItem returns null while the spinner is empty, for example before the
            // types arrive, so nothing is sent then. The text itself may be empty.
            RemarksTypeModel type = (RemarksTypeModel) types.getSelectedItem();
            if (type != null) {
                viewModel.sendRemarks(new RemarksSendModel(extra(STUDENT_ID), type.getRemarksTypeId(), remark.getText().toString()));
            }
        });
    }
}
